/*
 * Posts an empty BasicRequest to "getShoppingCartProducts" through BasicPostAsyncHttp. An
 * anonymous IPostHttpHandler supplies the body, the API name, the parser and the result step. The
 * size of the returned product list becomes the number passed to CartHelper.synchronizeNumber.
 * Both overrides return false, so the call shows no progress and leaves errors to the base class's
 * indirect handling.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.cart.ResGetShoppingCartProducts;
import com.tellazo.personal.misc.CartHelper;
import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * After login: counts the user's cart items (getShoppingCartProducts) into the cart badge.
 */
public class LoadShoppingCartCountTask extends BasicPostAsyncHttp {

    public LoadShoppingCartCountTask(VisitorHelper helper, final Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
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
                // instanceof is false for null as well, so a failed or empty parse leaves the cart
                // number untouched instead of setting it to zero.
                if (theObjToProcess instanceof ResGetShoppingCartProducts) {
                    ResGetShoppingCartProducts cart = (ResGetShoppingCartProducts) theObjToProcess;
                    // The count is the number of product entries, not quantities: a list of 3
                    // products syncs 3, and a missing list syncs 0.
                    CartHelper.getInstance().synchronizeNumber(context,
                            cart.getProducts() != null ? cart.getProducts().size() : 0);
                }
            }
        });
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected boolean isShowErrorMessageDirectly() {
        return false;
    }
}
