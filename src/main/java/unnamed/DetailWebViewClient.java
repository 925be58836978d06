/*
 * WebViewClient that loads every followed link in the same WebView.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;

/**
 * Keeps the product's detail page inside its web view.
 */
public class DetailWebViewClient extends WebViewClient {
    private final ProductDetailsActivity activity;

    public DetailWebViewClient(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this view instead of passing
        // the link to another app.
        view.loadUrl(url);
        return true;
    }
}
