/*
 * Runs on the survey list activity's handler and reacts to two codes. MSG_DETAIL_LOADED shows the
 * loaded questions. MSG_SUBMITTED, sent by SubmitSurveyTask, shows a success message, returns
 * RESULT_OK and closes the activity. Other codes are ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.myown.MyQuestionsSurveyListActivity;
import com.brasarel.utils.UIUtil;

/**
 * The survey's questions arrived (they are shown), or the answers were received (thanks, and back
 * to the list, which reloads).
 */
public class SurveyDetailHandler extends Handler {
	public static final int MSG_DETAIL_LOADED = 1;
	public static final int MSG_SUBMITTED = 2;

	private final MyQuestionsSurveyListActivity activity;

	public SurveyDetailHandler(MyQuestionsSurveyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_DETAIL_LOADED) {
			MyQuestionsSurveyListActivity.showQuestions(activity);
		} else if (msg.what == MSG_SUBMITTED) {
			UIUtil.showMessage(activity, R.string.survey_submit_success);
			// The result has to be set before finish() for the screen that started this one to
			// receive it.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
