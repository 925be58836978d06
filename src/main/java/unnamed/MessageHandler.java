/*
 * Handles the two results posted for the pushed-message detail screen, working through static
 * accessors of the activity. MSG_DETAIL from MessageDetailTask stores the item and binds it to the
 * views. MSG_READ from MarkReadTask updates the item already stored and then broadcasts
 * GET_UNREAD_MESSAGE.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.TimeHelper;
import com.tellazo.personal.activity.message.PushMessageDetailActivity;
import com.tellazo.personal.entity.MessageItem;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.Utils;

/**
 * Pushed message results: the detail shown; the message read (which releases force-read mode
 * and tells the unread counters).
 */
public class MessageHandler extends Handler {
    public static final int MSG_DETAIL = 1, MSG_READ = 2;
    private final PushMessageDetailActivity activity;

    public MessageHandler(PushMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DETAIL:
                MessageItem item = (MessageItem) msg.obj;
                PushMessageDetailActivity.setMessage(activity, item);
                PushMessageDetailActivity.bindMessage(activity, item);
                break;
            case MSG_READ:
                MessageItem read = PushMessageDetailActivity.getMessage(activity);
                // Force-read is cleared even when no message is stored or it has no type.
                PushMessageDetailActivity.clearForceRead(activity);
                if (read != null && read.getMsgType() != null) {
                    // The read time is set locally, to the current date formatted by TimeHelper,
                    // and the views are rebound without fetching the message again.
                    read.setReadTime(TimeHelper.dateToString(Utils.getCurrentDate().getTime()));
                    PushMessageDetailActivity.bindMessage(activity, read);
                }
                // Sent in every case, so unread counters refresh even when the shown item wasn't
                // updated.
                activity.sendBroadcast(new Intent(ReceiverAction.GET_UNREAD_MESSAGE));
                break;
        }
    }
}
