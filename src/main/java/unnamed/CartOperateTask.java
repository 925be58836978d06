/*
 * Builds a BasicPostAsyncHttp whose body, API name and success message all depend on
 * ShoppingCartOperateActivity.isAddMode. In add mode it sends the product id; in update mode it
 * sends the cart item id. Both carry the unit quantity, delivery mode id and start and end days.
 * The reply is read only as a plain BasicResponse, and success is reported through the activity's
 * handler.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartOperateActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.cart.ReqShoppingAddProduct;
import com.tellazo.personal.entity.json.cart.ReqShoppingUpdateProduct;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Puts the product into the cart (shoppingAddProduct) or changes its cart item
 * (shoppingUpdateProduct), with its mode, dates and quantity per delivery.
 */
public class CartOperateTask extends BasicPostAsyncHttp {

    public CartOperateTask(final ShoppingCartOperateActivity activity, Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                OrderProductItem item = ShoppingCartOperateActivity.getProductItem(activity);
                // Without a delivery mode the mode id is sent as null instead of throwing.
                String shipModule = item.getDeliveryMode() != null ? item.getDeliveryMode().getModeId() : null;
                // isAddMode is read again for the body, the API name and the success message, so
                // it must not change while a request is in flight. Otherwise the body could be
                // sent to the other API.
                if (ShoppingCartOperateActivity.isAddMode(activity)) {
                    ReqShoppingAddProduct request = new ReqShoppingAddProduct();
                    request.setProductId(item.getProductId());
                    request.setUnitpurchasequantity(item.getUnitQuantity());
                    request.setShipModule(shipModule);
                    request.setStartDay(item.getStartDate());
                    request.setEndDay(item.getEndDate());
                    return request;
                }
                // Update mode names the existing cart entry by item id instead of product id. The
                // other fields match the add request.
                ReqShoppingUpdateProduct request = new ReqShoppingUpdateProduct();
                request.setItemId(item.getItemId());
                request.setUnitpurchasequantity(item.getUnitQuantity());
                request.setShipModule(shipModule);
                request.setStartDay(item.getStartDate());
                request.setEndDay(item.getEndDate());
                return request;
            }

            @Override
            public String getMyAPI() {
                return ShoppingCartOperateActivity.isAddMode(activity) ? "shoppingAddProduct"
                        : "shoppingUpdateProduct";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, BasicResponse.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // MSG_SHOPPING_CART_ADD_OK or MSG_SHOPPING_CART_UPDATE_OK lets the activity tell
                // which operation finished.
                activity.handler.sendEmptyMessage(ShoppingCartOperateActivity.isAddMode(activity)
                        ? ShoppingCartOperateActivity.MSG_SHOPPING_CART_ADD_OK
                        : ShoppingCartOperateActivity.MSG_SHOPPING_CART_UPDATE_OK);
            }
        });
    }
}
