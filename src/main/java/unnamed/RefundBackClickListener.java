/*
 * Closes the refund-failed page without setting a result.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.payoff.RefundFailedActivity;

/**
 * The refund-failed page's back button.
 */
public class RefundBackClickListener implements View.OnClickListener {
    private final RefundFailedActivity activity;

    public RefundBackClickListener(RefundFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No setResult is called here, so the caller gets whatever result was set before, which is
        // RESULT_CANCELED if none was.
        activity.finish();
    }
}
