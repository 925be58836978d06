/*
 * Dialog button that closes the dialog and passes the stored activity and answer list to
 * MyQuestionsSurveyListActivity.submitQuestionList.
 */
package unnamed;

import android.content.DialogInterface;

import com.tellazo.personal.activity.myown.MyQuestionsSurveyListActivity;
import com.tellazo.personal.entity.customer.QuestionSurveySubmit;

import java.util.List;

/**
 * "Continue" when not every question is answered: submits the answers given.
 */
public class ConfirmSubmitListener implements DialogInterface.OnClickListener {
	private final MyQuestionsSurveyListActivity activity;
	/**
	 * The field holds the caller's list itself, not a copy, so the list is submitted as it stands
	 * at click time, not as it was when the listener was built.
	 */
	private final List<QuestionSurveySubmit.Question> questions;

	public ConfirmSubmitListener(MyQuestionsSurveyListActivity activity, List<QuestionSurveySubmit.Question> questions) {
		this.activity = activity;
		this.questions = questions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MyQuestionsSurveyListActivity.submitQuestionList(activity, questions);
	}
}
