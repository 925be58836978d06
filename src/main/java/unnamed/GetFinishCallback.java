/*
 * Runs helper.onFinish on the UI thread after a GET, with no message; GetFailureCallback does the
 * same and adds a failure note.
 */
package unnamed;

import com.brasarel.utils.http.HttpConnHelper;

/**
 * Posted to the UI thread when a GET of HttpConnHelper is over: closes its progress dialog.
 */
public class GetFinishCallback implements Runnable {
    private final HttpConnHelper helper;

    public GetFinishCallback(HttpConnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.onFinish();
    }
}
