/*
 * Walks the system message box against the test server, checking the screen text and the server's
 * message rows from V1Probe, read as title|read flag. The first half opens a message from the
 * list, marks it read and deletes it, which must leave only the other message, still unread. The
 * second half sets VisitorHelper's visit type to push system message, captures the intent that
 * gotoPushSystemMsg starts, and launches the list with exactly that intent. By that route a tapped
 * message opens in PushMessageDetailActivity, and its read button marks it read.
 */
package com.tellazo.personal.activity.message;

import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.server.V1Probe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageListActivityTest {

    /** The message box as VisitorHelper.gotoSystemMsg opens it: a message's detail is marked read,
     *  then deleted; the push route (gotoPushSystemMsg) opens the pushed message's own detail,
     *  which marks it read too. Own user: 13700137003. */
    @Test
    public void readDeleteAndPushDetail() {
        AppRunner app = AppRunner.withServer();
        login(app, "13700137003", "milk2024");
        Activity list = app.start(SystemMessageListActivity.class, new Intent());
        // The list loads asynchronously, so the test waits until the message title shows.
        assertTrue(until(app, () -> AppRunner.texts(list).contains("配送暂停确认")));

        assertTrue(app.tap("配送暂停确认"));
        Activity detail = app.followNext();
        assertTrue(String.valueOf(detail), detail instanceof SystemMessageDetailActivity);
        assertTrue(until(app, () -> "您的订单已按要求暂停配送三天。".equals(text(detail, R.id.content))));
        detail.findViewById(R.id.read_handle_btn).performClick();
        // The read button must change the server row's flag to Y.
        assertTrue(until(app, () -> V1Probe.messages("tz13700137003").contains("配送暂停确认|Y")));
        // Deleting from the detail screen must close it, and the server must then hold only the
        // other message, still marked N.
        assertTrue(app.tap("删除"));
        assertTrue(until(app, detail::isFinishing));
        assertEquals(Arrays.asList("奶箱安装通知|N"), V1Probe.messages("tz13700137003"));

        VisitorHelper.getInstance().setInfo(RuntimeEnvironment.getApplication(),
                VisitorHelper.VISIT_CONTENT_TYPE_PUSH_SYSTEM_MESSAGE, true);
        VisitorHelper.getInstance().gotoPushSystemMsg();
        // The intent is only captured from the application's started activities, then launched
        // through the runner so that the list sees the push route.
        Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity pushList = app.start(SystemMessageListActivity.class, pushed);
        assertTrue(until(app, () -> AppRunner.texts(pushList).contains("奶箱安装通知")));
        assertTrue(app.tap("奶箱安装通知"));
        Activity pushDetail = app.followNext();
        assertTrue(String.valueOf(pushDetail), pushDetail instanceof PushMessageDetailActivity);
        assertTrue(until(app, () -> "您的奶箱将于本周六上午安装。".equals(text(pushDetail, R.id.content))));
        pushDetail.findViewById(R.id.read_handle_btn).performClick();
        assertTrue(until(app, () -> V1Probe.messages("tz13700137003").contains("奶箱安装通知|Y")));
    }

    /**
     * Reads a TextView's text by id; an id that is missing from the screen throws here, inside the
     * waiting condition.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
