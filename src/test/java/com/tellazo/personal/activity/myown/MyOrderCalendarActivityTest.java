/*
 * Checks the order calendar and the general date picker in the app's time zone. The Before method
 * makes that zone the JVM default, and the After method restores the previous one, so other tests
 * keep their own. The delivery day looked for is three days after today in Asia/Shanghai. The
 * general calendar must then answer with the day that was tapped.
 */
package com.tellazo.personal.activity.myown;

import static com.tellazo.personal.V1Screens.dayIndex;
import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.tapDay;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brasarel.utils.ui.view.CalendarView;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.V1Screens;
import com.tellazo.personal.view.OrderCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MyOrderCalendarActivityTest {
    /**
     * Holds the previous default zone from before the test, for back to restore.
     */
    private TimeZone zone;

    @Before
    public void inTheAppsZone() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(V1Screens.appZone());
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    /** The order calendar marks the delivery days of the paid orders; the general calendar (as the
     *  complaint form opens it for a result) answers the day tapped. Own user 13700137004. */
    @Test
    public void deliveryDaysAndAPickedDay() throws Exception {
        AppRunner app = AppRunner.withServer();
        V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        login(app, "13700137004", "milk2024");
        LocalDate first = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);
        MyOrderCalendarActivity calendar = app.start(MyOrderCalendarActivity.class, new Intent());
        CalendarView view = MyOrderCalendarActivity.getCalendarView(calendar);
        // A negative index means the date is not on the month shown; an order made near the end of
        // a month delivers in the next one. The calendar is then moved forward, recalculated, and
        // told to reload its delivery days.
        if (dayIndex(view, first.toString()) < 0) {
            view.goNextMonth();
            view.calculateDate();
            calendar.updateOrderCalendarDeliverDays();
        }
        // The day's flags are a bit set; the FLAG_DELIVER_DAY bit must be on for that date.
        assertTrue(until(app, () -> dayIndex(view, first.toString()) >= 0
                && (view.getCalendarDay(dayIndex(view, first.toString())).getFlag() & OrderCalendarView.FLAG_DELIVER_DAY) != 0));
        assertEquals(View.GONE, MyOrderCalendarActivity.getTipText(calendar).getVisibility());

        GeneralCalendarActivity general = app.start(GeneralCalendarActivity.class, new Intent());
        CalendarView days = com.tellazo.personal.activity.order.MyOrderListActivityTest.findCalendar(general.getWindow().getDecorView());
        // Taken in the same zone as the calendar, so the yyyy-MM-dd string from LocalDate matches
        // the calendar's day keys and the returned extra.
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        tapDay(days, dayIndex(days, today));
        // 关闭 must finish the calendar with RESULT_OK and the tapped date in EXTRA_SELECTED_DATE.
        assertTrue(app.tap("关闭"));
        assertTrue(general.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(general).getResultCode());
        assertEquals(today, shadowOf(general).getResultIntent().getStringExtra(GeneralCalendarActivity.EXTRA_SELECTED_DATE));
    }
}
