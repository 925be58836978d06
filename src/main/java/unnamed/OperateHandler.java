/*
 * Closes the cart popup after a successful add or update. An add increases the cart count, and an
 * update flags the cart for a forced refresh. Both then return RESULT_OK and finish with the
 * back-slide transition.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartOperateActivity;
import com.tellazo.personal.misc.CartHelper;

/**
 * The cart-item popup's messages: the item was added (the cart counts one more) or changed; the
 * popup closes with OK.
 */
public class OperateHandler extends Handler {
    private final ShoppingCartOperateActivity activity;

    public OperateHandler(ShoppingCartOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ShoppingCartOperateActivity.MSG_SHOPPING_CART_ADD_OK:
                CartHelper.getInstance().addCartNumber(activity);
                break;
            case ShoppingCartOperateActivity.MSG_SHOPPING_CART_UPDATE_OK:
                // An update leaves the item count unchanged, so the cart is marked for a forced
                // update instead.
                CartHelper.getInstance().setForceUpdate(true);
                break;
            default:
                // Other messages return here and never close the popup.
                return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        UIUtil.slide2PreviousScreen(activity);
    }
}
