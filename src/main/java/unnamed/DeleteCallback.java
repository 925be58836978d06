/*
 * Request callback that removes one shopping-cart item. The body is built from the item at the
 * activity's delete position in its cart list; once a response is processed the delete position is
 * reset, CartHelper.subtract is called and the cart reloaded. The position therefore has to be set
 * before the task runs and still point at the same item when the body is built.
 */
package unnamed;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.CartHelper;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Deletes the cart item at the position chosen (deleteShoppingCartProduct), then reloads the
 * cart.
 */
public class DeleteCallback implements BasicPostAsyncHttp.IPostHttpHandler {

    /**
     * The body: the cart item.
     */
    public static class ReqDeleteShoppingCartProduct extends BasicRequest {
        /**
         * The only field this request adds to the base request.
         */
        String itemId;

        ReqDeleteShoppingCartProduct(String itemId) {
            this.itemId = itemId;
        }
    }

    private final ShoppingCartActivity activity;

    public DeleteCallback(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        // Read when the body is built, so the position has to be valid then; an out-of-range
        // position throws from get on the next line.
        int position = ShoppingCartActivity.getDeletePosition(activity);
        // The cart list is cast element by element; e.g. position 2 sends the itemId of the third
        // row.
        OrderProductItem item = (OrderProductItem) ShoppingCartActivity.getCartProducts(activity).get(position);
        return new ReqDeleteShoppingCartProduct(item.getItemId());
    }

    @Override
    public String getMyAPI() {
        return "deleteShoppingCartProduct";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        return BasicResponse.toObject(jsonString, BasicResponse.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        // Reset first, then CartHelper is updated and the cart reloaded, all on one processed
        // response.
        ShoppingCartActivity.resetDeletePosition(activity);
        CartHelper.getInstance().subtract(activity);
        ShoppingCartActivity.reloadCart(activity);
    }
}
