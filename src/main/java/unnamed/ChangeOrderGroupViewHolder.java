/*
 * Holds one group row of the change list: its image, title and price views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of ChangeOrderProductExpandableListAdapter, looked up once and kept in the row's tag.
 */
public class ChangeOrderGroupViewHolder {
	public ImageView imageView;
	public TextView title;
	public TextView price;
}
