/*
 * Opens MyQuestionsSurveyActivity from the my-own screen when the survey row is tapped, with the
 * forward slide.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import com.tellazo.personal.activity.myown.MyQuestionsSurveyActivity;
import com.tellazo.personal.activity.myown.MyOwnActivity;
import com.brasarel.utils.UIUtil;

/**
 * The survey row: the surveys the user can answer.
 */
public class SurveyClickListener implements View.OnClickListener {
	private final MyOwnActivity activity;

	public SurveyClickListener(MyOwnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyQuestionsSurveyActivity.class));
		// Called after startActivity, the same order every forward navigation in these listeners
		// uses.
		UIUtil.slide2NextScreen(activity);
	}
}
