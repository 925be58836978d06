package unnamed;

import android.view.View;

import com.tellazo.personal.activity.message.SystemMessageDetailActivity;
import com.tellazo.personal.activity.myown.MyQuestionsSurveyListActivity;
import com.tellazo.personal.activity.settings.UpdatePersonaInforActivity;

/**
 * The title-bar action of three screens: delete the shown message, save the personal information,
 * submit the survey answers.
 */
public class ActionClickListener implements View.OnClickListener {
	private final SystemMessageDetailActivity messageActivity;
	private final UpdatePersonaInforActivity personalActivity;
	private final MyQuestionsSurveyListActivity surveyActivity;

	public ActionClickListener(SystemMessageDetailActivity activity) {
		this.messageActivity = activity;
		this.personalActivity = null;
		this.surveyActivity = null;
	}

	public ActionClickListener(UpdatePersonaInforActivity activity, byte unused) {
		this.messageActivity = null;
		this.personalActivity = activity;
		this.surveyActivity = null;
	}

	public ActionClickListener(MyQuestionsSurveyListActivity activity) {
		this.messageActivity = null;
		this.personalActivity = null;
		this.surveyActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (messageActivity != null) {
			messageActivity.deleteMsg(SystemMessageDetailActivity.getMessageId(messageActivity));
		} else if (personalActivity != null) {
			UpdatePersonaInforActivity.uploadInfo(personalActivity);
		} else {
			MyQuestionsSurveyListActivity.validateAndSubmit(surveyActivity);
		}
	}
}
