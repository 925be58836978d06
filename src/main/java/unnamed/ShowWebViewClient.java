/*
 * Loads every tapped link in the same WebView and returns true, so the system does not pass the
 * link to a browser or another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellazo.personal.activity.home.ShowWebViewActivity;

/**
 * Keeps the links of the page shown inside the web view.
 */
public class ShowWebViewClient extends WebViewClient {
    private final ShowWebViewActivity activity;

    public ShowWebViewClient(ShowWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
