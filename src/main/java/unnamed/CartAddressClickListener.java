/*
 * Opens the address manager in selection mode from checkout and waits for a result under
 * REQUEST_CODE_SELECTED_ADDRESS. When possible it passes the current recipient's address id as the
 * default.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.order.ProductOrder;

/**
 * Checkout: the address tapped; the address list opens to choose another.
 */
public class CartAddressClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    public CartAddressClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AdressManagerActivity.class);
        intent.putExtra(AdressManagerActivity.EXTRA_IS_SELECTED_MODE, true);
        ProductOrder order = ShoppingCartActivity.getOrder(activity);
        // The default id is sent only when the order and its recipient both exist. Otherwise the
        // list opens without one.
        if (order != null && order.getRecipient() != null) {
            intent.putExtra(AdressManagerActivity.EXTRA_DEFULT_ADDRESS_ID, order.getRecipient().getAddressId());
        }
        activity.startActivityForResult(intent, ShoppingCartActivity.REQUEST_CODE_SELECTED_ADDRESS);
        // The slide transition is applied right after the activity is started so it applies to
        // this screen change.
        UIUtil.slide2NextScreen(activity);
    }
}
