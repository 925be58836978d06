/*
 * Supplies the request steps for the home screen's hot products: an empty BasicRequest body, the
 * getHotProductList API name, and parsing into ResGetHotProductList. processMyResponse stores the
 * reply on the activity before messaging its handler, so the list is already in place when
 * MSG_GET_HOT_PRODUCT_SUCCESS arrives.
 */
package unnamed;

import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.ResGetHotProductList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the hot products (getHotProductList) for the home screen and hands them to its handler.
 */
public class HomeDataCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    private final HomeActivity activity;

    public HomeDataCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        return new BasicRequest();
    }

    @Override
    public String getMyAPI() {
        return "getHotProductList";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        return BasicResponse.toObject(jsonString, ResGetHotProductList.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        // A reply of another type, or null, is dropped without a message, and the home screen
        // keeps its previous state.
        if (theObjToProcess instanceof ResGetHotProductList) {
            activity.hotProductList = (ResGetHotProductList) theObjToProcess;
            HomeActivity.getHandler(activity).sendEmptyMessage(HomeActivity.MSG_GET_HOT_PRODUCT_SUCCESS);
        }
    }
}
