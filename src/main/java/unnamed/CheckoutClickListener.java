/*
 * Passes the checkout click to the cart screen's gotoPay, which decides what comes next.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * The cart's checkout button: goes on to checkout or payment.
 */
public class CheckoutClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    public CheckoutClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoPay();
    }
}
