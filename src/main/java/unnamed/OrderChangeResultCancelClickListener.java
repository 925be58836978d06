/*
 * Cancel button of the change result screen: it finishes the activity with no result set and runs
 * the back-slide transition.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.OrderChangeResultActivity;
import com.brasarel.utils.UIUtil;

/**
 * Cancel of the change preview: back to the order, nothing submitted.
 */
public class OrderChangeResultCancelClickListener implements View.OnClickListener {
	private final OrderChangeResultActivity activity;

	public OrderChangeResultCancelClickListener(OrderChangeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		UIUtil.slide2PreviousScreen(activity);
	}
}
