/*
 * Handles the submit reply on the handler's thread: on MSG_SUBMIT_OK it stores the reply on the
 * activity, shows the thanks toast and finishes. Other messages do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.ui.view.CustomToast;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.FeedBackActivity;
import com.tellazo.personal.entity.json.setting.ResFeedback;

/**
 * Result of a feedback submit: thanks the user and closes the screen.
 */
public class FeedBackHandler extends Handler {
    /**
     * Senders must use this what value and put a ResFeedback in obj, or the cast below fails.
     */
    public static final int MSG_SUBMIT_OK = 1;
    private final FeedBackActivity activity;

    public FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SUBMIT_OK) {
            // An obj of another type throws ClassCastException, while a null obj passes through.
            FeedBackActivity.setFeedback(activity, (ResFeedback) msg.obj);
            CustomToast toast = FeedBackActivity.getToast(activity);
            toast.setToastText(R.string.toast_feedback_ok);
            toast.show();
            activity.finish();
        }
    }
}
