/*
 * Reads the current message id from the PushMessageDetailActivity and asks the activity to mark
 * that message read.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.message.PushMessageDetailActivity;

/**
 * "Read" button of a pushed message: marks it read.
 */
public class PushReadClickListener implements View.OnClickListener {
    private final PushMessageDetailActivity activity;

    public PushReadClickListener(PushMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = PushMessageDetailActivity.getMessageId(activity);
        // With no message id the tap does nothing.
        if (id != null) {
            activity.markRead(id);
        }
    }
}
