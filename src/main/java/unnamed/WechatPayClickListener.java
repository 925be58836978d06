/*
 * Opens the online payment screen from the order detail screen and passes the detail activity's
 * order under the extra key "order". The order is read when the button is tapped, not when the
 * listener is built.
 */
package unnamed;

import android.view.View;
import android.content.Intent;

import com.tellazo.personal.activity.order.MyOrderOnlinePay;
import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Pay-online button of an unpaid order: opens the online payment screen for it.
 */
public class WechatPayClickListener implements View.OnClickListener {
	private final MyOrderDetailActivity activity;

	public WechatPayClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyOrderOnlinePay.class);
		intent.putExtra("order", MyOrderDetailActivity.getOrder(activity));
		activity.startActivity(intent);
	}
}
