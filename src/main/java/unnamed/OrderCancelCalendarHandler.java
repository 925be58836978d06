/*
 * Reacts to MSG_GET_CANCELLABLE_DAYS_OK on the cancel calendar fragment. When the message carries
 * a ResGetCancellableDays, it is applied to the fragment and its days are copied onto the
 * activity's cancel product. With or without a payload, the calendar is then redrawn from the
 * product's stored days. The first-load flag is passed once and then cleared, and when no days
 * remain the button listener is told to change the button.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.cancel.OrderCancelCalendarActivity;
import com.tellazo.personal.activity.order.cancel.OrderCancelCalendarFragment;
import com.tellazo.personal.entity.json.prodcut.ResGetCancellableDays;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.misc.WebService;

/**
 * Cancellable days of the product (MSG 107, with the answer or as a redraw after a month change):
 * the calendar marks them; with none left the title changes to its style without the confirm action. MSG 108: none.
 */
public class OrderCancelCalendarHandler extends Handler {
	private final OrderCancelCalendarFragment fragment;

	public OrderCancelCalendarHandler(OrderCancelCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Ignored unless the fragment is attached to an OrderCancelCalendarActivity, which also
		// guards the cast below.
		if (msg.what != WebService.MSG_GET_CANCELLABLE_DAYS_OK || !(fragment.getActivity() instanceof OrderCancelCalendarActivity)) {
			return;
		}
		OrderCancelProduct product = OrderCancelCalendarActivity.getCancelProduct((OrderCancelCalendarActivity) fragment.getActivity());
		// A message without a payload skips this block and only redraws from the days already
		// stored.
		if (msg.obj instanceof ResGetCancellableDays) {
			ResGetCancellableDays days = (ResGetCancellableDays) msg.obj;
			OrderCancelCalendarFragment.applyCancellableDays(fragment, days);
			if (product != null) {
				product.setUnsubscribedays(days.getUnsubscribedays());
			}
		}
		if (product != null && product.getUnsubscribedays() != null && OrderCancelCalendarFragment.getCalendarViewOf(fragment) != null) {
			OrderCancelCalendarFragment.getCalendarViewOf(fragment).updateCancellableDays(product,
					OrderCancelCalendarFragment.isFirstLoad(fragment));
			// Cleared after the first redraw, so later redraws pass false.
			OrderCancelCalendarFragment.clearFirstLoad(fragment);
			if (product.getUnsubscribedays().isEmpty() && OrderCancelCalendarFragment.getButtonChangeListener(fragment) != null) {
				OrderCancelCalendarFragment.getButtonChangeListener(fragment).changeButtonAbility();
			}
		}
	}
}
