/*
 * Receives the Weibo SDK's cancel callback for its download prompt. It shows a short toast and
 * then finishes the share activity, which returns the user to the screen below.
 */
package unnamed;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.tellazo.personal.wxapi.WBShareActivity;

/**
 * The user declined to install the Weibo client: nothing can be shared, so the share screen closes.
 */
public class WeiboDownloadListener implements IWeiboDownloadListener {
    private final WBShareActivity activity;

    public WeiboDownloadListener(WBShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "cancel download", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
