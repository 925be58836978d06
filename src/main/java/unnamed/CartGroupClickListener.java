/*
 * Opens the product details screen for the cart item whose group row was tapped, passing its
 * product id under the "product_id" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.product.OrderProductItem;

/**
 * A cart item's product row tapped: opens the product; the row stays expanded.
 */
public class CartGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final ShoppingCartActivity activity;

    public CartGroupClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // groupPosition indexes the activity's cart product list directly, so the list and the
        // shown groups must be in the same order.
        OrderProductItem item = (OrderProductItem) ShoppingCartActivity.getCartProducts(activity).get(groupPosition);
        Intent intent = new Intent(activity, ProductDetailsActivity.class);
        intent.putExtra("product_id", item.getProductId());
        activity.startActivity(intent);
        UIUtil.slide2NextScreen(activity);
        // Returning true takes the click from the list, so tapping the product row does not
        // collapse or expand its group.
        return true;
    }
}
