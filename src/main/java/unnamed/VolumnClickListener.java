/*
 * Handles a tap on one of the product screen's volume choices, using the tapped view's id as the
 * index into the activity's volume list. A tap on the index already selected, or on an index past
 * the end of the list, does nothing. Otherwise it stores and redraws the new selection. It then
 * switches the activity to the chosen volume's associated product and asks the server for that
 * product's details before reloading the page.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.json.order.ReqGetProductDetail;
import com.tellazo.personal.entity.product.ProductVolumn;

import java.util.List;

/**
 * A volume tapped (the item's id is its index): marks it and shows that product.
 */
public class VolumnClickListener implements View.OnClickListener {
    private final ProductDetailsActivity activity;

    public VolumnClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        List volumns = ProductDetailsActivity.getVolumns(activity);
        // The index check must come before the get and the cast below, because an index equal to
        // the list size or larger would make get throw.
        if (index == ProductDetailsActivity.getSelectedIndex(activity) || index >= volumns.size()) {
            return;
        }
        ProductDetailsActivity.setSelectedIndex(activity, index);
        ProductDetailsActivity.updateVolumnSelection(activity);
        String productId = ((ProductVolumn) volumns.get(index)).getAsscProd();
        // The product id is set first and then a new request carrying that id, so the request call
        // and the page reload that follow both see the chosen product.
        ProductDetailsActivity.setProductId(activity, productId);
        ProductDetailsActivity.setDetailRequest(activity, new ReqGetProductDetail(productId));
        ProductDetailsActivity.callRequestProductDetail(activity);
        ProductDetailsActivity.reloadDetailPage(activity);
    }
}
