/*
 * Returns choice 6 from the refund-failed page. The result holds "item" 6 and the activity's
 * current "failReason" with RESULT_OK, and then the page closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.payoff.RefundFailedActivity;

/**
 * Item 6 of the refund-failed page chosen: handed back to the caller as "item" 6.
 */
public class RefundSixthItemClickListener implements View.OnClickListener {
    private final RefundFailedActivity activity;

    public RefundSixthItemClickListener(RefundFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("item", 6);
        // The fail reason is read when the tap happens. The result is set before finish so that
        // the caller gets it.
        data.putExtra("failReason", RefundFailedActivity.getFailReason(activity));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
