/*
 * Redraws the confirm fragment after either a preview result or a submit result; both lead to the
 * same refresh.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.cancel.OrderCancelConfirmFragment;

/**
 * The cancel preview arrived: days, bottles and refund are shown.
 */
public class OrderCancelConfirmFragmentHandler extends Handler {
	private final OrderCancelConfirmFragment fragment;

	public OrderCancelConfirmFragmentHandler(OrderCancelConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == OrderCancelConfirmFragment.MSG_PREVIEW_CANCELLED_DAYS_OK
				|| msg.what == OrderCancelConfirmFragment.MSG_SUBMIT_CANCELLED_DAYS_OK) {
			// When the fragment has no view yet, or no longer has one, the result is dropped
			// without a redraw.
			if (fragment.getView() != null) {
				OrderCancelConfirmFragment.refreshViews(fragment);
			}
		}
	}
}
