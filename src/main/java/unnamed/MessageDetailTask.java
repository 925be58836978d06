/*
 * Posts the message id to "findMessage" with MessageItem as the response class. It sends the
 * result as MessageHandler.MSG_DETAIL to the detail activity's handler, which stores and shows it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.message.PushMessageDetailActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.message.ReqFindMessage;
import com.tellazo.personal.entity.MessageItem;

/**
 * "findMessage": the pushed message.
 */
public class MessageDetailTask extends AccountPostTask {
    private final PushMessageDetailActivity activity;

    public MessageDetailTask(Context context, PushMessageDetailActivity activity, String messageId) {
        super(context, "findMessage", new ReqFindMessage(messageId), MessageItem.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = PushMessageDetailActivity.getHandler(activity);
        // MessageHandler casts msg.obj to MessageItem, which matches the class given to super.
        handler.sendMessage(handler.obtainMessage(MessageHandler.MSG_DETAIL, response));
    }
}
