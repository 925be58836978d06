/*
 * Fetches the ad list from the getAdList endpoint with no progress display and no direct error
 * messages. A successful reply is parsed into ResGetAdList. If it has a list, the list is stored
 * on MyApplication and AD_LIST_GET_OK is broadcast through the receiver context. Two contexts are
 * kept apart: the one given to the superclass and the one that sends the broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;
import com.tellazo.personal.activity.MyApplication;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.product.AdProduct;
import com.tellazo.personal.net.PostAsyncHttp;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.Utils;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * Loads the advertisements (getAdList) while the splash shows, keeps them in the v1 application
 * holder and tells the ad screens (AD_LIST_GET_OK).
 */
public class AdListRequest extends PostAsyncHttp {

    /**
     * The reply: the advertisements under "adList".
     */
    public static class ResGetAdList extends BasicResponse {
        /**
         * Gson fills this field from the "adList" key in the reply. If the key is missing it stays
         * null, and no broadcast is sent.
         */
        @SerializedName("adList")
        ArrayList<AdProduct> adList;
    }

    /**
     * The context that sends the broadcast, which can be different from the one given to the
     * request.
     */
    private final Context receiver;

    public AdListRequest(Context context, Context receiver) {
        super(context);
        this.receiver = receiver;
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    @Override
    protected boolean isShowErrorMessageDirectly() {
        // Returning false means a failed load does not put an error message in front of the user.
        return false;
    }

    @Override
    protected BasicRequest getRequestBody() {
        return new BasicRequest();
    }

    @Override
    public String getDefaultURL() {
        return Utils.getRestAPI("getAdList");
    }

    @Override
    public com.loopj.android.http.ResponseHandlerInterface getResponseHandler() {
        return new MyJsonHttpResponseHandler() {
            @Override
            public BasicResponse parseResponse(String responseBody) {
                return BasicResponse.toObject(responseBody, ResGetAdList.class);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, BasicResponse response) {
                // The superclass success handling runs first, before the list is checked.
                super.onSuccess(statusCode, headers, responseString, response);
                // An empty but present list still passes this check, so it is stored and
                // broadcast.
                if (response instanceof ResGetAdList && ((ResGetAdList) response).adList != null) {
                    MyApplication.getInstance().setAdList(((ResGetAdList) response).adList);
                    receiver.sendBroadcast(new Intent(ReceiverAction.AD_LIST_GET_OK));
                }
            }
        };
    }
}
