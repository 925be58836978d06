/*
 * Drives the "my own" screen against the in-process shop server and checks its counts and its
 * entries. After an order is placed and the user logs in, the expected unpaid count and points are
 * read straight from server state, so the test follows whatever state the server was seeded with.
 * The screen's views are then polled until they match. The two helpers click an entry and name the
 * activity it started, or read a TextView's text.
 */
package com.tellazo.personal.activity.myown;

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
import com.tellazo.personal.V1Screens;
import com.tellazo.personal.activity.adress.AdressManagerActivity;
import com.tellazo.personal.activity.message.SystemMessageListActivity;
import com.tellazo.personal.activity.order.MyOrderListActivity;
import com.tellazo.personal.activity.settings.ShowPersonalInforActivity;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOwnActivityTest {

    /** "My own" as the old home opens it: the unpaid-order count, the unread-message count and (on
     *  the unpaid-count broadcast the login sends) the points come from the server; each entry opens
     *  its screen. Own user: 13700137004. */
    @Test
    public void countsAndEntries() throws Exception {
        AppRunner app = AppRunner.withServer();
        V1Screens.order("tz13700137004", "CM0704", null, null);
        login(app, "13700137004", "milk2024");
        // Counts only this user's orders still in ORDER_CREATED. If the seeded state holds no
        // other such order, the one placed above makes the count 1, and the view must read "1".
        int unpaid = 0;
        for (ShopState.Order o : ShopServer.state().orders) {
            if ("tz13700137004".equals(o.userLoginId) && "ORDER_CREATED".equals(o.status)) {
                unpaid++;
            }
        }
        String points = String.valueOf(ShopServer.state().userByLogin("13700137004").points);
        MyOwnActivity own = app.start(MyOwnActivity.class, new Intent());
        // Points only appear in reaction to this broadcast (see the method comment), so it is sent
        // once the screen has started.
        own.sendBroadcast(new Intent(ReceiverAction.GET_UNPAID_ORDER_COUNT));
        String count = String.valueOf(unpaid);
        assertTrue(until(app, () -> count.equals(text(own, R.id.my_coupon_number))));
        assertTrue(until(app, () -> points.equals(text(own, R.id.user_points))));
        assertEquals("1", text(own, R.id.my_message_unread_number));
        assertEquals("老订户", text(own, R.id.username));

        // Each open consumes the next started intent, so every assert sees only the activity that
        // its own click launched.
        assertEquals(MyOrderListActivity.class, open(own, R.id.order_layout));
        assertEquals(SystemMessageListActivity.class, open(own, R.id.my_message_layout));
        assertEquals(MyQuestionsSurveyActivity.class, open(own, R.id.my_question_layout));
        assertEquals(AdressManagerActivity.class, open(own, R.id.my_address_layout));
        assertEquals(ShowPersonalInforActivity.class, open(own, R.id.header_layout));
    }

    private static Class<?> open(Activity own, int entry) throws ClassNotFoundException {
        own.findViewById(entry).performClick();
        Intent next = shadowOf(own).getNextStartedActivity();
        // Returns null when the click started nothing, so a wrong entry fails the assert instead
        // of throwing here.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
