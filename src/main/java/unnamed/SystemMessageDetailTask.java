/*
 * Fetches one message by id from findMessage through AccountPostTask, parsing the reply as
 * MessageItem. The reply goes to the detail activity's handler as MSG_DETAIL, where
 * SystemMessageHandler stores and shows it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.message.ReqFindMessage;
import com.tellazo.personal.entity.MessageItem;

/**
 * "findMessage": one message of the user.
 */
public class SystemMessageDetailTask extends AccountPostTask {
    private final SystemMessageDetailActivity activity;

    public SystemMessageDetailTask(Context context, SystemMessageDetailActivity activity, String messageId) {
        super(context, "findMessage", new ReqFindMessage(messageId), MessageItem.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = SystemMessageDetailActivity.getHandler(activity);
        // The MSG_DETAIL case casts msg.obj to MessageItem, so the response class given to the
        // superclass must stay MessageItem.
        handler.sendMessage(handler.obtainMessage(SystemMessageHandler.MSG_DETAIL, response));
    }
}
