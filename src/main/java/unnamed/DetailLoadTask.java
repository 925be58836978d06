/*
 * POST task that loads the product detail for ProductDetailsActivity. The body comes from the
 * activity's getDetailRequest, the reply is parsed into ResGetProductDetail, and a result of that
 * type goes to the activity's handler as ProductDetailsHandler.MSG_DETAIL_OK with the response as
 * obj.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ResGetProductDetail;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the details of the product shown (getProductDetail).
 */
public class DetailLoadTask extends BasicPostAsyncHttp {

    public DetailLoadTask(final ProductDetailsActivity activity, Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                // Fetched when the task asks for the body, so the activity's request has to be
                // ready by then.
                return ProductDetailsActivity.getDetailRequest(activity);
            }

            @Override
            public String getMyAPI() {
                return "getProductDetail";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResGetProductDetail.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // A null or other-typed response posts nothing, so the handler gets no detail
                // message.
                if (theObjToProcess instanceof ResGetProductDetail) {
                    Message msg = ProductDetailsActivity.getHandler(activity)
                            .obtainMessage(ProductDetailsHandler.MSG_DETAIL_OK, theObjToProcess);
                    // sendToTarget delivers to the handler that obtained the message, the
                    // activity's handler.
                    msg.sendToTarget();
                }
            }
        });
    }
}
