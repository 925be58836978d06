/*
 * Plain field holder with no logic; the adapter sets and reads every field, so a change to the row
 * layout means a matching field change here.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of MyOrderDetailExpandableListAdapter, looked up once and kept in the row's tag.
 */
public class GroupViewHolder {
	public ImageView productImage;
	public TextView productName;
	public TextView price;
	public TextView quantity;
	public TextView volume;
	public TextView deliveryModeText;
	public TextView dates;
	public TextView changeLabel;
}
