/*
 * Gives three list screens one footer click handler. Each constructor sets exactly one target and
 * leaves the other two null, and onClick checks them in a fixed order to pick the screen. For the
 * chosen screen it shows the footer progress, switches the screen's load action to "more", and
 * only then starts the request, so the request runs in load-more mode.
 */
package unnamed;

import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.message.SystemMessageListFragment;
import com.tellazo.personal.activity.myown.MyQuestionsSurveyActivity;
import com.tellazo.personal.activity.myown.MyShowActivityList;

/**
 * "Load more" footer of the message list, the survey list and the activity list: shows the
 * footer's progress and loads the next page.
 */
public class FooterClickListener implements View.OnClickListener {
    /**
     * At most one of these three is non-null, and the order of the checks in onClick relies on
     * that.
     */
    private final SystemMessageListFragment messageFragment;
    private final MyQuestionsSurveyActivity surveyActivity;
    private final MyShowActivityList activityList;

    public FooterClickListener(SystemMessageListFragment fragment) {
        this.messageFragment = fragment;
        this.surveyActivity = null;
        this.activityList = null;
    }

    public FooterClickListener(MyQuestionsSurveyActivity activity) {
        this.messageFragment = null;
        this.surveyActivity = activity;
        this.activityList = null;
    }

    public FooterClickListener(MyShowActivityList activity) {
        this.messageFragment = null;
        this.surveyActivity = null;
        this.activityList = activity;
    }

    @Override
    public void onClick(View v) {
        if (messageFragment != null) {
            SystemMessageListFragment.getFooterProgress(messageFragment).setVisibility(View.VISIBLE);
            // Only the message list changes its footer text; the other two screens show just the
            // progress.
            SystemMessageListFragment.getFooterText(messageFragment).setText(R.string.loading_messages);
            // Set before loadMessages so the load runs in load-more mode.
            SystemMessageListFragment.setLoadMore(messageFragment);
            SystemMessageListFragment.loadMessages(messageFragment);
        } else if (surveyActivity != null) {
            MyQuestionsSurveyActivity.getFooterProgress(surveyActivity).setVisibility(View.VISIBLE);
            MyQuestionsSurveyActivity.setLoadActionMore(surveyActivity);
            MyQuestionsSurveyActivity.reloadSurveys(surveyActivity);
        } else {
            MyShowActivityList.getProgressBar(activityList).setVisibility(View.VISIBLE);
            MyShowActivityList.setActionLoadMore(activityList);
            MyShowActivityList.requestActivities(activityList);
        }
    }
}
