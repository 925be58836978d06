/*
 * Receives the cancellable-days result on the handler's thread and applies it to the delivery-time
 * fragment. It then refreshes the fragment's calendar from the fragment's product. The
 * initial-load flag is passed to the calendar once and then cleared.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.OrderChangeProductDeliveryTimeDetailBodyFragment;
import com.tellazo.personal.entity.json.prodcut.ResGetCancellableDays;
import com.tellazo.personal.misc.WebService;

/**
 * Days on which the product's delivery may start: a new answer is kept, and the calendar marks
 * them (jumping to the first one on the first load).
 */
public class CancellableDaysHandler extends Handler {
	private final OrderChangeProductDeliveryTimeDetailBodyFragment fragment;

	public CancellableDaysHandler(OrderChangeProductDeliveryTimeDetailBodyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every other message, including MSG_GET_CANCELLABLE_DAYS_NO, is dropped here.
		if (msg.what != WebService.MSG_GET_CANCELLABLE_DAYS_OK) {
			return;
		}
		if (msg.obj instanceof ResGetCancellableDays) {
			OrderChangeProductDeliveryTimeDetailBodyFragment.applyCancellableDays(fragment, (ResGetCancellableDays) msg.obj);
		}
		// The calendar refresh does not depend on this message's payload. It runs whenever the
		// product already has days, even if msg.obj was not a ResGetCancellableDays.
		if (fragment.cancelProduct != null && fragment.cancelProduct.getUnsubscribedays() != null) {
			OrderChangeProductDeliveryTimeDetailBodyFragment.getCalendarView2(fragment).updateStartableDays(
					fragment.cancelProduct, OrderChangeProductDeliveryTimeDetailBodyFragment.isInitialLoad(fragment));
			// Clearing the flag after the first refresh means later refreshes pass false, so only
			// the first load gets the first-load behaviour.
			OrderChangeProductDeliveryTimeDetailBodyFragment.clearInitialLoad(fragment);
		}
	}
}
