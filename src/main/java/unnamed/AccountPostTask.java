/*
 * Supplies the three things PostAsyncHttp asks a subclass for: the URL built from the API name,
 * the stored request body and a response handler. The handler parses a successful HTTP answer into
 * the caller's response class and an error answer into a plain BasicResponse, then routes either
 * one to onResult or onRefused by its return code, so a subclass only implements those two.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.PostAsyncHttp;
import com.tellazo.personal.util.Utils;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

/**
 * One v1 request of the account, settings, address and message screens: posts the body to
 * CustomConfig.getWSRoot() + the API name and parses the answer into the given response class.
 * Subclasses hand a good answer (returnCode "0") to onResult and a refused one to onRefused.
 */
public abstract class AccountPostTask extends PostAsyncHttp {
    /**
     * Holds only the API name; getDefaultURL turns it into the full address through
     * Utils.getRestAPI.
     */
    private final String api;
    private final BasicRequest body;
    /**
     * Class handed to BasicResponse.toObject for successful bodies; error bodies never use it.
     */
    private final Class<? extends BasicResponse> responseType;

    public AccountPostTask(Context context, String api, BasicRequest body,
                           Class<? extends BasicResponse> responseType) {
        super(context);
        this.api = api;
        this.body = body;
        this.responseType = responseType;
    }

    @Override
    public String getDefaultURL() {
        return Utils.getRestAPI(api);
    }

    @Override
    protected BasicRequest getRequestBody() {
        return body;
    }

    /** A good answer, on the thread the response handler posts to. */
    protected abstract void onResult(BasicResponse response);

    /** A refused answer (its returnMsg, may be null) or no answer at all. */
    protected void onRefused(String message) {
    }

    @Override
    public ResponseHandlerInterface getResponseHandler() {
        return new MyJsonHttpResponseHandler() {
            @Override
            public BasicResponse parseResponse(String responseBody) {
                return BasicResponse.toObject(responseBody, responseType);
            }

            @Override
            public BasicResponse parseErrorResponse(String errorJsonBody) {
                // Error bodies are read only as the base BasicResponse, since only their return
                // message is passed on.
                return BasicResponse.toObject(errorJsonBody, BasicResponse.class);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, BasicResponse response) {
                // super runs first, so the base handler's own success handling happens before the
                // subclass callback.
                super.onSuccess(statusCode, headers, responseString, response);
                // A 2xx answer is still refused when parsing gives null or the return code differs
                // from VALUE_SUCCESS_CODE; the constant comes first, so a null code yields false
                // instead of throwing.
                if (response != null && VALUE_SUCCESS_CODE.equals(response.getReturnCode())) {
                    onResult(response);
                } else {
                    onRefused(response != null ? response.getReturnMessage() : null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString,
                                  BasicResponse response) {
                super.onFailure(statusCode, headers, throwable, responseString, response);
                // A failed request always ends in onRefused, with null when no body could be
                // parsed, so onResult never runs for it.
                onRefused(response != null ? response.getReturnMessage() : null);
            }
        };
    }
}
