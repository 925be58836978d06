/*
 * Holds the three text views of one history row so a reused row can skip looking them up again.
 */
package unnamed;

import android.widget.TextView;

/**
 * Row views of OrderHistoryListAdapter, looked up once and kept in the row's tag.
 */
public class OrderHistoryViewHolder {
	public TextView dateView;
	public TextView detailView;
	public TextView operatorView;
}
