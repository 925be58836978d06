/*
 * Builds a BasicPostAsyncHttp whose inline handler sends the activity's detail request to
 * getProductVolumn and parses the reply as ResGetProductVolumn. It forwards the reply to the
 * activity's handler as MSG_VOLUMN_OK, with the response as the message object. No progress
 * display is shown while the request runs.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.ResGetProductVolumn;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the volumes the product shown comes in (getProductVolumn).
 */
public class InitLoadTask extends BasicPostAsyncHttp {

    public InitLoadTask(final ProductDetailsActivity activity, Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return ProductDetailsActivity.getDetailRequest(activity);
            }

            @Override
            public String getMyAPI() {
                return "getProductVolumn";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                return BasicResponse.toObject(jsonString, ResGetProductVolumn.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // A reply that did not parse into ResGetProductVolumn sends no message, so the
                // handler never receives a null object for MSG_VOLUMN_OK.
                if (theObjToProcess instanceof ResGetProductVolumn) {
                    Message msg = ProductDetailsActivity.getHandler(activity)
                            .obtainMessage(ProductDetailsHandler.MSG_VOLUMN_OK, theObjToProcess);
                    msg.sendToTarget();
                }
            }
        });
    }

    @Override
    protected boolean isShowProgress() {
        // Returning false keeps the base class from showing its progress display during this
        // background load.
        return false;
    }
}
