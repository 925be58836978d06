/*
 * Hands MyPushMessageReceiver a notification-click intent carrying a custom-content JSON, then
 * reads which activity it started. The msgType in that JSON and the login flag in SystemConfig
 * together pick the target. The test flips that shared flag between clicks, so the order of the
 * calls below matters.
 */
package com.tellazo.personal.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.tellazo.personal.activity.LoginActivity;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.message.SystemMessageListActivity;
import com.tellazo.personal.service.SystemConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A click on a Baidu push notification, as the push service delivers it to MyPushMessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

    private static Intent click(String customContent) {
        new MyPushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent()
                .putExtra(PushMessageReceiver.EXTRA_EVENT, PushMessageReceiver.EVENT_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "系统消息")
                .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        // onReceive is called directly, so the start is only recorded on the application shadow;
        // each read takes the next recorded start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void systemMessagesOpenTheListOrLoginAndOthersTheHomeScreen() {
        SystemConfig.setLogged(true);
        Intent list = click("{\"msgType\":\"102\"}");
        assertEquals(SystemMessageListActivity.class.getName(), list.getComponent().getClassName());
        // Both boolean extras are read with a false default, so either one missing fails the
        // check.
        assertTrue(list.getBooleanExtra("from_push_message", false));
        assertTrue(list.getBooleanExtra("boolean", false));

        SystemConfig.setLogged(false);
        // With the login flag now cleared, a system-message type is expected to lead to the login
        // screen instead of the list.
        assertEquals(LoginActivity.class.getName(), click("{\"msgType\":\"100\"}").getComponent().getClassName());

        // Still logged out, type 7 is expected to open MainActivity on tab index 0; the default of
        // -1 catches a missing extra.
        Intent home = click("{\"msgType\":\"7\"}");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("main_screen_tap", -1));
    }
}
