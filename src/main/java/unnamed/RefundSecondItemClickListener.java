/*
 * Returns choice 2 from the refund-failed page. The result holds "item" 2 and the activity's
 * current "failReason" with RESULT_OK, and then the page closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.payoff.RefundFailedActivity;

/**
 * Item 2 of the refund-failed page chosen: handed back to the caller as "item" 2.
 */
public class RefundSecondItemClickListener implements View.OnClickListener {
    private final RefundFailedActivity activity;

    public RefundSecondItemClickListener(RefundFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("item", 2);
        // The fail reason is read when the tap happens. setResult precedes finish so that the
        // caller receives both extras.
        data.putExtra("failReason", RefundFailedActivity.getFailReason(activity));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
