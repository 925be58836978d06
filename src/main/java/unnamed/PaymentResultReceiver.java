/*
 * On the broadcast, reloads the shown order's details by running an OrderDetailRequest with its
 * id. It then always broadcasts the unpaid order count.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * A payment succeeded: reloads the order and the unpaid count.
 */
public class PaymentResultReceiver extends BroadcastReceiver {
	private final MyOrderDetailActivity activity;

	public PaymentResultReceiver(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no order loaded there is no id to reload, so only the count is refreshed.
		if (MyOrderDetailActivity.getOrder(activity) != null) {
			new OrderDetailRequest(activity, activity, MyOrderDetailActivity.getOrder(activity).getOrderId()).run();
		}
		MyOrderDetailActivity.broadcastUnpaidOrderCount(activity);
	}
}
