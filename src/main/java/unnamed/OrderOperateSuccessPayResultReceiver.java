/*
 * Listens for broadcasts while bound to one OrderOperateSuccessActivity and acts only on the
 * payment-success action. It refreshes the unpaid count first and then leaves the page through the
 * same exitPage used by the back button.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellazo.personal.activity.payoff.OrderOperateSuccessActivity;
import com.tellazo.personal.receiver.ReceiverAction;

/**
 * A payment of this order went through: the unpaid count is refreshed and the page is left.
 */
public class OrderOperateSuccessPayResultReceiver extends BroadcastReceiver {
    private final OrderOperateSuccessActivity activity;

    public OrderOperateSuccessPayResultReceiver(OrderOperateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The equals call is made on the constant, so an intent with no action is simply ignored.
        if (ReceiverAction.PAYMENT_RESULT_SUCCESS.equals(intent.getAction())) {
            OrderOperateSuccessActivity.sendUnpaidCountBroadcast(activity);
            OrderOperateSuccessActivity.exitPage(activity);
        }
    }
}
