/*
 * Dispatches a failure in two steps. On the current thread it parses the reply body in failure
 * mode. It then posts a second runnable through runOnHandler, which calls onFailure with the
 * original status, headers, throwable, raw text and parsed object. Parsing stays off the handler's
 * thread, and only the callback runs on it.
 */
package unnamed;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.PostAsyncHttp;

import org.apache.http.Header;

/**
 * Parses a failed reply off the response thread, then hands the result to the handler's detailed
 * onFailure on the handler's thread.
 */
public class HandleFailureRunnable implements Runnable {
    private final PostAsyncHttp.MyJsonHttpResponseHandler handler;
    private final String responseString;
    private final int statusCode;
    private final Header[] headers;
    private final Throwable throwable;

    public HandleFailureRunnable(PostAsyncHttp.MyJsonHttpResponseHandler handler, String responseString,
            int statusCode, Header[] headers, Throwable throwable) {
        this.handler = handler;
        this.responseString = responseString;
        this.statusCode = statusCode;
        this.headers = headers;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        // true selects failure parsing; the result is final so the inner runnable can capture it.
        final BasicResponse response = handler.parseResponse(responseString, true);
        handler.runOnHandler(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(statusCode, headers, throwable, responseString, response);
            }
        });
    }
}
