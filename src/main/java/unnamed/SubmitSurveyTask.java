/*
 * Posts a survey's answers to the submitQuestionSurvey API and, once a reply comes back, tells the
 * survey list activity's handler that the answers were submitted. run() creates a
 * BasicPostAsyncHttp with this object as its IPostHttpHandler. That makes this one instance supply
 * the request body, the API name, the reply parsing and the reply handling.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.myown.MyQuestionsSurveyListActivity;
import com.tellazo.personal.entity.customer.QuestionSurveySubmit;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;

import java.util.List;

/**
 * Sends the answers of the survey (submitQuestionSurvey).
 */
public class SubmitSurveyTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyQuestionsSurveyListActivity activity;
	private final List<QuestionSurveySubmit.Question> questions;

	public SubmitSurveyTask(Context context, MyQuestionsSurveyListActivity activity, List<QuestionSurveySubmit.Question> questions) {
		this.context = context;
		this.activity = activity;
		this.questions = questions;
	}

	@Override
	public void run() {
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// The survey id is read from the activity only when the body is built, not when the task
		// is constructed, so it reflects the activity's state at send time.
		return new QuestionSurveySubmit(Integer.valueOf(MyQuestionsSurveyListActivity.getSurveyId(activity)), questions);
	}

	@Override
	public String getMyAPI() {
		return "submitQuestionSurvey";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, BasicResponse.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// The reply's content is not inspected. Any reply that reaches here sends MSG_SUBMITTED,
		// and SurveyDetailHandler then shows the success message and closes the activity.
		MyQuestionsSurveyListActivity.getHandler(activity).sendEmptyMessage(SurveyDetailHandler.MSG_SUBMITTED);
	}
}
