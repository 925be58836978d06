/*
 * Counterpart for PostAsyncHttp requests. It finds the request with PostAsyncHttp.getHttp, takes
 * that request's context, and shows the error reply's return message there.
 */
package unnamed;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.entity.json.ResponseErrorMessage;
import com.tellazo.personal.net.PostAsyncHttp;

/**
 * Shows the returnMsg of an error reply.
 */
public class ShowErrorMessageRunnable2 implements Runnable {
    private final PostAsyncHttp.MyJsonHttpResponseHandler handler;
    private final ResponseErrorMessage message;

    public ShowErrorMessageRunnable2(PostAsyncHttp.MyJsonHttpResponseHandler handler, ResponseErrorMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        // The message is read from the reply only when the runnable runs.
        UIUtil.showErrorMessage(PostAsyncHttp.getContext(PostAsyncHttp.getHttp(handler)), message.getReturnMessage());
    }
}
