/*
 * Closes the waiting page without setting a result, so the caller gets Android's default
 * RESULT_CANCELED.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.payoff.PayWaitingActivity;

/**
 * The waiting-for-payment page's back button.
 */
public class PayWaitingBackListener implements View.OnClickListener {
    private final PayWaitingActivity activity;

    public PayWaitingBackListener(PayWaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
