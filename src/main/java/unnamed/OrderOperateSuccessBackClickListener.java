/*
 * Sends the back-button tap to OrderOperateSuccessActivity.exitPage, so back and the
 * payment-success path leave the page the same way.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.payoff.OrderOperateSuccessActivity;

/**
 * The order page's back button: leaves it the way its action wants.
 */
public class OrderOperateSuccessBackClickListener implements View.OnClickListener {
    private final OrderOperateSuccessActivity activity;

    public OrderOperateSuccessBackClickListener(OrderOperateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderOperateSuccessActivity.exitPage(activity);
    }
}
