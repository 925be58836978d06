package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellazo.personal.activity.order.MyOrderOnlinePay;

/**
 * The payment succeeded: the payment screen is done; its onDestroy unregisters this receiver.
 */
public class OnlinePayResultReceiver extends BroadcastReceiver {
	private final MyOrderOnlinePay activity;

	public OnlinePayResultReceiver(MyOrderOnlinePay activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
