/*
 * Builds a BasicPostAsyncHttp whose inline handler asks getAddressList for the logged-in user's
 * addresses. The parsed ResGetAddressList goes to the cart activity's handler as MSG_ADDRESS_OK.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.customer.ReqGetAddressList;
import com.tellazo.personal.entity.json.customer.ResGetAddressList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Checkout: loads the user's addresses (getAddressList) to deliver the order to.
 */
public class InitialLoadTask extends BasicPostAsyncHttp {

    public InitialLoadTask(final ShoppingCartActivity activity, Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                ResponseAccount.ResUser user = ResponseAccount.getUserProfile();
                // With no user profile the request is still sent, using a null login id.
                return new ReqGetAddressList(user != null ? user.getUserLoginId() : null);
            }

            @Override
            public String getMyAPI() {
                return "getAddressList";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResGetAddressList.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // The response is sent as the message object without a type check, so CartHandler
                // must cope with whatever parseMyResponse returned. Sending through the handler
                // moves that work onto the handler's thread.
                ShoppingCartActivity.getHandler(activity)
                        .obtainMessage(CartHandler.MSG_ADDRESS_OK, theObjToProcess).sendToTarget();
            }
        });
    }
}
