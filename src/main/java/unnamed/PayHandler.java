/*
 * After the order to pay has loaded, marks whether it has expired and then refreshes the
 * payment-mode icons. Other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.MyOrderOnlinePay;

/**
 * The order to pay is loaded: its status and end dates decide the payment methods offered.
 */
public class PayHandler extends Handler {
	private final MyOrderOnlinePay activity;

	public PayHandler(MyOrderOnlinePay activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MyOrderOnlinePay.MSG_GET_ORDER_DETAIL_OK) {
			// The expiry mark is made before the icons are refreshed, so the icons reflect it.
			MyOrderOnlinePay.markExpiredOrder(activity);
			MyOrderOnlinePay.refreshPayModeIcons(activity);
		}
	}
}
