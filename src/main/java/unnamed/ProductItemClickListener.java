/*
 * Handles a tap on a search result, which has one of two outcomes depending on the activity's
 * isFromChangeProduct flag. In change mode the product is returned to the caller as a result.
 * Otherwise the product's details screen opens. Each path runs the matching UIUtil slide after
 * leaving.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.product.OrderProductItem;

/**
 * A result tapped: opens its details, or, while a product of an order is being changed, hands
 * it back as the new product.
 */
public class ProductItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchProductResultListActivity activity;

    public ProductItemClickListener(SearchProductResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Anything at the position that is not an OrderProductItem, null included, ends the tap
        // with no action.
        if (!(item instanceof OrderProductItem)) {
            return;
        }
        OrderProductItem product = (OrderProductItem) item;
        // In change-product mode the whole item goes back under the "product" extra with
        // RESULT_OK. The screen then closes, and the method returns so that no details screen
        // opens.
        if (activity.isFromChangeProduct) {
            Intent data = new Intent();
            data.putExtra("product", product);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            UIUtil.slide2PreviousScreen(activity);
            return;
        }
        // Only the product id is passed, under the activity's PRODUCT_ID key.
        Intent intent = new Intent(activity, ProductDetailsActivity.class);
        intent.putExtra(SearchProductResultListActivity.PRODUCT_ID, product.getProductId());
        activity.startActivity(intent);
        UIUtil.slide2NextScreen(activity);
    }
}
