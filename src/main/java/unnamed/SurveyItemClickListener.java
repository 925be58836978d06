/*
 * Maps a tapped list row to an entry in the activity's surveys list and records it as the selected
 * index. It then opens MyQuestionsSurveyListActivity with that survey's id as the surveyId extra
 * and waits for a result under REQUEST_CODE_QUESTION_ANSWER.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tellazo.personal.activity.myown.MyQuestionsSurveyActivity;
import com.tellazo.personal.activity.myown.MyQuestionsSurveyListActivity;
import com.tellazo.personal.entity.customer.QuestionSurvey;
import com.brasarel.utils.UIUtil;

/**
 * A survey tapped in the list opens its questions. The pull header is row 0.
 */
public class SurveyItemClickListener implements AdapterView.OnItemClickListener {
	private final MyQuestionsSurveyActivity activity;

	public SurveyItemClickListener(MyQuestionsSurveyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are shifted by one for the header: position 1 is surveys[0], and position
		// 0 gives index -1.
		int index = position - 1;
		// Header taps and positions past the end of the list are dropped here instead of causing
		// an IndexOutOfBoundsException in get().
		if (index < 0 || index >= activity.surveys.size()) {
			return;
		}
		QuestionSurvey survey = activity.surveys.get(index);
		MyQuestionsSurveyActivity.setSelectedIndex(activity, index);
		Intent intent = new Intent(activity, MyQuestionsSurveyListActivity.class);
		intent.putExtra("surveyId", survey.getSurveyId());
		activity.startActivityForResult(intent, MyQuestionsSurveyActivity.REQUEST_CODE_QUESTION_ANSWER);
		UIUtil.slide2NextScreen(activity);
	}
}
