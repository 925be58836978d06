/*
 * Exercises the order calendar and the general calendar with the default time zone set to the
 * app's zone and restored afterwards. This lets the calendar's day cells agree with LocalDate in
 * Shanghai. One test places an order, logs in and waits for the expected first delivery day to
 * carry the deliver-day flag. It then taps today in the general calendar and reads the result the
 * screen returns. The other opens the date picker with a tap at the top of the calendar, rebuilds
 * the picker and checks that the picked date is still returned.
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
import android.widget.DatePicker;

import com.brasarel.infylib.R;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.activity.DatePickerActivity;
import com.brasarel.utils.ui.view.CalendarView;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.V1Screens;
import com.tellazo.personal.activity.shoppingcart.AddToCartTest;
import com.tellazo.personal.view.OrderCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MyOrderCalendarActivityTest {
    /**
     * Holds the default zone from before the test, so back() can put it back and later tests in
     * the same JVM are unaffected.
     */
    private TimeZone zone;

    @Before
    public void inTheAppsZone() throws Exception {
        zone = TimeZone.getDefault();
        // TimeZone.setDefault changes the zone for the whole JVM, which is why the @After method
        // must undo it.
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
        // The test expects the order's deliveries to begin three days after today in Shanghai.
        LocalDate first = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);
        MyOrderCalendarActivity calendar = app.start(MyOrderCalendarActivity.class, new Intent());
        CalendarView view = MyOrderCalendarActivity.getCalendarView(calendar);
        // A negative index means the day is not on the shown month. For example, the 29th of a
        // 30-day month plus three is the 2nd of the next month. The calendar then moves a month
        // forward, recomputes its cells and asks the activity to mark delivery days again.
        if (dayIndex(view, first.toString()) < 0) {
            view.goNextMonth();
            view.calculateDate();
            calendar.updateOrderCalendarDeliverDays();
        }
        // Passes once the day is on the grid and its flag has the FLAG_DELIVER_DAY bit. The
        // bitwise test lets other flags share the same day.
        assertTrue(until(app, () -> dayIndex(view, first.toString()) >= 0
                && (view.getCalendarDay(dayIndex(view, first.toString())).getFlag() & OrderCalendarView.FLAG_DELIVER_DAY) != 0));
        assertEquals(View.GONE, MyOrderCalendarActivity.getTipText(calendar).getVisibility());

        GeneralCalendarActivity general = app.start(GeneralCalendarActivity.class, new Intent());
        CalendarView days = com.tellazo.personal.activity.order.MyOrderListActivityTest.findCalendar(general.getWindow().getDecorView());
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        // Tapping today's cell and then the close button must finish the screen with RESULT_OK.
        // Today must come back in EXTRA_SELECTED_DATE in the same yyyy-MM-dd form that
        // LocalDate.toString gives.
        tapDay(days, dayIndex(days, today));
        assertTrue(app.tap("关闭"));
        assertTrue(general.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(general).getResultCode());
        assertEquals(today, shadowOf(general).getResultIntent().getStringExtra(GeneralCalendarActivity.EXTRA_SELECTED_DATE));
    }

    /** The date picker that the general calendar's month title opens answers the date picked before
     *  the device was turned. */
    @Test
    public void aDatePickedBeforeTurningIsAnswered() throws Exception {
        AppRunner app = AppRunner.withServer();
        GeneralCalendarActivity general = app.start(GeneralCalendarActivity.class, new Intent());
        // Draws the window first so the calendar has a width for the touch position below.
        AddToCartTest.show(general);
        CalendarView days = com.tellazo.personal.activity.order.MyOrderListActivityTest.findCalendar(general.getWindow().getDecorView());
        float x = days.getWidth() / 2f;
        // A down and an up at the top centre, y = 1, make a tap that starts DatePickerActivity.
        days.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
        days.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, 1, 0));
        // The picker is built from the intent the calendar started. Its date is then set with
        // month argument 1, which is February because DatePicker counts months from 0.
        ActivityController<DatePickerActivity> picker = Robolectric.buildActivity(DatePickerActivity.class,
                shadowOf(general).getNextStartedActivity()).setup();
        ((DatePicker) picker.get().findViewById(R.id.datePicker)).updateDate(2020, 1, 29);
        // recreate destroys and rebuilds the picker as a rotation does. The ok button must still
        // return the date chosen before, in EXTRA_INIT_DATE.
        picker.recreate();
        assertTrue(AppRunner.tapIn(picker.get().getWindow().getDecorView(), picker.get().getString(R.string.ok)));
        Date picked = (Date) shadowOf(picker.get()).getResultIntent().getSerializableExtra(DatePickerActivity.EXTRA_INIT_DATE);
        // 2020 is a leap year, so 29 February exists, and any other returned date fails this
        // check.
        assertEquals("2020-02-29", TimeHelper.dateToString(picked));
    }
}
