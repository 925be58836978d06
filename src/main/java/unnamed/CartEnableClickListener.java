/*
 * Hands the checkout button's tap to ShoppingCartActivity.gotoPay, which decides what happens
 * next.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * The cart's checkout button, once the cart can be checked out: goes on to checkout or payment.
 */
public class CartEnableClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    public CartEnableClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoPay();
    }
}
