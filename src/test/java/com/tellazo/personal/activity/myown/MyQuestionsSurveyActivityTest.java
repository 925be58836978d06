/*
 * Exercises the survey screens reached from "my own": answering and submitting one survey, the
 * turn page and its activity list, and the answer adapter's row reuse. The screen flows run
 * against the in-process server and check it through V1Probe or ShopServer state. A finished
 * screen's result is handed back to the screen that started it by hand with receiveResult, because
 * Robolectric does not deliver results on its own. The last test builds the adapter alone from
 * Gson-parsed items, with no screen.
 */
package com.tellazo.personal.activity.myown;

import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MyQuestionSurveyDetailListAdapter;
import com.tellazo.personal.entity.customer.QuestionSurveyDetail;
import com.tellazo.server.V1Probe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionsSurveyActivityTest {

    /** Surveys as "my own" opens them: a survey's questions are answered and submitted, and it
     *  leaves the list of open surveys. Own user 13700137004. */
    @Test
    public void answerASurvey() {
        AppRunner app = AppRunner.withServer();
        login(app, "13700137004", "milk2024");
        MyQuestionsSurveyActivity surveys = app.start(MyQuestionsSurveyActivity.class, new Intent());
        assertTrue(until(app, () -> AppRunner.texts(surveys).contains("配送服务满意度")));
        assertTrue(app.tap("配送服务满意度"));
        Activity detail = app.followNext();
        assertTrue(String.valueOf(detail), detail instanceof MyQuestionsSurveyListActivity);
        assertTrue(until(app, () -> AppRunner.texts(detail).contains("总是准时")));
        app.tap("总是准时");
        app.tap("满意");
        assertTrue(app.tap("提交"));
        // Waiting for the detail to finish gives the submit time to reach the server before the
        // probe reads it.
        assertTrue(until(app, detail::isFinishing));
        assertEquals(Arrays.asList("2"), V1Probe.answeredSurveys("tz13700137004"));
        // The list's loss of the survey is only checked after this hand-back gives it the detail's
        // result code and data.
        shadowOf(surveys).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(until(app, () -> !AppRunner.texts(surveys).contains("配送服务满意度")));
        // The other survey stays, so the list shrank by one instead of emptying.
        assertTrue(AppRunner.texts(surveys).contains("鲜奶口味调查"));
    }

    /** The turn-page screen: "next" opens the activity list, which shows the shop's activities;
     *  "previous" leaves. */
    @Test
    public void turnPageAndActivities() {
        AppRunner app = AppRunner.withServer();
        login(app, "13700137004", "milk2024");
        MyTurnPageActivity turn = app.start(MyTurnPageActivity.class, new Intent());
        turn.findViewById(com.tellazo.personal.R.id.activity_turn_next).performClick();
        MyShowActivityList activities = (MyShowActivityList) app.followNext();
        assertTrue(until(app, () -> MyShowActivityList.getActivities(activities).size() > 0));
        int shown = 0;
        for (com.tellazo.server.ShopState.Banner b : com.tellazo.server.ShopServer.state().banners) {
            // Counts banners with a non-empty image URL. The list holds at most 10, so 12 such
            // banners expect 10 rows and 4 expect 4.
            shown += b.imgUrl == null || b.imgUrl.isEmpty() ? 0 : 1;
        }
        assertEquals(Math.min(shown, 10), MyShowActivityList.getActivities(activities).size());
        // Only "previous" finishes the turn page; opening the list leaves it open.
        assertFalse(turn.isFinishing());
        turn.findViewById(com.tellazo.personal.R.id.activity_turn_prev).performClick();
        assertTrue(turn.isFinishing());
    }

    /** A typed answer stays with its own question when its row is reused for the next question. */
    @Test
    public void typedAnswerStaysWithItsQuestion() {
        List<QuestionSurveyDetail.QuestionItems> items = new Gson().fromJson(
                "[{\"id\": \"13\", \"question\": \"早上喝什么？\", \"type\": \"3\", \"options\": [{\"option\": \"鲜牛奶\"}]},"
                + " {\"id\": \"14\", \"question\": \"晚上喝什么？\", \"type\": \"3\", \"options\": [{\"option\": \"酸奶\"}]}]",
                new TypeToken<List<QuestionSurveyDetail.QuestionItems>>() {}.getType());
        MyQuestionSurveyDetailListAdapter adapter = new MyQuestionSurveyDetailListAdapter(RuntimeEnvironment.getApplication(), items);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a fresh row for question 13.
        View row = adapter.getView(0, null, list);
        EditText input = (EditText) row.findViewById(R.id.ed_input);
        input.setText("燕麦奶");
        // Passing the same row back rebinds its EditText to question 14, as a ListView does when
        // it recycles rows.
        adapter.getView(1, row, list);
        assertEquals("", input.getText().toString());
        // The typed text stays in the answer map under position 0, although the field now shows
        // question 14's empty answer.
        assertEquals("燕麦奶", adapter.getAnswerMap().get(0));
    }
}
