/*
 * Buys and pays a daily order through helpers on the shared server, opens the order tab and
 * follows its calendar link. It then checks the receiver and which days carry the start and end
 * labels. The default time zone is switched to Shanghai for each test and restored afterwards, so
 * the calendar's dates match the server's delivery days.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.TimeZone;

/** The delivery calendar of a paid daily order, opened from the order tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderCalendarActivityTest {
    /**
     * Holds the default time zone found before each test, so it can be put back afterwards.
     */
    private TimeZone zone;

    /** The server's days are Shanghai midnights, as on a phone in China. */
    @Before
    public void inShanghai() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void back() {
        // Restoring the zone keeps later tests in the same JVM from inheriting Shanghai.
        TimeZone.setDefault(zone);
    }

    @Test
    public void theCalendarMarksTheFirstAndLastDelivery() throws Exception {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13800138000");
        String orderId = OrderCenterFragmentTest.quickBuy();
        OrderCenterFragmentTest.payByCard(orderId, "45.50");
        // The order's first delivery is expected three days after today's Shanghai date.
        LocalDate start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);

        app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        assertTrue(app.tap("查看日历"));
        OrderCalendarActivity calendar = app.await(OrderCalendarActivity.class, 3);
        assertNotNull(orderId, calendar);
        app.settle(1000);

        List<String> seen = AppRunner.texts(calendar);
        assertTrue(seen.toString(), seen.contains("收货人:\t王小鲜"));
        // On the calendar, a day's number is the text just before its label, so the entry before
        // "开始" must be the start's day of month.
        assertEquals(seen.toString(), String.valueOf(start.getDayOfMonth()), seen.get(seen.indexOf("开始") - 1));
        // start + 6 as the end gives seven delivery days.
        assertEquals(seen.toString(), String.valueOf(start.plusDays(6).getDayOfMonth()), seen.get(seen.indexOf("结束") - 1));
    }
}
