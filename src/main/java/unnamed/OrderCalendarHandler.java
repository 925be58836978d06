/*
 * On message 0, shows the tip when the activity's orderDeliverDay is missing or has no days;
 * otherwise it hides the tip and passes the days to the calendar view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellazo.personal.activity.myown.MyOrderCalendarActivity;

/**
 * Marks the delivery days in the calendar, or shows the "no deliveries" note when there are none.
 */
public class OrderCalendarHandler extends Handler {
	private final MyOrderCalendarActivity activity;

	public OrderCalendarHandler(MyOrderCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0) {
			return;
		}
		// A null result, a null list and an empty list all count as having no deliveries.
		boolean none = activity.orderDeliverDay == null || activity.orderDeliverDay.getDeliverDays() == null
				|| activity.orderDeliverDay.getDeliverDays().isEmpty();
		MyOrderCalendarActivity.getTipText(activity).setVisibility(none ? View.VISIBLE : View.GONE);
		if (!none) {
			MyOrderCalendarActivity.getCalendarView(activity).updateDeliverDays(activity.orderDeliverDay.getDeliverDays());
		}
	}
}
