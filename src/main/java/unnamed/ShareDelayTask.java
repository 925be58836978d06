/*
 * When run, starts the Weibo share through the activity unless the activity is already finishing.
 * This way a closing screen never starts a share.
 */
package unnamed;

import com.tellazo.personal.wxapi.WBShareActivity;

/**
 * Starts the Weibo share once the share screen has been shown for a moment.
 */
public class ShareDelayTask implements Runnable {
    private final WBShareActivity activity;

    public ShareDelayTask(WBShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            WBShareActivity.shareToWeibo(activity);
        }
    }
}
