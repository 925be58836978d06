/*
 * Opens AddToCartActivity in edit mode for the cart item whose delivery row was tapped. The result
 * comes back under REQUEST_CODE_REFRESH_CART.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.shoppingcart.AddToCartActivity;
import com.tellazo.personal.activity.shoppingcart.ChooseModePopupActivity;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.product.OrderProductItem;

/**
 * A cart item's delivery row tapped: its mode, dates and quantity open for a change.
 */
public class CartChildClickListener implements ExpandableListView.OnChildClickListener {
    private final ShoppingCartActivity activity;

    public CartChildClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The item is found by groupPosition alone; childPosition is not used, so every child row
        // of a group edits the same item.
        OrderProductItem item = (OrderProductItem) ShoppingCartActivity.getCartProducts(activity).get(groupPosition);
        Intent intent = new Intent(activity, AddToCartActivity.class);
        intent.putExtra(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL, item);
        // false opens the screen for changing an existing cart item rather than adding a new one.
        intent.putExtra(AddToCartActivity.EXTRA_PRODUCT_ISADD, false);
        // The group position goes along so the returned result can be matched to this cart entry.
        intent.putExtra(AddToCartActivity.EXTRA_POSITION, groupPosition);
        activity.startActivityForResult(intent, ShoppingCartActivity.REQUEST_CODE_REFRESH_CART);
        UIUtil.slide2NextScreen(activity);
        // Returning true marks the child click as handled.
        return true;
    }
}
