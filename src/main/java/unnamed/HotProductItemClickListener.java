/*
 * Opens ProductDetailsActivity for the tapped hot product, passing only its product id under
 * "product_id", then runs the slide transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.home.HotProductListActivity;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.product.OrderProductItem;

/**
 * A product of the hot products tapped: opens its details.
 */
public class HotProductItemClickListener implements AdapterView.OnItemClickListener {
    private final HotProductListActivity activity;

    public HotProductItemClickListener(HotProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the activity's product list directly, so the adapter must show that
        // list with no extra rows before it.
        OrderProductItem product = (OrderProductItem) HotProductListActivity.getProducts(activity).get(position);
        Intent intent = new Intent(activity, ProductDetailsActivity.class);
        intent.putExtra("product_id", product.getProductId());
        activity.startActivity(intent);
        UIUtil.slide2NextScreen(activity);
    }
}
