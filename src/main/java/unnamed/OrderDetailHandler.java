/*
 * Handles the order detail screen's messages. A loaded detail or a noted offline payment rebuilds
 * the screen from the activity's order, and a loaded history opens the history screen. A renewal
 * reloads the detail, and a cancellation closes the screen. The renewal and cancel cases both
 * broadcast the unpaid order count first.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;
import com.tellazo.personal.activity.order.OrderHistoryActivity;
import com.tellazo.personal.entity.order.OrderStatus;
import com.tellazo.personal.entity.order.ProductOrder;
import com.brasarel.utils.UIUtil;

/**
 * MyOrderDetailActivity's messages: detail loaded, history loaded, order renewed, offline payment
 * noted, order cancelled.
 */
public class OrderDetailHandler extends Handler {
	private final MyOrderDetailActivity activity;

	public OrderDetailHandler(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MyOrderDetailActivity.MSG_GET_ORDER_DETAIL_OK:
		// Shares the detail branch, so a noted offline payment redraws the whole screen.
		case MyOrderDetailActivity.MSG_OFFLINE_OPERATE_NOTIFY_OK:
			ProductOrder order = MyOrderDetailActivity.getOrder(activity);
			// With no loaded order, nothing is redrawn and the panel stays as it was.
			if (order == null) {
				return;
			}
			// The working copy is a clone, so edits leave the loaded order as it was.
			MyOrderDetailActivity.setProductOrder(activity, ProductOrder.colone(order));
			MyOrderDetailActivity.createOrderRecord(activity);
			MyOrderDetailActivity.getStatusText(activity).setText(
					OrderStatus.getOrderStatus(activity, order.getOrderStatusCode()));
			MyOrderDetailActivity.showDetailFragment(activity);
			MyOrderDetailActivity.switchActionPanel(activity, 1);
			// After the panel, so an order without actions (unpaid, cancelled) hides them again.
			MyOrderDetailActivity.updateActionButtons(activity);
			break;
		case MyOrderDetailActivity.MSG_GET_ORDER_HISTORY_DETAIL_OK:
			// A null history opens nothing.
			if (MyOrderDetailActivity.getOrderHistory(activity) != null) {
				Intent intent = new Intent(activity, OrderHistoryActivity.class);
				intent.putExtra(OrderHistoryActivity.EXTRA_ORDER_HISTORY, MyOrderDetailActivity.getOrderHistory(activity));
				activity.startActivity(intent);
			}
			break;
		case MyOrderDetailActivity.MSG_ORDER_EXTEND_OK:
			MyOrderDetailActivity.broadcastUnpaidOrderCount(activity);
			// The order now holds the new unpaid order's id: it is shown as the server keeps it.
			MyOrderDetailActivity.refreshOrderDetail(activity, false);
			break;
		case MyOrderDetailActivity.MSG_ORDER_CANCEL_OK:
			MyOrderDetailActivity.broadcastUnpaidOrderCount(activity);
			// The screen closes after the count broadcast and returns to the one below it.
			activity.finish();
			UIUtil.slide2PreviousScreen(activity);
			break;
		default:
			break;
		}
	}
}
