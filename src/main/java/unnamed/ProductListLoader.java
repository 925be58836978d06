/*
 * Connects the search results screen to BasicPostAsyncHttp. An anonymous IPostHttpHandler takes
 * its request from the activity, names the getProductList API, parses the JSON into
 * ResGetProductList and hands the result back to the activity. That result is stored as the last
 * response, and then the activity's handler gets MSG_GET_PRODUCT_LIST_OK.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.category.ResGetProductList;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Loads one page of the search results (getProductList) with the screen's current request.
 */
public class ProductListLoader extends BasicPostAsyncHttp {

    public ProductListLoader(final SearchProductResultListActivity activity, Context context) {
        super(context, new IPostHttpHandler() {
            @Override
            public BasicRequest getMyRequestBody() {
                // The request is read from the activity rather than kept here. A request replaced
                // on the activity, as ProductRefreshListener does, is therefore what the next load
                // sends.
                return SearchProductResultListActivity.getRequest(activity);
            }

            @Override
            public String getMyAPI() {
                return "getProductList";
            }

            @Override
            public BasicResponse parseMyResponse(String jsonString) {
                // Parsing always targets ResGetProductList.
                return BasicResponse.toObject(jsonString, ResGetProductList.class);
            }

            @Override
            public void processMyResponse(BasicResponse theObjToProcess) {
                // A reply of any other type is dropped without a message. For a list reply the
                // response must be stored before the message is sent, because ProductListHandler
                // reads it back from the activity.
                if (theObjToProcess instanceof ResGetProductList) {
                    SearchProductResultListActivity.setLastResponse(activity, (ResGetProductList) theObjToProcess);
                    SearchProductResultListActivity.getHandler(activity)
                            .sendEmptyMessage(SearchProductResultListActivity.MSG_GET_PRODUCT_LIST_OK);
                }
            }
        });
    }
}
