/*
 * Handles the two prepay outcomes that PrepayRunnable signals through the payment's handler.
 * Success goes on to WechatPayment.sendPayRequest with this payment. Failure lowers the paying
 * flag and shows the user a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.util.WechatPayment;

/**
 * The WeChat payment's messages: prepaid (the pay request goes to WeChat) or failed.
 */
public class PaymentHandler extends Handler {
    private final WechatPayment payment;

    public PaymentHandler(WechatPayment payment) {
        this.payment = payment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WechatPayment.MSG_WECHAT_PREPAY_SUCCESS:
                WechatPayment.sendPayRequest(payment);
                break;
            case WechatPayment.MSG_WECHAT_PREPAY_FAILED:
                // PrepayRunnable raised this flag before posting, and nothing else in this class
                // lowers it on failure.
                WechatPayment.setPaying(false);
                UIUtil.showMessage(payment.context, "微信支付下单失败");
                break;
            default:
                // Any other code goes to Handler's own handleMessage, which does nothing.
                super.handleMessage(msg);
        }
    }
}
