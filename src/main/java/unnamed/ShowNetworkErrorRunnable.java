/*
 * When run, shows the library's http_request_failed text in the context of the request that the
 * response handler belongs to. It carries no detail of the failure itself.
 */
package unnamed;

import com.brasarel.infylib.R;
import com.brasarel.utils.UIUtil;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Tells the user that no answer came (no connection or a timeout).
 */
public class ShowNetworkErrorRunnable implements Runnable {
    private final BasicPostAsyncHttp.MyJsonHttpResponseHandler handler;

    public ShowNetworkErrorRunnable(BasicPostAsyncHttp.MyJsonHttpResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        UIUtil.showErrorMessage(BasicPostAsyncHttp.getContext(BasicPostAsyncHttp.MyJsonHttpResponseHandler.getHttp(handler)),
                R.string.http_request_failed);
    }
}
