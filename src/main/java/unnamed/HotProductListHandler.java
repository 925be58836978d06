/*
 * On MSG_LOADED with a stored reply, replaces the contents of the activity's product list with the
 * reply's products, redraws through the adapter and sets loaded.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.home.HotProductListActivity;

import java.util.List;

/**
 * The hot-product list's messages: the products arrived and are listed.
 */
public class HotProductListHandler extends Handler {
    private final HotProductListActivity activity;

    public HotProductListHandler(HotProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == HotProductListResponseCallback.MSG_LOADED && activity.response != null) {
            List products = HotProductListActivity.getProducts(activity);
            // The same list object is cleared and refilled, and a reply with no products leaves it
            // empty.
            products.clear();
            if (activity.response.getProducts() != null) {
                products.addAll(activity.response.getProducts());
            }
            HotProductListActivity.getAdapter(activity).notifyDataSetChanged();
            activity.loaded = true;
        }
    }
}
