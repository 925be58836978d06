/*
 * On MSG_ORDER_CANCEL_OK, broadcasts a points refresh and ORDER_CANCEL, then opens the success
 * screen. It passes the cancel action type, the server's return message and an OrderModifyResult,
 * and finishes with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.order.cancel.OrderCancelConfirmActivity;
import com.tellazo.personal.activity.payoff.OrderOperateSuccessActivity;
import com.tellazo.personal.entity.json.order.ResOrderUnsubscribe;
import com.tellazo.personal.entity.order.OrderModifyResult;
import com.tellazo.personal.receiver.ReceiverAction;
import com.brasarel.utils.UIUtil;

/**
 * The cancellation went through: points and orders are reloaded elsewhere, and the result screen
 * shows the order, what it is worth now and the server's note on the refund.
 */
public class OrderCancelConfirmHandler extends Handler {
	private final OrderCancelConfirmActivity activity;

	public OrderCancelConfirmHandler(OrderCancelConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != OrderCancelConfirmActivity.MSG_ORDER_CANCEL_OK) {
			return;
		}
		OrderCancelConfirmActivity.sendGetUserPointsBroadcast(activity);
		activity.sendBroadcast(new Intent(ReceiverAction.ORDER_CANCEL));
		ResOrderUnsubscribe res = OrderCancelConfirmActivity.getUnsubscribeResponse(activity);
		Intent intent = new Intent(activity, OrderOperateSuccessActivity.class);
		intent.putExtra("order_action_type", OrderOperateSuccessActivity.ACTION_TYPE_CANCEL_ORDER);
		intent.putExtra("returnInfo", res == null ? "" : res.getReturnMessage());
		OrderModifyResult result = new OrderModifyResult();
		result.setOrderId(res.getOrderId());
		result.setRefundPrice(res.getAmount());
		// The new price is the order price minus the returned amount, so 120.00 less a 30.00
		// refund gives 90.00.
		result.setNewOrderPrice(OrderCancelConfirmActivity.getProductOrder(activity).getOrderPrice().subtract(res.getAmount()));
		intent.putExtra("ordermodifyresult", result);
		activity.startActivity(intent);
		// Set before finish so the calling screen receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		UIUtil.slide2NextScreen(activity);
	}
}
