/*
 * Parses a successful reply in run, then posts a second Runnable through the handler's static
 * post, and that Runnable calls onSuccess with the status, headers, raw body and parsed response.
 * The fields are fixed at construction. The same handler both parses and receives the result.
 */
package unnamed;

import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import org.apache.http.Header;

/**
 * Parses a successful reply off the response thread, then hands the result to the handler's
 * detailed onSuccess on the handler's thread.
 */
public class ProcessSuccessRunnable implements Runnable {
    private final BasicPostAsyncHttp.MyJsonHttpResponseHandler handler;
    private final String responseBody;
    private final int statusCode;
    private final Header[] headers;

    public ProcessSuccessRunnable(BasicPostAsyncHttp.MyJsonHttpResponseHandler handler, String responseBody,
            int statusCode, Header[] headers) {
        this.handler = handler;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public void run() {
        // Passing false marks this as the success parse, against true in ProcessFailureRunnable.
        // The parsed object is final so the posted Runnable can use it.
        final BasicResponse response = handler.parseResponse(responseBody, false);
        BasicPostAsyncHttp.MyJsonHttpResponseHandler.post(handler, new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(statusCode, headers, responseBody, response);
            }
        });
    }
}
