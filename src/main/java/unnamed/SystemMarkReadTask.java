/*
 * Posts a message id to readMessage through AccountPostTask, parsing the reply as a plain
 * BasicResponse. The reply goes to the detail activity's handler as MSG_READ, where
 * SystemMessageHandler marks the stored message read.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.message.ReqFindMessage;

/**
 * "readMessage": marks one message read.
 */
public class SystemMarkReadTask extends AccountPostTask {
    private final SystemMessageDetailActivity activity;

    public SystemMarkReadTask(Context context, SystemMessageDetailActivity activity, String messageId) {
        super(context, "readMessage", new ReqFindMessage(messageId), BasicResponse.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = SystemMessageDetailActivity.getHandler(activity);
        // The response rides along as msg.obj, although the MSG_READ case does not read it.
        handler.sendMessage(handler.obtainMessage(SystemMessageHandler.MSG_READ, response));
    }
}
