/*
 * Marks the shown system message read when its button is tapped, through the activity's markRead.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.entity.MessageItem;

/**
 * "Read" button of a system message: marks the shown message read.
 */
public class SystemReadClickListener implements View.OnClickListener {
    private final SystemMessageDetailActivity activity;

    public SystemReadClickListener(SystemMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageItem message = SystemMessageDetailActivity.getMessage(activity);
        // Uses the loaded message's own id first. If no message has loaded yet, or it has no id,
        // it falls back to the id the activity holds. With neither, the tap does nothing.
        String id = message != null && message.getMsgId() != null ? message.getMsgId()
                : SystemMessageDetailActivity.getMessageId(activity);
        if (id != null) {
            activity.markRead(id);
        }
    }
}
