/*
 * The confirm button's click hands everything to ShoppingCartOperateActivity.submitProduct, which
 * does the submitting.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartOperateActivity;

/**
 * The cart-item popup's confirm button: adds or changes the item.
 */
public class AddToCartClickListener implements View.OnClickListener {
    private final ShoppingCartOperateActivity activity;

    public AddToCartClickListener(ShoppingCartOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShoppingCartOperateActivity.submitProduct(activity);
    }
}
