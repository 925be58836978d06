/*
 * Hands the pay-offline tap to MyOrderDetailActivity.showConfirmDialog. The flag passed is whether
 * the order is an offline payment that is not a single POS payment.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.order.MyOrderDetailActivity;

/**
 * Pay-offline button: asks to confirm paying the milkman, for the whole order when it is not a single POS payment.
 */
public class CashPayClickListener implements View.OnClickListener {
	private final MyOrderDetailActivity activity;

	public CashPayClickListener(MyOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyOrderDetailActivity.showConfirmDialog(activity, MyOrderDetailActivity.isOfflineNotSinglePOSPay(activity));
	}
}
