/*
 * On MSG_SURVEYS_LOADED, merges the page held in activity.surveyList into the activity's survey
 * list, then sets the footer text and refreshes the adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.myown.MyQuestionsSurveyActivity;

/**
 * A page of surveys arrived: it replaces the list on a refresh, or is appended.
 */
public class MyQuestionsHandler extends Handler {
	public static final int MSG_SURVEYS_LOADED = 1;

	private final MyQuestionsSurveyActivity activity;

	public MyQuestionsHandler(MyQuestionsSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_SURVEYS_LOADED) {
			return;
		}
		// The spinner hides before the null check, so a failed load still stops it.
		MyQuestionsSurveyActivity.getFooterProgress(activity).setVisibility(View.GONE);
		if (activity.surveyList == null || activity.surveyList.getQuestionList() == null) {
			return;
		}
		// Any other load action keeps the existing rows and appends.
		if (MyQuestionsSurveyActivity.getLoadAction(activity) == MyQuestionsSurveyActivity.ACTION_LOAD_LATEST) {
			activity.surveys.clear();
		}
		activity.surveys.addAll(activity.surveyList.getQuestionList());
		// A page of at least PAGE_SIZE offers more, and a shorter one ends paging.
		MyQuestionsSurveyActivity.getFooterText(activity).setText(
				activity.surveyList.getQuestionList().size() >= LoadSurveysTask.PAGE_SIZE ? R.string.load_more : R.string.no_more);
		activity.adapter.notifyDataSetChanged();
	}
}
