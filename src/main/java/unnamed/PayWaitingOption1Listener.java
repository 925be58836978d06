/*
 * Returns the user's choice of option 1 to the calling screen, together with the page's order
 * info, and closes the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellazo.personal.activity.payoff.PayWaitingActivity;

/**
 * Option 1 of the waiting-for-payment page chosen: handed back to the caller as "option" 1.
 */
public class PayWaitingOption1Listener implements View.OnClickListener {
    private final PayWaitingActivity activity;

    public PayWaitingOption1Listener(PayWaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("option", 1);
        data.putExtra("orderInfo", PayWaitingActivity.getOrderInfo(activity));
        // The result is set before finish so it is the one delivered back to the caller.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
