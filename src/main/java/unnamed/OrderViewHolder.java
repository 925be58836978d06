/*
 * Holds the views of one MyOrderListAdapter row so a reused row can rebind its image, text,
 * payment area and buttons without new findViewById calls.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of MyOrderListAdapter, looked up once and kept in the row's tag.
 */
public class OrderViewHolder {
	public ImageView orderImage;
	public TextView orderId;
	public TextView date;
	public TextView receiverInfo;
	public TextView address;
	public TextView grandTotal;
	public LinearLayout actionLayout;
	public RelativeLayout paymentLayout;
	public Button payNowButton;
	public Button cancelButton;
	public TextView payedAmount;
	public TextView needToPayAmount;
}
