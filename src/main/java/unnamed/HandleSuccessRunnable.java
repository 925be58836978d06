/*
 * Does for success what HandleFailureRunnable does for failure. It parses the reply text in
 * success mode on the current thread. It then posts onSuccess, with status, headers, raw text and
 * the parsed object, to the handler's thread through runOnHandler.
 */
package unnamed;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.PostAsyncHttp;

import org.apache.http.Header;

/**
 * Parses a successful reply off the response thread, then hands the result to the handler's
 * detailed onSuccess on the handler's thread.
 */
public class HandleSuccessRunnable implements Runnable {
    private final PostAsyncHttp.MyJsonHttpResponseHandler handler;
    private final String responseString;
    private final int statusCode;
    private final Header[] headers;

    public HandleSuccessRunnable(PostAsyncHttp.MyJsonHttpResponseHandler handler, String responseString,
            int statusCode, Header[] headers) {
        this.handler = handler;
        this.responseString = responseString;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public void run() {
        // false selects success parsing, and the inner runnable receives this same object rather
        // than parsing again.
        final BasicResponse response = handler.parseResponse(responseString, false);
        handler.runOnHandler(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(statusCode, headers, responseString, response);
            }
        });
    }
}
