package com.tellazo.personal.activity.myown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.QuestionsSurveyListAdapter;
import com.tellazo.personal.entity.customer.QuestionSurvey;
import com.tellazo.personal.entity.json.customer.ResGetQeustionSurveyList;
import com.tellazo.personal.entity.json.setting.ReqQuestion;
import com.tellazo.personal.util.ui.view.RefreshableListView;
import com.tellazo.personal.util.ui.view.RefreshableListView.OnRefreshListener;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FooterClickListener;
import unnamed.LoadSurveysTask;
import unnamed.MyQuestionsHandler;
import unnamed.SurveyItemClickListener;

/**
 * Survey list with pull-to-refresh and a clickable footer for loading more.
 */
public class MyQuestionsSurveyActivity extends TitleActivity implements
    RefreshableListView.OnRefreshListener {

  public final static int REQUEST_CODE_QUESTION_ANSWER = 0;
  /**
   * loadAction selects the kind of the next load. It starts as ACTION_LOAD_LATEST. Only
   * setLoadActionMore switches it to ACTION_LOAD_MORE, and onRefresh and onActivityResult switch
   * it back.
   */
  public final static int ACTION_LOAD_LATEST = 1;
  public final static int ACTION_LOAD_MORE = 2;
  RefreshableListView listView;
  public List<QuestionSurvey> surveys = new ArrayList<QuestionSurvey>();
  public ResGetQeustionSurveyList surveyList = null;
  public QuestionsSurveyListAdapter adapter;
  private View headerView;
  private LinearLayout footerLayout;
  private ProgressBar footerProgress;
  private TextView footerText;
  private ReqQuestion request;
  private int loadAction = ACTION_LOAD_LATEST;
  /**
   * -1 means no survey has been selected. onActivityResult reloads only after setSelectedIndex has
   * stored a value.
   */
  private int selectedIndex = -1;

  public static void setRequest(MyQuestionsSurveyActivity activity,
      ReqQuestion request) {
    activity.request = request;
  }

  public static ReqQuestion getRequest(MyQuestionsSurveyActivity activity) {
    return activity.request;
  }

  public static ProgressBar getFooterProgress(MyQuestionsSurveyActivity activity) {
    return activity.footerProgress;
  }

  public static TextView getFooterText(MyQuestionsSurveyActivity activity) {
    return activity.footerText;
  }

  public static int getLoadAction(MyQuestionsSurveyActivity activity) {
    return activity.loadAction;
  }

  public static void setLoadActionMore(MyQuestionsSurveyActivity activity) {
    activity.loadAction = ACTION_LOAD_MORE;
  }

  public static void setSelectedIndex(MyQuestionsSurveyActivity activity,
      int index) {
    activity.selectedIndex = index;
  }

  private static final String className = MyQuestionsSurveyActivity.class.getSimpleName();

  @Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_questionsurvey_list);
    // In debug mode the class name is shown as the title instead of the string resource.
    if (isDebugMode())
      setTitle(className);
    else
      setTitle(getText(R.string.my_msg_title_questionsurvey));

    listView = (RefreshableListView) findViewById(R.id.refreshablelistview);
    adapter = new QuestionsSurveyListAdapter(this, surveys);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new SurveyItemClickListener(this));
    // Despite its name, headerView is inflated from the footer layout and added as the list
    // footer.
    headerView = LayoutInflater.from(this).inflate(R.layout.item_list_footer,
        null);
    footerLayout = (LinearLayout) headerView
        .findViewById(R.id.refresh_list_footer_Layout);
    footerProgress = (ProgressBar) headerView
        .findViewById(R.id.pull_to_refresh_progress);
    footerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
    footerText.setText(getString(R.string.refreshable_listview_footer));
    listView.addFooterView(headerView);
    listView.setOnRefreshListener(this);
    footerLayout.setOnClickListener(new FooterClickListener(this));

    loadSurveys();
  }

  @Override
public void onResume() {
    super.onResume();
  }

  private void loadSurveys() {
    LoadSurveysTask task = new LoadSurveysTask(this, this);
    task.run();
  }

  public static void reloadSurveys(MyQuestionsSurveyActivity activity) {
    activity.loadSurveys();
  }

  @Override
  public void onRefresh() {
    // The refresh indicator is cleared before loading starts, not when the data arrives.
    listView.onRefreshComplete();
    loadAction = ACTION_LOAD_LATEST;
    loadSurveys();
  }

  public Handler handler = new MyQuestionsHandler(this);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads from the latest only when the answer screen returns RESULT_OK after a survey was
    // selected. selectedIndex is not reset here.
    if (requestCode == REQUEST_CODE_QUESTION_ANSWER
        && resultCode == RESULT_OK && selectedIndex != -1) {
      loadAction = ACTION_LOAD_LATEST;
      loadSurveys();
    }
  }
}
