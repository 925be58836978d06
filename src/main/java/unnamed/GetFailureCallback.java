/*
 * Runs on the UI thread after a failed GET: it lets the helper finish its request state, then
 * shows the library's generic failure text in the helper's activity.
 */
package unnamed;

import com.brasarel.infylib.R;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.http.HttpConnHelper;

/**
 * Posted to the UI thread when a GET of HttpConnHelper failed: closes its progress dialog and
 * tells the user.
 */
public class GetFailureCallback implements Runnable {
    private final HttpConnHelper helper;

    public GetFailureCallback(HttpConnHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.onFinish();
        UIUtil.showMessage(HttpConnHelper.getActivity(helper), R.string.http_request_failed);
    }
}
