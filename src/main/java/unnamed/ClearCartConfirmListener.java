/*
 * Confirms emptying the cart. It closes the dialog and posts "clearShoppingCart" with an empty
 * request body. On success it sets the cart count to zero and reloads the cart screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.misc.CartHelper;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * "Empty the cart?" confirmed: empties it (clearShoppingCart) and reloads it.
 */
public class ClearCartConfirmListener implements DialogInterface.OnClickListener {
    private final ShoppingCartActivity activity;

    public ClearCartConfirmListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the request starts, so a second tap cannot trigger the request
        // again.
        dialog.dismiss();
        // Each confirm builds and runs a new one-shot request with an anonymous callback.
        new BasicPostAsyncHttp(activity, new BasicPostAsyncHttp.IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                // The call needs no fields beyond a bare BasicRequest.
                return new BasicRequest();
            }

            @Override
            public String getMyAPI() {
                return "clearShoppingCart";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, BasicResponse.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // The stored count is set to 0 before the reload, so the count is already zero
                // when the cart is reloaded.
                CartHelper.getInstance().synchronizeNumber(activity, 0);
                ShoppingCartActivity.reloadCart(activity);
            }
        }).run();
    }
}
