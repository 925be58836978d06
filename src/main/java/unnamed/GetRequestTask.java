/*
 * Wraps helper.executeHttpGet as a Runnable so the GET can run on a worker thread instead of the
 * caller's.
 */
package unnamed;

import com.brasarel.utils.http.HttpConnHelper;

/**
 * HttpConnHelper.run() for GET: sends the request on the worker thread.
 */
public class GetRequestTask implements Runnable {
    private final HttpConnHelper helper;

    public GetRequestTask(HttpConnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.executeHttpGet();
    }
}
