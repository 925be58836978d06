/*
 * Confirm button of the cancel calendar. Without a product and a chosen start date, it shows a
 * prompt and stays on the screen. Otherwise it opens the confirm screen with the product and its
 * order as extras, using a forward slide.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.cancel.OrderCancelCalendarActivity;
import com.tellazo.personal.activity.order.cancel.OrderCancelConfirmActivity;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.brasarel.utils.UIUtil;

/**
 * Confirm of the cancel calendar: with a first day to cancel chosen, opens the confirmation of the
 * cancellation from that day on.
 */
public class OrderCancelCalendarActionListener implements View.OnClickListener {
	private final OrderCancelCalendarActivity activity;

	public OrderCancelCalendarActionListener(OrderCancelCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OrderCancelProduct product = OrderCancelCalendarActivity.getCancelProduct(activity);
		// This branch runs until a start date has been set on the product.
		if (product == null || product.getCancelStartDate() == null) {
			UIUtil.showMessage(activity, R.string.order_cancel_choose_day);
			return;
		}
		Intent intent = new Intent(activity, OrderCancelConfirmActivity.class);
		// The extra keys "product" and "orderdetail" must match the ones the confirm screen reads.
		intent.putExtra("product", product);
		intent.putExtra("orderdetail", OrderCancelCalendarActivity.getProductOrder(activity));
		activity.startActivity(intent);
		UIUtil.slide2NextScreen(activity);
	}
}
