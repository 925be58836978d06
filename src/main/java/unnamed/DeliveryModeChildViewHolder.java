/*
 * Plain holder of a child row's two views: the mode text and the selection icon.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of DeliverMilkModeListAdapter, looked up once and kept in the row's tag.
 */
public class DeliveryModeChildViewHolder {
	public TextView modeText;
	public ImageView selectedIcon;
}
