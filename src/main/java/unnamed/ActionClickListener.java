/*
 * One listener class serves three activities: the constructor used sets one activity field and
 * leaves the others null, and onClick checks them in order to pick the action. Each action works
 * through static accessors or methods of its activity, so the activity holds the state and this
 * class only sequences the calls.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.activity.myown.MyQuestionsSurveyListActivity;
import com.tellazo.personal.activity.settings.UpdatePersonaInforActivity;
import com.tellazo.personal.entity.MessageItem;
import com.tellazo.personal.entity.json.setting.ReqUpLoadPersonalInfo;
import com.tellazo.personal.entity.json.setting.ResShowPersonalInfo;

/**
 * Title action of three screens: submit of the personal info edit (when the form is valid),
 * delete of a system message, and submit of a survey's answers.
 */
public class ActionClickListener implements View.OnClickListener {
    private final UpdatePersonaInforActivity updateActivity;
    private final SystemMessageDetailActivity messageActivity;
    private final MyQuestionsSurveyListActivity surveyActivity;

    public ActionClickListener(UpdatePersonaInforActivity activity, byte unused) {
        this.updateActivity = activity;
        this.messageActivity = null;
        this.surveyActivity = null;
    }

    public ActionClickListener(SystemMessageDetailActivity activity) {
        this.updateActivity = null;
        this.messageActivity = activity;
        this.surveyActivity = null;
    }

    public ActionClickListener(MyQuestionsSurveyListActivity activity) {
        this.updateActivity = null;
        this.messageActivity = null;
        this.surveyActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (updateActivity != null) {
            ResShowPersonalInfo info = UpdatePersonaInforActivity.getFragment(updateActivity).getEditData();
            // A null result from getEditData ends the tap with nothing uploaded.
            if (info == null) {
                return;
            }
            // The info is stored and the request built before uploadInfo, which takes only the
            // activity and so must find both already set.
            UpdatePersonaInforActivity.setPersonalInfo(updateActivity, info);
            UpdatePersonaInforActivity.setUploadRequest(updateActivity, new ReqUpLoadPersonalInfo(info));
            UpdatePersonaInforActivity.uploadInfo(updateActivity);
        } else if (messageActivity != null) {
            MessageItem message = SystemMessageDetailActivity.getMessage(messageActivity);
            // The loaded message's id is preferred; the id the activity stores separately is the
            // fallback when the message or its id is null.
            String id = message != null && message.getMsgId() != null ? message.getMsgId()
                    : SystemMessageDetailActivity.getMessageId(messageActivity);
            // With no id from either source, the tap does nothing.
            if (id != null) {
                messageActivity.deleteMsg(id);
            }
        } else {
            // Validation happens inside the activity; this branch runs whenever neither of the
            // other activities is set.
            MyQuestionsSurveyListActivity.validateAndSubmit(surveyActivity);
        }
    }
}
