/*
 * Calls the helper's executeHttpPost on whichever thread runs this runnable, so the request is
 * sent there.
 */
package unnamed;

import com.brasarel.utils.http.HttpConnHelper;

/**
 * HttpConnHelper.run() for POST: sends the request on the worker thread.
 */
public class PostRequestTask implements Runnable {
    private final HttpConnHelper helper;

    public PostRequestTask(HttpConnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.executeHttpPost();
    }
}
