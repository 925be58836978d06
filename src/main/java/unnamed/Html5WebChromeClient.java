/*
 * Turns each JavaScript alert of the first-run web view into an app message instead of a dialog.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.Html5StartPageActivity;

/**
 * Shows the JavaScript alerts of the first-run pages as a message.
 */
public class Html5WebChromeClient extends WebChromeClient {
    private final Html5StartPageActivity activity;

    public Html5WebChromeClient(Html5StartPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        UIUtil.showMessage(activity, message);
        // Confirming lets the page's script carry on; returning true tells the web view it needs
        // no dialog of its own.
        result.confirm();
        return true;
    }
}
