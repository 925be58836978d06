/*
 * Only calls the helper's onFinish so the progress dialog closes; unlike PostFailureCallback, it
 * shows no message.
 */
package unnamed;

import com.brasarel.utils.http.HttpConnHelper;

/**
 * Posted to the UI thread when a POST of HttpConnHelper is over: closes its progress dialog.
 */
public class PostFinishCallback implements Runnable {
    private final HttpConnHelper helper;

    public PostFinishCallback(HttpConnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.onFinish();
    }
}
