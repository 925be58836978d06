package com.tellazo.personal.activity.myown;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MyQuestionSurveyDetailListAdapter;
import com.tellazo.personal.entity.customer.QuestionSurveyDetail;
import com.tellazo.personal.entity.customer.QuestionSurveyDetail.QuestionItems;
import com.tellazo.personal.entity.customer.QuestionSurveySubmit;
import com.tellazo.personal.entity.customer.QuestionSurveySubmit.Question;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;
import com.brasarel.utils.ui.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.ConfirmSubmitListener;
import unnamed.LoadSurveyDetailTask;
import unnamed.SubmitSurveyTask;
import unnamed.SurveyDetailHandler;

/**
 * Screen for answering one survey. The survey id comes from the "surveyId" intent extra, and the
 * title-bar action submits the answers.
 */
public class MyQuestionsSurveyListActivity extends TitleActivity {

  private ListView listView;
  private QuestionSurveyDetail surveyDetail;
  private MyQuestionSurveyDetailListAdapter adapter;
  private List<QuestionSurveyDetail.QuestionItems> questionItems;
  private CustomToast toast;

  public static void setSurveyDetail(MyQuestionsSurveyListActivity activity,
      QuestionSurveyDetail surveyDetail) {
    activity.surveyDetail = surveyDetail;
  }

  public static QuestionSurveyDetail getSurveyDetail(
      MyQuestionsSurveyListActivity activity) {
    return activity.surveyDetail;
  }

  private String surveyId;

  public static void setQuestionItems(MyQuestionsSurveyListActivity activity,
      List<QuestionSurveyDetail.QuestionItems> questionItems) {
    activity.questionItems = questionItems;
  }

  public static String getSurveyId(MyQuestionsSurveyListActivity activity) {
    return activity.surveyId;
  }

  private static final String className = MyQuestionsSurveyListActivity.class.getSimpleName();

  @Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_take_questionsurvey_list);
    if (isDebugMode())
      setTitle(className);
    else
      setTitle(getText(R.string.my_msg_title_surveydetail));
    setTitleBarStyle(1);
    setActionText(R.string.submit);

    listView = (ListView) findViewById(R.id.listView);
    toast = new CustomToast(this, false);

    // Null when the extra is absent. The value is passed unchanged to the detail task.
    surveyId = getIntent().getStringExtra("surveyId");

    LoadSurveyDetailTask task = new LoadSurveyDetailTask(this, this, surveyId);
    task.run();
  }

  @Override
