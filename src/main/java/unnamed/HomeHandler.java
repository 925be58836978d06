/*
 * Handles MSG_GET_HOT_PRODUCT_SUCCESS on the handler's thread. When the stored reply has a product
 * list, it passes the products to the hot-product fragment and marks them loaded. Other what
 * values go to Handler's default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.home.HotProductFragment;

/**
 * HomeActivity's messages: the hot products arrived.
 */
public class HomeHandler extends Handler {
    private final HomeActivity activity;

    public HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HomeActivity.MSG_GET_HOT_PRODUCT_SUCCESS:
                // A null reply or product list leaves the fragment and the loaded flag unchanged.
                if (activity.hotProductList != null && activity.hotProductList.getProducts() != null) {
                    // The cast requires the activity's fragment to be a HotProductFragment.
                    HotProductFragment fragment = (HotProductFragment) HomeActivity.getHotProductFragment(activity);
                    fragment.setData(activity.hotProductList.getProducts());
                    HomeActivity.setHotProductLoaded(activity);
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
