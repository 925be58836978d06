/*
 * Shows the error reply's return message in the context of the request that received it, found
 * through the response handler's request. As a Runnable it can be posted to the main thread from
 * the network callback.
 */
package unnamed;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.entity.json.ResponseErrorMessage;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Shows the returnMsg of an error reply.
 */
public class ShowErrorMessageRunnable implements Runnable {
    private final BasicPostAsyncHttp.MyJsonHttpResponseHandler handler;
    private final ResponseErrorMessage error;

    public ShowErrorMessageRunnable(BasicPostAsyncHttp.MyJsonHttpResponseHandler handler, ResponseErrorMessage error) {
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void run() {
        // The context is looked up when the runnable runs, not when it is built.
        UIUtil.showErrorMessage(BasicPostAsyncHttp.getContext(BasicPostAsyncHttp.MyJsonHttpResponseHandler.getHttp(handler)),
                error.getReturnMessage());
    }
}
