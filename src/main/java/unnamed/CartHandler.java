/*
 * Applies the results of cart loads and address loads to ShoppingCartActivity on the handler's
 * thread. MSG_CART_OK (10) is sent by CartLoadTask with the parsed reply. MSG_ADDRESS_OK (11)
 * carries a ResGetAddressList. Both cases end by refreshing the summary.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.cart.ResGetShoppingCartProducts;
import com.tellazo.personal.entity.json.customer.ResGetAddressList;

/**
 * The cart's messages: the cart and, at checkout, the addresses arrived.
 */
public class CartHandler extends Handler {
    static final int MSG_CART_OK = 10;
    static final int MSG_ADDRESS_OK = 11;

    private final ShoppingCartActivity activity;

    public CartHandler(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CART_OK:
                // The pull-to-refresh indicator is stopped even when the reply is not a cart
                // response, so a failed parse does not leave it spinning.
                if (activity.isRefreshing) {
                    ShoppingCartActivity.getRefreshLayout(activity).refreshFinish();
                    activity.isRefreshing = false;
                }
                if (msg.obj instanceof ResGetShoppingCartProducts) {
                    ShoppingCartActivity.applyCartProducts(activity, (ResGetShoppingCartProducts) msg.obj);
                    ShoppingCartActivity.refreshSummary(activity);
                }
                break;
            case MSG_ADDRESS_OK:
                // msg.obj is cast without a type check, so this message must carry a
                // ResGetAddressList or null.
                ShoppingCartActivity.applyAddressList(activity, (ResGetAddressList) msg.obj);
                Recipient recipient = ShoppingCartActivity.getDefaultRecipient(activity);
                if (recipient != null) {
                    // The recipient is set on the order before the address view is redrawn and the
                    // recipient is applied.
                    ShoppingCartActivity.getOrder(activity).setRecipient(recipient);
                    activity.addressView.displayAddress();
                    ShoppingCartActivity.applyRecipient(activity, recipient);
                }
                // Set even when no default recipient exists, so the info counts as loaded after
                // any address reply.
                activity.infoLoaded = true;
                ShoppingCartActivity.refreshSummary(activity);
                break;
            default:
                // Any other code goes to the default Handler handling.
                super.handleMessage(msg);
        }
    }
}
