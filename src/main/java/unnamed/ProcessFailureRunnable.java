/*
 * Parses a failed reply in run, then posts a second Runnable through the handler's static post,
 * and that Runnable calls the detailed onFailure with the status, headers, error, raw body and
 * parsed response. The five fields are set once in the constructor. They are read both in run and
 * later in the posted Runnable, so nothing may change them in between.
 */
package unnamed;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import org.apache.http.Header;

/**
 * Parses a failed reply off the response thread, then hands the result to the handler's detailed
 * onFailure on the handler's thread.
 */
public class ProcessFailureRunnable implements Runnable {
    private final BasicPostAsyncHttp.MyJsonHttpResponseHandler handler;
    private final String responseBody;
    private final int statusCode;
    private final Header[] headers;
    private final Throwable error;

    public ProcessFailureRunnable(BasicPostAsyncHttp.MyJsonHttpResponseHandler handler, String responseBody,
            int statusCode, Header[] headers, Throwable error) {
        this.handler = handler;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
        this.headers = headers;
        this.error = error;
    }

    @Override
    public void run() {
        // The flag passed to parseResponse is true here and false in ProcessSuccessRunnable. The
        // result is final so the inner Runnable can capture it.
        final BasicResponse response = handler.parseResponse(responseBody, true);
        BasicPostAsyncHttp.MyJsonHttpResponseHandler.post(handler, new Runnable() {
            @Override
            public void run() {
                handler.onFailure(statusCode, headers, error, responseBody, response);
            }
        });
    }
}
