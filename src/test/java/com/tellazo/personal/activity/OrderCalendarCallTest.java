/*
 * Seeds a paid order through OwnOrders, opens the order tab, follows the calendar link and checks
 * that the calendar names the street's milkman. Its call button must start a dial intent with that
 * milkman's number. The zone swap in the set-up and tear-down keeps the calendar's days in
 * Shanghai time, and the previous zone is restored afterwards.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellazo.personal.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** Calling the milkman of the street from an item's delivery calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderCalendarCallTest {
    private TimeZone zone;

    @Before
    public void inShanghai() {
        // OwnOrders.inShanghai hands back the zone in force before it, which back() restores.
        zone = OwnOrders.inShanghai();
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theCalendarDialsTheMilkmanOfTheStreet() throws Exception {
        AppRunner app = AppRunner.withServer();
        OwnOrders.paidOrder();

        app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        assertTrue(app.tap("查看日历"));
        OrderCalendarActivity calendar = app.await(OrderCalendarActivity.class, 3);
        assertNotNull(calendar);
        app.settle(1000);
        // The milkman's name is shown on the calendar before the call button is tried.
        assertTrue(AppRunner.texts(calendar).toString(), AppRunner.texts(calendar).contains("送奶员：张师傅"));

        assertTrue(app.tap("联系送奶员"));
        // Under Robolectric the dial activity is recorded, not launched, and
        // getNextStartedActivity reads that recorded intent.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number comes from the seeded milkman of the street.
        assertEquals("tel:13900000001", dial.getDataString());
    }
}
