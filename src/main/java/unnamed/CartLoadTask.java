/*
 * Builds a BasicPostAsyncHttp that requests getShoppingCartProducts and posts the parsed reply to
 * ShoppingCartActivity's handler as MSG_CART_OK.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.cart.ResGetShoppingCartProducts;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the cart (getShoppingCartProducts).
 */
public class CartLoadTask extends BasicPostAsyncHttp {

    public CartLoadTask(final ShoppingCartActivity activity, Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                // The request carries no fields beyond those of a plain BasicRequest.
                return new BasicRequest();
            }

            @Override
            public String getMyAPI() {
                return "getShoppingCartProducts";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResGetShoppingCartProducts.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // The reply is posted as it is. CartHandler checks its type before using it, so an
                // unexpected type only stops the refresh indicator.
                ShoppingCartActivity.getHandler(activity)
                        .obtainMessage(CartHandler.MSG_CART_OK, theObjToProcess).sendToTarget();
            }
        });
    }
}
