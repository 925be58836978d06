/*
 * Fetches a page of surveys. run() derives the start row from the activity's load action, stores
 * the request on the activity, shows the footer progress, and then starts BasicPostAsyncHttp with
 * this object as the handler. getMyRequestBody later reads that stored request back, so run() must
 * set it before the HTTP call begins. The parsed list is put in activity.surveyList, and
 * MyQuestionsHandler.MSG_SURVEYS_LOADED is sent without a payload.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tellazo.personal.activity.myown.MyQuestionsSurveyActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.customer.ResGetQeustionSurveyList;
import com.tellazo.personal.entity.json.setting.ReqQuestion;
import com.tellazo.personal.net.BasicPostAsyncHttp;

/**
 * One page of the surveys open to the user (getQuestionSurveyList): the first page on a refresh,
 * the next one on "load more".
 */
public class LoadSurveysTask implements Runnable, BasicPostAsyncHttp.IPostHttpHandler {
	public static final int PAGE_SIZE = 10;

	private final Context context;
	private final MyQuestionsSurveyActivity activity;

	public LoadSurveysTask(Context context, MyQuestionsSurveyActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean latest = MyQuestionsSurveyActivity.getLoadAction(activity) == MyQuestionsSurveyActivity.ACTION_LOAD_LATEST;
		// A refresh starts at row 0. Load-more starts at the number of surveys already held: with
		// 20 shown, the request is ReqQuestion(20, 10).
		MyQuestionsSurveyActivity.setRequest(activity, new ReqQuestion(latest ? 0 : activity.surveys.size(), PAGE_SIZE));
		// The footer progress is turned visible here; hiding it again is left to whoever handles
		// the loaded message.
		MyQuestionsSurveyActivity.getFooterProgress(activity).setVisibility(View.VISIBLE);
		new BasicPostAsyncHttp(context, this).run();
	}

	@Override
	public BasicRequest getMyRequestBody() {
		return MyQuestionsSurveyActivity.getRequest(activity);
	}

	@Override
	public String getMyAPI() {
		return "getQuestionSurveyList";
	}

	@Override
	public BasicResponse parseMyResponse(String jsonString) {
		return BasicResponse.toObject(jsonString, ResGetQeustionSurveyList.class);
	}

	@Override
	public void processMyResponse(BasicResponse theObjToProcess) {
		// The cast result is stored as it is, null included. The message carries nothing, so the
		// handler must read surveyList from the activity.
		activity.surveyList = (ResGetQeustionSurveyList) theObjToProcess;
		activity.handler.sendEmptyMessage(MyQuestionsHandler.MSG_SURVEYS_LOADED);
	}
}
