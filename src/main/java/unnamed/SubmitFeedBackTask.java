/*
 * Posts the feedback text through AccountPostTask, with ReqFeedback as the body and ResFeedback as
 * the reply type. On success it sends FeedBackHandler.MSG_SUBMIT_OK with the reply to the feedback
 * activity's Handler. No refusal handling is defined here, so a refusal gets AccountPostTask's own
 * behaviour.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.activity.settings.FeedBackActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.setting.ResFeedback;

/**
 * "feedback": sends the user's text.
 */
public class SubmitFeedBackTask extends AccountPostTask {
    private final FeedBackActivity activity;

    public SubmitFeedBackTask(Context context, FeedBackActivity activity, String content) {
        super(context, "feedback", new ReqFeedback(content), ResFeedback.class);
        this.activity = activity;
    }

    @Override
    protected void onResult(BasicResponse response) {
        Handler handler = FeedBackActivity.getHandler(activity);
        // The whole reply object is carried on the message for the handler to read.
        handler.sendMessage(handler.obtainMessage(FeedBackHandler.MSG_SUBMIT_OK, response));
    }

    static class ReqFeedback extends BasicRequest {
        private final String content;

        ReqFeedback(String content) {
            this.content = content;
        }
    }
}
