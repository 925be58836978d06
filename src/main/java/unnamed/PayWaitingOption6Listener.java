/*
 * Hands "option" 6 and the screen's order info back to the caller with RESULT_OK, then closes the
 * waiting-for-payment screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.payoff.PayWaitingActivity;

/**
 * Option 6 of the waiting-for-payment page chosen: handed back to the caller as "option" 6.
 */
public class PayWaitingOption6Listener implements View.OnClickListener {
    private final PayWaitingActivity activity;

    public PayWaitingOption6Listener(PayWaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("option", 6);
        data.putExtra("orderInfo", PayWaitingActivity.getOrderInfo(activity));
        // The order matters: the caller sees only the result that is set before finish() runs.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
