/*
 * Reacts to the list screen's messages. A cancel first triggers the unpaid-count broadcast and
 * then falls into the shared reload. A pay or a detail load goes straight to that reload. Any
 * other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.MyOrderListActivity;

/**
 * MyOrderListActivity's messages: an order was paid or cancelled, or a tapped order's detail was
 * reloaded. Each reloads the first page of the tab; a cancel also refreshes the unpaid count.
 */
public class OrderHandler extends Handler {
	private final MyOrderListActivity activity;

	public OrderHandler(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MyOrderListActivity.MSG_ORDER_CANCEL_OK:
			MyOrderListActivity.sendUnpaidCountBroadcast(activity);
			// fall through: the list shows the new status
		case MyOrderListActivity.MSG_ORDER_PAY_OK:
		case MyOrderListActivity.MSG_GET_ORDER_DETAIL_OK:
			// The mode is set before reloadOrders is called, so the page-0 reload runs as an
			// ACTION_LOAD_LATEST load.
			MyOrderListActivity.setLoadMode(activity, MyOrderListActivity.ACTION_LOAD_LATEST);
			MyOrderListActivity.reloadOrders(activity, 0);
			break;
		default:
			break;
		}
	}
}
