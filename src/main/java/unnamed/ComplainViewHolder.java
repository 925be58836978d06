/*
 * Holds one order row of the complaint list: its complain button and the order and product views.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of MyComplainListAdapter, looked up once and kept in the row's tag.
 */
public class ComplainViewHolder {
	public Button btComplaining;
	public TextView tvOrderId;
	public ImageView ivProductPic;
	public TextView tvOrderTime;
	public TextView tvOrderPrice;
}
