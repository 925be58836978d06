/*
 * Counterpart for PostAsyncHttp requests. When run, it shows the given text in the context found
 * through PostAsyncHttp.getHttp and getContext.
 */
package unnamed;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.net.PostAsyncHttp;

/**
 * Shows the title of a server error page (status 5xx).
 */
public class ShowServerErrorRunnable2 implements Runnable {
    private final PostAsyncHttp.MyJsonHttpResponseHandler handler;
    private final String msg;

    public ShowServerErrorRunnable2(PostAsyncHttp.MyJsonHttpResponseHandler handler, String msg) {
        this.handler = handler;
        this.msg = msg;
    }

    @Override
    public void run() {
        UIUtil.showErrorMessage(PostAsyncHttp.getContext(PostAsyncHttp.getHttp(handler)), msg);
    }
}
