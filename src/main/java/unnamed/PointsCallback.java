/*
 * Supplies the body, endpoint, parser and reply step for the points request. An empty
 * ReqGetUserPoints goes to getUserPoints, and the reply is parsed as ResGetAvailablePoints and
 * stored on the cart screen.
 */
package unnamed;

import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.customer.ReqGetUserPoints;
import com.tellazo.personal.entity.json.customer.ResGetAvailablePoints;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * The points the user can spend (getUserPoints), kept by the checkout.
 */
public class PointsCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    /**
     * The cart screen that keeps the points and is reached through
     * ShoppingCartActivity.setAvailablePoints.
     */
    private final ShoppingCartActivity activity;

    public PointsCallback(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        // A new request object is made on each call, and no fields are set on it here.
        return new ReqGetUserPoints();
    }

    @Override
    public String getMyAPI() {
        return "getUserPoints";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        // The reply is read as ResGetAvailablePoints; the type check below guards its use.
        return BasicResponse.toObject(jsonString, ResGetAvailablePoints.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        // A reply of another type, or null, leaves the points stored earlier unchanged.
        if (theObjToProcess instanceof ResGetAvailablePoints) {
            ShoppingCartActivity.setAvailablePoints(activity, (ResGetAvailablePoints) theObjToProcess);
        }
    }
}
