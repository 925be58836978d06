/*
 * Opens the shopping cart screen from the product details page, then runs UIUtil's next-screen
 * slide on the details activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;

/**
 * The product page's title action (the cart count): opens the cart.
 */
public class ProductDetailsActionClickListener implements View.OnClickListener {
    private final ProductDetailsActivity activity;

    public ProductDetailsActionClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
        // Runs after startActivity, on the activity that is being left.
        UIUtil.slide2NextScreen(activity);
    }
}
