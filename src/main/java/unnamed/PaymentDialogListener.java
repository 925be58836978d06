/*
 * Dismisses the dialog whichever button was pressed. Then, only if
 * WechatPayment.isBrowserInstalled says a browser exists, starts an ACTION_VIEW intent on the
 * WeChat web page from the payment's context.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tellazo.personal.util.WechatPayment;

/**
 * "WeChat is not installed" answered with install: WeChat's page opens in the browser.
 */
public class PaymentDialogListener implements DialogInterface.OnClickListener {
    private final WechatPayment payment;

    public PaymentDialogListener(WechatPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Without a browser, startActivity would find no activity to handle the view intent, so
        // the page is simply not opened.
        if (WechatPayment.isBrowserInstalled(payment.context)) {
            payment.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com/")));
        }
    }
}
