/*
 * Holds one product row of the order-detail list: its action button, product texts and image, and
 * four row layouts that can each take their own click listener.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of MyOrderDetailExpandableListAdapter, looked up once and kept in the row's tag.
 */
public class ChildViewHolder {
	public Button actionButton;
	public TextView deliveryModeText;
	public ImageView productImage;
	public TextView productName;
	public TextView price;
	public TextView dates;
	public TextView quantity;
	public LinearLayout firstRow;
	public LinearLayout secondRow;
	public LinearLayout thirdRow;
	public LinearLayout fourthRow;
}
