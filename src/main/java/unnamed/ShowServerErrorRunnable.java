/*
 * When run, shows the text given at construction in the context of the handler's request. The
 * caller extracts that text; this class only displays it.
 */
package unnamed;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * Shows the title of a server error page (status 5xx).
 */
public class ShowServerErrorRunnable implements Runnable {
    private final BasicPostAsyncHttp.MyJsonHttpResponseHandler handler;
    private final String msg;

    public ShowServerErrorRunnable(BasicPostAsyncHttp.MyJsonHttpResponseHandler handler, String msg) {
        this.handler = handler;
        this.msg = msg;
    }

    @Override
    public void run() {
        UIUtil.showErrorMessage(BasicPostAsyncHttp.getContext(BasicPostAsyncHttp.MyJsonHttpResponseHandler.getHttp(handler)), msg);
    }
}
