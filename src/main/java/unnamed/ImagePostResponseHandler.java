/*
 * Logs the result of an image upload: success at info level and failure at error level, each with
 * the status code and response text. The throwable passed on failure is not logged.
 */
package unnamed;

import com.brasarel.utils.DLog;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Answer of an image upload posted by HttpHelper.postImage: nobody waits on it, so it is only
 * logged.
 */
public class ImagePostResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = ImagePostResponseHandler.class.getSimpleName();

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        DLog.i(TAG, "statusCode:" + statusCode + " " + responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        DLog.e(TAG, "statusCode:" + statusCode + " " + responseString);
    }
}
