/*
 * Object that the first-run web page calls from JavaScript; startApp is its only
 * @JavascriptInterface method, so it is the only one the page can call.
 */
package unnamed;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.activity.HomeActivity;
import com.tellazo.personal.activity.Html5StartPageActivity;
import com.tellazo.personal.util.SharepreferenceUtils;

/**
 * The page's "localController": when the first-run pages end, remembers that they were seen
 * and opens the home screen.
 */
public class JavaScriptBridge {
    private final Html5StartPageActivity activity;

    public JavaScriptBridge(Html5StartPageActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void startApp() {
        // Saving startpagestarted in the start_page_init preferences records that the pages were
        // seen. The home screen is then started, and finish() drops the start page so going back
        // does not return to it.
        new SharepreferenceUtils(activity, "start_page_init").saveBooleanData("startpagestarted", true);
        Intent intent = new Intent();
        intent.setClass(activity, HomeActivity.class);
        activity.startActivity(intent);
        UIUtil.slide2NextScreen(activity);
        activity.finish();
    }
}
