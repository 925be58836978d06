/*
 * Loads every URL the page navigates to in the same web view and returns true, so the web view
 * treats the navigation as handled and does not pass it to another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellazo.personal.activity.Html5StartPageActivity;

/**
 * Keeps the links of the first-run pages inside the web view.
 */
public class Html5WebViewClient extends WebViewClient {
    private final Html5StartPageActivity activity;

    public Html5WebViewClient(Html5StartPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
