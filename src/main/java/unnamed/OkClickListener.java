/*
 * Click handler that passes the OK press to the change screen's onActionDone; what is handed back
 * and how the screen closes are decided there.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.OrderChangeProductDetailCommonActivity;

/**
 * OK of a change screen: hands the changed product back to the order detail.
 */
public class OkClickListener implements View.OnClickListener {
	private final OrderChangeProductDetailCommonActivity activity;

	public OkClickListener(OrderChangeProductDetailCommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActionDone();
	}
}
