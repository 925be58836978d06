/*
 * Plain holder of a group row's image, name text and price text views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of DeliverMilkModeListAdapter, looked up once and kept in the row's tag.
 */
public class DeliveryModeGroupViewHolder {
	public ImageView imageView;
	public TextView nameText;
	public TextView priceText;
}
