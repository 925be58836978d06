/*
 * Confirm button that hands the cancellation to OrderCancelConfirmActivity.submitCancel, where the
 * request is built, sent and handled.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.cancel.OrderCancelConfirmActivity;

/**
 * Confirm of the cancellation: submits it.
 */
public class OrderCancelConfirmClickListener implements View.OnClickListener {
	private final OrderCancelConfirmActivity activity;

	public OrderCancelConfirmClickListener(OrderCancelConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OrderCancelConfirmActivity.submitCancel(activity);
	}
}
