/*
 * Builds a BasicPostAsyncHttp whose handler takes its body from
 * ProductDetailsActivity.getPraiseRequest and posts it to getProductPraise. A parsed
 * ResGetProductPraise is sent to the screen's handler as MSG_PRAISE_OK, along with the reply. The
 * constructor only sets this up; nothing is sent until the caller runs the task.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ResGetProductPraise;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Praises the product shown (getProductPraise); the reply counts its praises.
 */
public class PraiseRequestTask extends BasicPostAsyncHttp {

    /**
     * The activity is declared final so that the anonymous handler can read it when it is called
     * later.
     */
    public PraiseRequestTask(final ProductDetailsActivity activity, Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                return ProductDetailsActivity.getPraiseRequest(activity);
            }

            @Override
            public String getMyAPI() {
                return "getProductPraise";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                // The reply JSON is read as ResGetProductPraise; the type check below decides
                // whether it is used.
                return BasicResponse.toObject(jsonString, ResGetProductPraise.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // Any other result, null included, posts no message, so the screen's praise
                // display stays as it was.
                if (theObjToProcess instanceof ResGetProductPraise) {
                    Message msg = ProductDetailsActivity.getHandler(activity)
                            .obtainMessage(ProductDetailsHandler.MSG_PRAISE_OK, theObjToProcess);
                    msg.sendToTarget();
                }
            }
        });
    }
}
