/*
 * AccountPostTask that posts a ReqDeleteMessage for the given id to deleteMessage and parses the
 * reply as a BasicResponse. The result goes on to the message detail screen's handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.message.ReqDeleteMessage;

/**
 * "deleteMessage": deletes one message.
 */
public class DeleteMsgTask extends AccountPostTask {
    private final SystemMessageDetailActivity activity;

    public DeleteMsgTask(Context context, SystemMessageDetailActivity activity, String messageId) {
        super(context, "deleteMessage", new ReqDeleteMessage(messageId), BasicResponse.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = SystemMessageDetailActivity.getHandler(activity);
        // The response travels as the message's obj under SystemMessageHandler.MSG_DELETED, so the
        // handler can read it.
        handler.sendMessage(handler.obtainMessage(SystemMessageHandler.MSG_DELETED, response));
    }
}
