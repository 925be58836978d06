/*
 * Loads one survey's questions with this object acting as its own IPostHttpHandler. run() starts a
 * BasicPostAsyncHttp that asks this object for the body, the API name and the parser, then passes
 * the parsed result to processMyResponse. A usable result is stored on the activity as the survey
 * detail and its item list. After that, SurveyDetailHandler.MSG_DETAIL_LOADED is sent to the
 * activity's handler.
 */
package unnamed;

import android.content.Context;

import com.tellazo.personal.activity.myown.MyQuestionsSurveyListActivity;
import com.tellazo.personal.entity.customer.QuestionSurveyDetail;
import com.tellazo.personal.entity.customer.QuestionSurveySubmit;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * The questions of one survey (getQuestionSurveyDetail, body {"surveyId": n}).
 */
public class LoadSurveyDetailTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	private final Context context;
	private final MyQuestionsSurveyListActivity activity;
	private final String surveyId;

	public LoadSurveyDetailTask(Context context, MyQuestionsSurveyListActivity activity, String surveyId) {
		this.context = context;
		this.activity = activity;
		this.surveyId = surveyId;
	}

	@Override
	public void run() {
		// Each run builds a new BasicPostAsyncHttp, so the same task can be run again for a fresh
		// request.
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		// surveyId must be a decimal integer string: "12" gives 12. A value such as "abc", or
		// null, makes Integer.valueOf throw NumberFormatException when the body is built.
		return new QuestionSurveySubmit(Integer.valueOf(surveyId), null);
	}

	@Override
	public String getMyAPI() {
		return "getQuestionSurveyDetail";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, QuestionSurveyDetail.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		QuestionSurveyDetail detail = (QuestionSurveyDetail) theObjToProcess;
		// A null detail or a detail without items sends no message, so the screen gets no signal
		// in that case.
		if (detail != null && detail.getItems() != null) {
			// Detail and items are stored before the message is sent, so the handler finds both
			// already set.
			MyQuestionsSurveyListActivity.setSurveyDetail(activity, detail);
			MyQuestionsSurveyListActivity.setQuestionItems(activity, detail.getItems());
			MyQuestionsSurveyListActivity.getHandler(activity).sendEmptyMessage(SurveyDetailHandler.MSG_DETAIL_LOADED);
		}
	}
}
