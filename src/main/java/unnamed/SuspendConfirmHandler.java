/*
 * Handles the pause result on the confirmation activity's handler. Only MSG_ORDER_PAUSE_OK is
 * acted on, and any other code leaves the popup open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.pause.OrderSuspendConfirmActivity;
import com.tellazo.personal.receiver.ReceiverAction;
import com.brasarel.utils.UIUtil;

/**
 * The pause went through: says so and closes the popup.
 */
public class SuspendConfirmHandler extends Handler {
	private final OrderSuspendConfirmActivity activity;

	public SuspendConfirmHandler(OrderSuspendConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == OrderSuspendConfirmActivity.MSG_ORDER_PAUSE_OK) {
			UIUtil.showMessage(activity, R.string.order_pause_success);
			// Broadcasts the GET_UNPAID_ORDER_COUNT action after the pause, before the result is
			// set and the popup closes.
			activity.sendBroadcast(new Intent(ReceiverAction.GET_UNPAID_ORDER_COUNT));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
