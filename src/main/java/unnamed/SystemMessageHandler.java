/*
 * Applies the system message tasks' results to the detail activity on its handler. MSG_DETAIL
 * stores the fetched item and its id, then binds it. MSG_READ stamps the stored item with the
 * current time, records it locally as read, broadcasts the unread change and rebinds. MSG_DELETED
 * records the id as read and closes with RESULT_OK. Because the stored message is shared state,
 * MSG_READ only does something after a MSG_DETAIL has stored an item.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.brasarel.utils.TimeHelper;
import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.entity.MessageItem;
import com.tellazo.personal.util.Utils;

/**
 * System message results: the detail shown; the message read (the list hears of it, and in
 * force-read mode the next unread message follows); the message deleted (the list drops it).
 */
public class SystemMessageHandler extends Handler {
    public static final int MSG_DETAIL = 1, MSG_READ = 2, MSG_DELETED = 3;
    private final SystemMessageDetailActivity activity;

    public SystemMessageHandler(SystemMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DETAIL:
                MessageItem item = (MessageItem) msg.obj;
                SystemMessageDetailActivity.setMessage(activity, item);
                // The id comes from the returned item, so later read and delete steps use the
                // item's own id.
                SystemMessageDetailActivity.setMessageId(activity, item.getMsgId());
                SystemMessageDetailActivity.bindMessage(activity, item);
                break;
            case MSG_READ:
                MessageItem read = SystemMessageDetailActivity.getMessage(activity);
                // A read result that arrives before any detail has loaded is ignored, because
                // there is no local item to update.
                if (read == null) {
                    return;
                }
                read.setReadTime(TimeHelper.dateToString(Utils.getCurrentDate().getTime()));
                SystemMessageDetailActivity.markLocalRead(read.getMsgId(), true);
                SystemMessageDetailActivity.sendUnreadBroadcast(activity);
                SystemMessageDetailActivity.bindMessage(activity, read);
                // In force-read mode, reading one message fetches the first unread one. This steps
                // the user through all unread messages, and the screen closes when none is left.
                if (SystemMessageDetailActivity.isForceRead(activity)) {
                    MessageItem next = SystemMessageDetailActivity.getFirstUnreadMessage();
                    if (next != null) {
                        activity.getMessageDetail(next.getMsgId());
                    } else {
                        activity.finish();
                    }
                }
                break;
            case MSG_DELETED:
                String id = SystemMessageDetailActivity.getMessageId(activity);
                if (id != null) {
                    // A null id skips the local mark, but the screen still returns RESULT_OK and
                    // closes.
                    SystemMessageDetailActivity.markLocalRead(id, true);
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
        }
    }
}
