/*
 * Counterpart for PostAsyncHttp requests. It finds the request through PostAsyncHttp.getHttp, then
 * that request's context, and shows http_request_failed there. No detail of the failure is
 * carried.
 */
package unnamed;

import com.brasarel.infylib.R;
import com.brasarel.utils.UIUtil;
import com.tellazo.personal.net.PostAsyncHttp;

/**
 * Tells the user that no answer came (no connection or a timeout).
 */
public class ShowNetworkErrorRunnable2 implements Runnable {
    private final PostAsyncHttp.MyJsonHttpResponseHandler handler;

    public ShowNetworkErrorRunnable2(PostAsyncHttp.MyJsonHttpResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        UIUtil.showErrorMessage(PostAsyncHttp.getContext(PostAsyncHttp.getHttp(handler)), R.string.http_request_failed);
    }
}