public void onResume() {
    super.onResume();
  }

  private Handler handler = new SurveyDetailHandler(this);

  public static void showQuestions(MyQuestionsSurveyListActivity activity) {
    // The adapter is built only once. Later calls reuse it with the first questionItems list.
    if (activity.adapter == null) {
      activity.adapter = new MyQuestionSurveyDetailListAdapter(activity,
          activity.questionItems);
    }
    activity.listView.setAdapter(activity.adapter);

    // The submit action gets its listener only after questions are shown.
    activity.setOnActionClickListener(new ActionClickListener(activity));
  }

  public static void submitQuestionList(MyQuestionsSurveyListActivity activity,
      List<QuestionSurveySubmit.Question> questionList) {
    activity.submitSurvey(questionList);
  }

  private void submitSurvey(List<QuestionSurveySubmit.Question> questionList) {
    SubmitSurveyTask task = new SubmitSurveyTask(this, this, questionList);
    task.run();
  }

  /**
   * Collects one Question per answered item and then submits, asks for confirmation, or stops.
   * Requires showQuestions to have run first, so that questionItems and adapter are non-null.
   */
  public static void validateAndSubmit(MyQuestionsSurveyListActivity activity) {
    boolean isNextStepNeeded = true;
    boolean hasSelection = false;
    QuestionSurveySubmit surveySubmit = new QuestionSurveySubmit();
    List<QuestionSurveySubmit.Question> questionList = new ArrayList<QuestionSurveySubmit.Question>();
    for (int i = 0; i < activity.questionItems.size(); i++) {
      if (MyQuestionSurveyDetailListAdapter.QUESTION_TYPE_MULTI
          .equals(activity.questionItems.get(i).getType())) {
        QuestionSurveySubmit.Question question = surveySubmit.new Question();
        // The adapter maps are keyed by list position i, not by question id.
        Integer[] slections = activity.adapter.getMultiCheckedMap().get(i);
        if (slections != null) {
          question.setSlections(joinSelections(slections));
          question.setSurveyQuestionId(Integer.valueOf(activity.questionItems
              .get(i).getId()));
          questionList.add(question);
          hasSelection = true;
        }
      } else if (MyQuestionSurveyDetailListAdapter.QUESTION_TYPE_MULTI_ANSWER
          .equals(activity.questionItems.get(i).getType())) {
        QuestionSurveySubmit.Question question = surveySubmit.new Question();
        Integer[] slections = activity.adapter.getMultiCheckedMap().get(i);
        String answer = activity.adapter.getAnswerMap().get(i);
        if (slections != null && slections.length > 0 && slections[0] != null) {
          question.setSlections(joinSelections(slections));
          question.setAnswer(answer);
          question.setSurveyQuestionId(Integer.valueOf(activity.questionItems
              .get(i).getId()));
          questionList.add(question);
          hasSelection = true;
        } else if ((slections == null || slections.length <= 0 || slections[0] == null)
            && (answer != null && !answer.equals(""))) {
          isNextStepNeeded = false;
          UIUtil.showAlertDialog(
              activity,
              activity.getString(R.string.title_tip),
              activity.getString(R.string.msg_survey_validation_multiinput_moreother_invalid));
          break;
        }
      } else if (MyQuestionSurveyDetailListAdapter.QUESTION_TYPE_SINGLE
          .equals(activity.questionItems.get(i).getType())) {
        QuestionSurveySubmit.Question question = surveySubmit.new Question();
        // Wraps the single choice so joinSelections can take it. An unanswered item becomes
        // {null}, which the slections[0] check skips.
        Integer[] slections = { activity.adapter.getSingleCheckedMap().get(i) };
        if (slections.length > 0 && slections[0] != null) {
          question.setSlections(joinSelections(slections));
          question.setSurveyQuestionId(Integer.valueOf(activity.questionItems
              .get(i).getId()));
          questionList.add(question);
          hasSelection = true;
        }
      }
    }

    // Outcomes: an invalid entry submits nothing; no answers shows a message; partial answers open
    // a confirmation; all answered submits at once.
    if (!isNextStepNeeded) {
      questionList = null;
    } else {
      if (!hasSelection) {
        UIUtil.showMessage(activity, R.string.msg_survey_validation_noselection);
        questionList = null;
      } else {
        // Any item without an entry makes the counts differ and triggers the confirmation. This
        // includes items whose type matches none of the three branches.
        if (questionList.size() != activity.questionItems.size()) {
          UIUtil.showAlertDialogNegativeMandantory(
              activity,
              activity.getString(R.string.msg_survey_submit_noallselectedconfirmquestion),
              "提示", activity.getString(R.string.continue_),
              activity.getString(R.string.cancel),
              new ConfirmSubmitListener(activity, questionList));

          // This only stops the direct submit. The confirmation listener keeps its own reference
          // to the list.
          questionList = null;
        }
      }
    }

    if (questionList != null) {
      activity.submitSurvey(questionList);
    }
  }

  // Joins the selected option indexes into a comma-separated string.
  private static String joinSelections(Integer[] slections) {
    String selectionString = "";
    // Returns "" when the array is null, empty or starts with null. For example, {2, 0, 5} gives
    // "2,0,5". Elements after the first must be non-null, since each one is unboxed to int.
    if (slections != null && slections.length > 0 && slections[0] != null) {
      int count = 0;
      for (int slection : slections) {
        if (count != 0)
          selectionString = selectionString + ",";
        selectionString = selectionString + slection;
        count++;
      }
      return selectionString;
    } else {
      return selectionString;
    }
  }

  public static Handler getHandler(MyQuestionsSurveyListActivity activity) {
    return activity.handler;
  }
}
