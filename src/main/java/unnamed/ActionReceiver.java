/*
 * Turns two app broadcasts into messages for the order list screen's handler, which does the
 * reloading. A successful payment sends MSG_ORDER_PAY_OK and a cancelled order sends
 * MSG_ORDER_CANCEL_OK.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.receiver.ReceiverAction;

/**
 * Payment succeeded or an order was cancelled elsewhere: the list reloads.
 */
public class ActionReceiver extends BroadcastReceiver {
	private final MyOrderListActivity activity;

	public ActionReceiver(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared against each constant in turn. Any other action, or an intent
		// with no action, sends nothing, because equals on the constant returns false for null.
		if (ReceiverAction.PAYMENT_RESULT_SUCCESS.equals(intent.getAction())) {
			MyOrderListActivity.getHandler(activity).sendEmptyMessage(MyOrderListActivity.MSG_ORDER_PAY_OK);
		} else if (ReceiverAction.ORDER_CANCEL.equals(intent.getAction())) {
			MyOrderListActivity.getHandler(activity).sendEmptyMessage(MyOrderListActivity.MSG_ORDER_CANCEL_OK);
		}
	}
}
