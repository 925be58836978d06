/*
 * Posts an orderCreate request and passes a parsed ResOrderCreate to the screen's handler as
 * MSG_ORDER_CREATED, where PaymentModeHandler opens the success page. The body is built from the
 * screen's order, the signed-in user's login id, the pay mode and the voucher list. The screen's
 * values are read each time getMyRequestBody is called, not when this runnable is made. The pay
 * mode indexes PAYMENT_WAYS, so it must lie between 0 and 3 or the lookup throws.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.payoff.PaymentModeSelectActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.order.ReqOrderCreate;
import com.tellazo.personal.entity.json.order.ReqOrderCreateBuilder;
import com.tellazo.personal.entity.json.order.ResOrderCreate;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Places the cart's order with the payment mode chosen (orderCreate): address, milk case,
 * vouchers and payment way; the reply goes to the screen's handler.
 */
public class PaymentRunnable implements Runnable {
    /** Payment ways by mode: Alipay and WeChat are paid online, offline and cash on delivery not. */
    static final String[] PAYMENT_WAYS = {ReqOrderCreate.PAYMENT_WAY_ONLINE, ReqOrderCreate.PAYMENT_WAY_ONLINE,
            ReqOrderCreate.PAYMENT_WAY_OFFLINE, ReqOrderCreate.PAYMENT_WAY_OFFLINE};

    /**
     * The screen whose order, pay mode, vouchers and handler are read. The context goes to the
     * HTTP helper.
     */
    private final PaymentModeSelectActivity activity;
    private final Context context;

    public PaymentRunnable(PaymentModeSelectActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // A fresh BasicPostAsyncHttp is created on each run. Its anonymous handler supplies the
        // body, the endpoint name, the parser and the reply step.
        new BasicPostAsyncHttp(context, new BasicPostAsyncHttp.IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                ProductOrder order = PaymentModeSelectActivity.getOrder(activity);
                // When no user profile is stored, the login id is sent as null instead of the call
                // throwing. The same applies to a missing recipient and its address id.
                ResponseAccount.ResUser user = ResponseAccount.getUserProfile();
                return new ReqOrderCreateBuilder()
                        .setNeedbox(order.isNeedMilkBox())
                        .setLoginId(user != null ? user.getUserLoginId() : null)
                        .setAddressId(order.getRecipient() != null ? order.getRecipient().getAddressId() : null)
                        .setPaymentWay(PAYMENT_WAYS[PaymentModeSelectActivity.getPayMode(activity)])
                        .setPromoCodeList(PaymentModeSelectActivity.buildVoucherList(activity))
                        .build();
            }

            @Override
            public String getMyAPI() {
                return "orderCreate";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                // The reply JSON is read as ResOrderCreate; processMyResponse then checks the type
                // before using it.
                return BasicResponse.toObject(jsonString, ResOrderCreate.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // Anything other than a ResOrderCreate, null included, sends no message, so the
                // success page does not open.
                if (theObjToProcess instanceof ResOrderCreate) {
                    PaymentModeSelectActivity.getHandler(activity)
                            .obtainMessage(PaymentModeHandler.MSG_ORDER_CREATED, theObjToProcess).sendToTarget();
                }
            }
        }).run();
    }
}
