/*
 * Turns the ResOrderCreate reply, which PaymentRunnable posts as MSG_ORDER_CREATED, into an
 * OrderModifyResult and opens the order success screen for a result. Along the way it copies the
 * server's order id onto the screen's order, sets the cart count to 0 and broadcasts the unpaid
 * order count. The pay mode read from the screen drives three things: the payment way, the offline
 * flag and the selection passed to the next page.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.payoff.OrderOperateSuccessActivity;
import com.tellazo.personal.activity.payoff.PaymentModeSelectActivity;
import com.tellazo.personal.entity.json.order.ResOrderCreate;
import com.tellazo.personal.entity.order.OrderModifyResult;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.misc.CartHelper;

/**
 * The payment screen's messages: the order was placed; the order page opens to pay it online
 * (Alipay 1, WeChat 2) or to confirm it (offline, cash on delivery).
 */
public class PaymentModeHandler extends Handler {
    static final int MSG_ORDER_CREATED = 1;

    private final PaymentModeSelectActivity activity;

    public PaymentModeHandler(PaymentModeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the order-created code is handled, and its obj must be a ResOrderCreate.
        if (msg.what != MSG_ORDER_CREATED) {
            return;
        }
        ResOrderCreate created = (ResOrderCreate) msg.obj;
        ProductOrder order = PaymentModeSelectActivity.getOrder(activity);
        int payMode = PaymentModeSelectActivity.getPayMode(activity);
        OrderModifyResult result = new OrderModifyResult();
        result.setOrderId(created.getOrderId());
        // The server's grand total is preferred. When the reply has none, the locally computed
        // order price is used.
        result.setGrandPrice(created.getGrandTotal() != null ? created.getGrandTotal() : order.getOrderPrice());
        result.setPaymentWay(PaymentRunnable.PAYMENT_WAYS[payMode]);
        // Modes 2 and 3 are offline, in line with PAYMENT_WAYS. For example, mode 3 gives
        // PAYMENT_WAY_OFFLINE and offline true, while mode 1 gives online and false.
        result.setOffline(payMode >= 2);
        // Offline the success page shows only this price: what is paid, after the vouchers.
        result.setNewOrderPrice(result.isOffline() ? result.getGrandPrice() : order.getOrderPrice());
        // The local order takes the server id, so the success page and later steps refer to the
        // created order.
        order.setOrderId(created.getOrderId());
        CartHelper.getInstance().synchronizeNumber(activity, 0);
        PaymentModeSelectActivity.sendUnpaidCountBroadcast(activity);

        Intent intent = new Intent(activity, OrderOperateSuccessActivity.class);
        intent.putExtra("order_action_type", OrderOperateSuccessActivity.ACTION_TYPE_DELIVER_ORDER);
        intent.putExtra("ordermodifyresult", result);
        intent.putExtra("returnInfo", "");
        // Maps the mode to the page's selection value: mode 0 (Alipay) gives 1, mode 1 (WeChat)
        // gives 2, and modes 2 and 3 give 0.
        intent.putExtra("mSelectValue", payMode == 0 ? 1 : payMode == 1 ? 2 : 0);
        intent.putExtra("order", order);
        // The screen is started for a result with request code 0, so this activity hears back when
        // it closes.
        activity.startActivityForResult(intent, 0);
        UIUtil.slide2NextScreen(activity);
    }
}
