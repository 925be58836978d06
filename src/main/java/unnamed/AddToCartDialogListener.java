/*
 * The confirm button of the dialog shown after adding a product to the cart. It closes the dialog,
 * opens ShoppingCartActivity and plays the slide transition.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * "Added to the cart" confirmed: opens the cart.
 */
public class AddToCartDialogListener implements DialogInterface.OnClickListener {
    private final ProductDetailsActivity activity;

    public AddToCartDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first so it does not stay open over the cart screen.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
        UIUtil.slide2NextScreen(activity);
    }
}
