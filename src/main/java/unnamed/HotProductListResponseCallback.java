/*
 * Supplies the getHotProductList request for the hot-product list screen with an empty
 * BasicRequest body and parses replies into ResGetHotProductList. A reply of that type is stored
 * on activity.response before MSG_LOADED goes to the activity's handler. HotProductListHandler
 * matches MSG_LOADED and reads that stored reply, so the store must come first.
 */
package unnamed;

import com.tellazo.personal.activity.home.HotProductListActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.ResGetHotProductList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the hot products (getHotProductList) for the hot-product list.
 */
public class HotProductListResponseCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    /**
     * Package-private so HotProductListHandler, in the same package, can match on it.
     */
    static final int MSG_LOADED = 1;
    private final HotProductListActivity activity;

    public HotProductListResponseCallback(HotProductListActivity activity) {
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
        // Any other reply, including null, sends no message.
        if (theObjToProcess instanceof ResGetHotProductList) {
            activity.response = (ResGetHotProductList) theObjToProcess;
            HotProductListActivity.getHandler(activity).sendEmptyMessage(MSG_LOADED);
        }
    }
}
