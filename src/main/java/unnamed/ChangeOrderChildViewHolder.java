/*
 * Holds one product row of the change list. It keeps the order's values as text and image views, a
 * change-time text for each field that can change, and the layouts that group each field and the
 * changed block.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of ChangeOrderProductExpandableListAdapter, looked up once and kept in the row's tag.
 */
public class ChangeOrderChildViewHolder {
	public TextView deliverModeText;
	public TextView startDateText;
	public TextView endDateText;
	public TextView addressText;
	public TextView productPriceText;
	public TextView productNameText;
	public TextView quantityText;
	public ImageView productImage;
	public TextView addressChangeTimeText;
	public TextView productChangeTimeText;
	public TextView quantityChangeTimeText;
	public TextView deliverModeChangeTimeText;
	public TextView deliverDateChangeTimeText;
	public RelativeLayout addressLayout;
	public RelativeLayout productLayout;
	public RelativeLayout quantityLayout;
	public RelativeLayout deliverModeLayout;
	public RelativeLayout deliverDateLayout;
	public RelativeLayout changedLayout;
}
