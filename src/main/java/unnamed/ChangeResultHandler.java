/*
 * Reacts to an accepted order change. It broadcasts the new unpaid count and opens the success
 * screen with the change result and the order. It then closes the preview screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.OrderChangeResultActivity;
import com.tellazo.personal.activity.payoff.OrderOperateSuccessActivity;
import com.brasarel.utils.UIUtil;

/**
 * The change was accepted: shows the new order and what is refunded or to pay.
 */
public class ChangeResultHandler extends Handler {
	private final OrderChangeResultActivity activity;

	public ChangeResultHandler(OrderChangeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message code other than MSG_ORDER_CHANGE_OK is ignored.
		if (msg.what == OrderChangeResultActivity.MSG_ORDER_CHANGE_OK) {
			// The broadcast goes out before the screen changes, so listeners see the new unpaid
			// count at once.
			OrderChangeResultActivity.sendUnpaidCountBroadcast(activity);
			Intent intent = new Intent(activity, OrderOperateSuccessActivity.class);
			intent.putExtra("order_action_type", OrderOperateSuccessActivity.ACTION_TYPE_CHANGE_ORDER);
			// The change result is read from the activity's modifyResult field, so it must be set
			// before this message is sent.
			intent.putExtra("ordermodifyresult", activity.modifyResult);
			intent.putExtra("orderDetail", OrderChangeResultActivity.getOrder(activity));
			intent.putExtra("returnInfo", "");
			activity.startActivity(intent);
			// Finishing here removes the preview screen, so Back from the success screen does not
			// return to it.
			activity.finish();
			UIUtil.slide2NextScreen(activity);
		}
	}
}
