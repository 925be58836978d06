/*
 * On click, finishes the cancel-confirm activity it was built with, then passes that same activity
 * to UIUtil.slide2PreviousScreen.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.cancel.OrderCancelConfirmActivity;
import com.brasarel.utils.UIUtil;

/**
 * Modify: back to the calendar to choose another first day.
 */
public class OrderCancelModifyClickListener implements View.OnClickListener {
	private final OrderCancelConfirmActivity activity;

	public OrderCancelModifyClickListener(OrderCancelConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		UIUtil.slide2PreviousScreen(activity);
	}
}
