/*
 * Closes the pause confirmation activity on cancel. It never calls submitPause and sets no result
 * here, so nothing is paused.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.pause.OrderSuspendConfirmActivity;

/**
 * Cancel of the pause popup: closes it, nothing is paused.
 */
public class SuspendCancelClickListener implements View.OnClickListener {
	private final OrderSuspendConfirmActivity activity;

	public SuspendCancelClickListener(OrderSuspendConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
