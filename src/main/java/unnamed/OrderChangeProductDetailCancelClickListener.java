/*
 * Cancel button of a product change screen: it finishes the screen without calling onActionDone
 * and runs the back-slide transition.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.OrderChangeProductDetailCommonActivity;
import com.brasarel.utils.UIUtil;

/**
 * Cancel of a change screen: leaves it without changing the product.
 */
public class OrderChangeProductDetailCancelClickListener implements View.OnClickListener {
	private final OrderChangeProductDetailCommonActivity activity;

	public OrderChangeProductDetailCancelClickListener(OrderChangeProductDetailCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		UIUtil.slide2PreviousScreen(activity);
	}
}
