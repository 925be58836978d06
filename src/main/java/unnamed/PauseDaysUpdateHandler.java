/*
 * Redraws the pause calendar's days from the fragment's OrderPauseProduct. The fragment's
 * first-load flag goes with the first drawing and is cleared after it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.pause.OrderPauseCalendarFragment;
import com.tellazo.personal.entity.product.OrderPauseProduct;

/**
 * Marks the pausable and paused days in the calendar (after loading, and after a month change).
 */
public class PauseDaysUpdateHandler extends Handler {
	private final OrderPauseCalendarFragment fragment;

	public PauseDaysUpdateHandler(OrderPauseCalendarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// No update happens if the calendar view does not exist yet.
		if (msg.what == OrderPauseCalendarFragment.MSG_GET_UPDATE_PAUSE_DAYS
				&& OrderPauseCalendarFragment.getPauseCalendarView(fragment) != null) {
			OrderPauseProduct product = (OrderPauseProduct) fragment.getProduct();
			// With no pausable days there is nothing to draw. The first-load flag is left set, so
			// the next update still counts as the first.
			if (product.getCanPausedays() == null) {
				return;
			}
			OrderPauseCalendarFragment.getPauseCalendarView(fragment).updatePauseDays(product,
					OrderPauseCalendarFragment.isFirstLoad(fragment));
			// Clearing the flag after the call means only the first successful drawing gets the
			// first-load treatment.
			OrderPauseCalendarFragment.clearFirstLoad(fragment);
		}
	}
}
