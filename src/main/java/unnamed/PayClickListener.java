/*
 * Sends the cart's pay tap to ShoppingCartActivity.gotoPay.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * The cart's pay icon: goes on to checkout or payment.
 */
public class PayClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    public PayClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoPay();
    }
}
