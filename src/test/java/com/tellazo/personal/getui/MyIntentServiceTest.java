/*
 * Drives MyIntentService with the two events the Getui push service sends it: a client id, and a
 * message. It checks that the id is stored locally and bound on the shop server to the logged-in
 * user. It also checks that the message is posted as a notification whose content intent starts
 * the launch screen. Each event goes through deliver, which creates the service and then runs one
 * start command, so onCreate always runs before the event is handled.
 */
package com.tellazo.personal.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.activity.LaunchPageActivity;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push events the Getui service hands to the app's MyIntentService. */
@RunWith(RobolectricTestRunner.class)
public class MyIntentServiceTest {

    /**
     * Creating before startCommand follows the order the system uses; flags 0 and start id 1
     * describe a first, plain start.
     */
    private static void deliver(Intent event) {
        Robolectric.buildService(MyIntentService.class, event).create().startCommand(0, 1);
    }

    @Test
    public void aClientIdIsKeptAndRegisteredForTheUser() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13800138000");
        deliver(new Intent().putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, "gt-client-1"));
        // Pending work is let finish before the checks, because the binding is read straight from
        // ShopServer's device table.
        app.settle();

        assertEquals("gt-client-1", LocalStoreUtil.getGTCid());
        assertEquals("tz13800138000", ShopServer.state().devices.get("gt-client-1").get("userLoginId"));
    }

    @Test
    public void aMessageBecomesANotificationWhoseClickOpensTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        deliver(new Intent().putExtra(GTIntentService.EXTRA_EVENT, GTIntentService.EVENT_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, "m1")
                .putExtra(GTIntentService.EXTRA_PAYLOAD, "您的鲜奶今日已送达".getBytes("UTF-8")));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one message is delivered in this test, so the first posted notification is the one
        // it produced.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您的鲜奶今日已送达", shadowOf(shown).getContentText().toString());
        // Sending the content intent only queues the launch; idling the main looper lets it run so
        // getNextStartedActivity can see it.
        shown.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchPageActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read with a default of 0, so a launch without the notify flag fails this
        // check.
        assertEquals(1, next.getIntExtra("notify", 0));
    }
}
