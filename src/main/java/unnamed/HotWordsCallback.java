/*
 * Gives BasicPostAsyncHttp an empty request body and the getHotSearchList API name, and parses the
 * reply into ResGetHotSearchList. It then stores the reply on the activity and posts HOT_SEARCH so
 * HotSearchHandler shows the words. The store must come before the post, because the handler reads
 * activity.hotSearchList.
 */
package unnamed;

import com.tellazo.personal.activity.home.LastSearchActivity;
import com.tellazo.personal.adapter.LastSearchListAdapter;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.prodcut.ResGetHotSearchList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads the hot search words (getHotSearchList) for the search page.
 */
public class HotWordsCallback implements BasicPostAsyncHttp.IPostHttpHandler {
    private final LastSearchActivity activity;

    public HotWordsCallback(LastSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public BasicRequest getMyRequestBody() {
        return new BasicRequest();
    }

    @Override
    public String getMyAPI() {
        return "getHotSearchList";
    }

    @Override
    public BasicResponse parseMyResponse(String jsonString) {
        return BasicResponse.toObject(jsonString, ResGetHotSearchList.class);
    }

    @Override
    public void processMyResponse(BasicResponse theObjToProcess) {
        // A null parse result or one of another type is dropped and no message is sent, so the
        // list keeps its earlier words.
        if (theObjToProcess instanceof ResGetHotSearchList) {
            activity.hotSearchList = (ResGetHotSearchList) theObjToProcess;
            activity.handler.sendEmptyMessage(LastSearchListAdapter.HOT_SEARCH);
        }
    }
}
