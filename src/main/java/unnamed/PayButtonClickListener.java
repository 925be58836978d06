/*
 * Sends the button tap to the activity's btnNotClick, which decides between paying and leaving.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.payoff.OrderOperateSuccessActivity;

/**
 * The order page's button: pays online, or leaves the page when nothing is to be paid here.
 */
public class PayButtonClickListener implements View.OnClickListener {
    private final OrderOperateSuccessActivity activity;

    public PayButtonClickListener(OrderOperateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.btnNotClick();
    }
}
