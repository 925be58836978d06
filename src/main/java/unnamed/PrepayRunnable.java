/*
 * Raises the paying flag and posts the order id and pay amount to wechatPrepay. If the reply is a
 * ResWechatPrepay, it stores the prepay on the payment and sends MSG_WECHAT_PREPAY_SUCCESS;
 * otherwise it sends MSG_WECHAT_PREPAY_FAILED. Both messages go to the payment's handler, where
 * PaymentHandler either sends the pay request or lowers the flag again.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.cart.ResWechatPrepay;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.tellazo.personal.util.WechatPayment;

/**
 * Asks the shop for the WeChat prepayment of the order (wechatPrepay); the payment's handler
 * then sends the pay request, or reports the failure.
 */
public class PrepayRunnable implements Runnable {

    /**
     * The body: the order and the amount to pay.
     */
    public static class ReqWechatPrepay extends BasicRequest {
        /**
         * Filled from the static WechatPayment.orderId when the body is built.
         */
        String orderId;
        /**
         * Filled from the payment instance's payAmount.
         */
        String payAmount;
    }

    private final WechatPayment payment;
    private final Context context;

    public PrepayRunnable(WechatPayment payment, Context context) {
        this.payment = payment;
        this.context = context;
    }

    @Override
    public void run() {
        // The flag is raised before the post starts, and PaymentHandler lowers it only on the
        // failure message.
        WechatPayment.setPaying(true);
        new BasicPostAsyncHttp(context, new BasicPostAsyncHttp.IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                ReqWechatPrepay request = new ReqWechatPrepay();
                // The order id is read from a static field, so it is shared by all payments; the
                // amount comes from this payment instance.
                request.orderId = WechatPayment.orderId;
                request.payAmount = payment.payAmount;
                return request;
            }

            @Override
            public String getMyAPI() {
                return "wechatPrepay";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResWechatPrepay.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                if (theObjToProcess instanceof ResWechatPrepay) {
                    // The prepay is stored before the success message, so sendPayRequest finds it
                    // when the handler runs.
                    WechatPayment.setPrepay(payment, (ResWechatPrepay) theObjToProcess);
                    payment.handler.sendEmptyMessage(WechatPayment.MSG_WECHAT_PREPAY_SUCCESS);
                } else {
                    payment.handler.sendEmptyMessage(WechatPayment.MSG_WECHAT_PREPAY_FAILED);
                }
            }
        }).run();
    }
}
