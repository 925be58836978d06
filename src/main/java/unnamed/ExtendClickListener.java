/*
 * Forwards a tap on the renew panel to the order detail activity, which sends the extend request
 * for the order it returns from its static accessor.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Renew panel: renews the order for another period.
 */
public class ExtendClickListener implements View.OnClickListener {
	private final MyOrderDetailActivity activity;

	public ExtendClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyOrderDetailActivity.requestOrderExtend(activity, MyOrderDetailActivity.getOrder(activity));
	}
}
