/*
 * Posts the message id to "readMessage" through AccountPostTask. On a result, it sends
 * MessageHandler.MSG_READ with the response to the detail activity's handler, which sets the read
 * time there and tells the unread counters.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.message.PushMessageDetailActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.message.ReqFindMessage;

/**
 * "readMessage": marks the pushed message read.
 */
public class MarkReadTask extends AccountPostTask {
    private final PushMessageDetailActivity activity;

    public MarkReadTask(Context context, PushMessageDetailActivity activity, String messageId) {
        super(context, "readMessage", new ReqFindMessage(messageId), BasicResponse.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = PushMessageDetailActivity.getHandler(activity);
        handler.sendMessage(handler.obtainMessage(MessageHandler.MSG_READ, response));
    }
}
