/*
 * Calls the activity's static submitPause on confirm. The popup is not closed here;
 * SuspendConfirmHandler closes it when MSG_ORDER_PAUSE_OK arrives.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.pause.OrderSuspendConfirmActivity;

/**
 * Confirm of the pause popup: submits the pause.
 */
public class SuspendConfirmClickListener implements View.OnClickListener {
	private final OrderSuspendConfirmActivity activity;

	public SuspendConfirmClickListener(OrderSuspendConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OrderSuspendConfirmActivity.submitPause(activity);
	}
}
