/*
 * A tap in the list of products looked at takes the product at the tapped position. It opens
 * ProductDetailsActivity with that product's id as product_id and slides to the next screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.home.LastLookListActivity;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.product.OrderProductItem;

/**
 * A product of the products looked at tapped: opens its details.
 */
public class LastLookItemClickListener implements AdapterView.OnItemClickListener {
    private final LastLookListActivity activity;

    public LastLookItemClickListener(LastLookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every element of the activity's product list is an OrderProductItem,
        // and position must index that list exactly as shown.
        OrderProductItem product = (OrderProductItem) LastLookListActivity.getProducts(activity).get(position);
        Intent intent = new Intent(activity, ProductDetailsActivity.class);
        intent.putExtra("product_id", product.getProductId());
        activity.startActivity(intent);
        UIUtil.slide2NextScreen(activity);
    }
}
