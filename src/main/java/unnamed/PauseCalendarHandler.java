/*
 * Opens OrderSuspendConfirmActivity when the pause preview succeeds, and shows a failure toast
 * when it fails. Both the product and the order are read from the activity at the moment the
 * message arrives.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.pause.OrderPauseCalendarActivity;
import com.tellazo.personal.activity.order.pause.OrderSuspendConfirmActivity;
import com.brasarel.utils.UIUtil;

/**
 * The pause preview of the calendar: on success the confirmation popup opens with the marked days.
 */
public class PauseCalendarHandler extends Handler {
	private final OrderPauseCalendarActivity activity;

	public PauseCalendarHandler(OrderPauseCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == OrderPauseCalendarActivity.MSG_PREVIEW_PAUSED_DAYS_OK) {
			Intent intent = new Intent(activity, OrderSuspendConfirmActivity.class);
			// The product passed on is the fragment's current one, so it carries the days marked
			// at the time of the preview reply.
			intent.putExtra("product", OrderPauseCalendarActivity.getFragment(activity).getProduct());
			intent.putExtra("orderdetail", OrderPauseCalendarActivity.getOrder(activity));
			activity.startActivity(intent);
		} else if (msg.what == OrderPauseCalendarActivity.MSG_PREVIEW_PAUSED_DAYS_FALSE) {
			// Only the two preview messages are acted on; any other what value does nothing.
			UIUtil.showMessage(activity, R.string.order_pause_failed);
		}
	}
}
