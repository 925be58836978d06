/*
 * Validates and sends the feedback text. The input is trimmed; an empty result shows a toast and
 * stops, and any other result is submitted by the activity as trimmed.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.brasarel.utils.ui.view.CustomToast;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.settings.FeedBackActivity;

/**
 * Submit of the feedback screen: sends the text unless it is empty.
 */
public class FeedBackSubmitClickListener implements View.OnClickListener {
    private final FeedBackActivity activity;

    public FeedBackSubmitClickListener(FeedBackActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming first makes input of only spaces, such as "   ", become "" and count as empty.
        String content = FeedBackActivity.getFeedbackInput(activity).getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast toast = FeedBackActivity.getToast(activity);
            toast.setToastText(R.string.toast_feedback_empty);
            toast.show();
            return;
        }
        FeedBackActivity.submitFeedBack(activity, content);
    }
}
