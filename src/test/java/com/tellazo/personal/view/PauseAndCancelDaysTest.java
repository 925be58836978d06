/*
 * Builds each old calendar view without an activity and moves it to the current date. It then
 * feeds the view a product whose day lists are offsets from today, and reads back each day's raw
 * flag and the lists the view leaves on the view or the product.
 */
package com.tellazo.personal.view;

import static org.junit.Assert.assertEquals;

import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.view.CalendarView;
import com.tellazo.personal.V1Screens;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.entity.product.OrderPauseProduct;
import com.tellazo.personal.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The day rules the old pause and cancel calendars compute from the server's day lists. */
@RunWith(RobolectricTestRunner.class)
public class PauseAndCancelDaysTest {

    /**
     * A day counted from Utils.getCurrentDate, written with TimeHelper.dateToString, so the test's
     * strings and the product lists share one format.
     */
    private static String day(int plus) {
        Calendar c = Utils.getCurrentDate();
        c.add(Calendar.DAY_OF_YEAR, plus);
        return TimeHelper.dateToString(c.getTime());
    }

    /**
     * Finds the day's cell through V1Screens.dayIndex and returns its flag bits unchanged.
     */
    private static int flag(CalendarView view, String day) {
        return view.getCalendarDay(V1Screens.dayIndex(view, day)).getFlag();
    }

    /** Already paused days are locked (paused and not pausable), chosen ones paused, pausable ones
     *  open, every other day closed; only the newly chosen days are sent. */
    @Test
    public void pauseDays() {
        // Both tests move the view to today's date before any day list is applied.
        MilkPauseCalendarView view = new MilkPauseCalendarView(RuntimeEnvironment.getApplication());
        view.goDate(Utils.getCurrentDate().getTime());
        OrderPauseProduct product = new OrderPauseProduct();
        product.setPausedays(new ArrayList<>(Arrays.asList(day(2))));
        product.setCanPausedays(new ArrayList<>(Arrays.asList(day(3), day(4), day(5))));
        product.setToPausedays(new ArrayList<>(Arrays.asList(day(4))));
        view.updatePauseDays(product, false);

        // The expected flags are MilkPauseCalendarView's raw values, so changing its bit constants
        // breaks these asserts even if the behaviour is the same. Day 1 is in no list and shows
        // the plain closed-day value.
        assertEquals(0x18, flag(view, day(2)));
        assertEquals(0x08, flag(view, day(4)));
        assertEquals(0x04, flag(view, day(3)));
        assertEquals(0x04, flag(view, day(5)));
        assertEquals(0x12, flag(view, day(1)));
        assertEquals(Arrays.asList(day(4)), view.getToPauseDays());
    }

    /** Cancelling can start no sooner than the lead time: earlier listed days drop out, the rest are
     *  open, and the first open one becomes the start day. */
    @Test
    public void cancelDays() {
        // Both lead times are set to 2, so the outcome does not depend on which of the two the
        // view applies to this product.
        ResGetSystemParam.getInstance().setMilkTime(2);
        ResGetSystemParam.getInstance().setYoghourtTime(2);
        MilkChooseCalendarView view = new MilkChooseCalendarView(RuntimeEnvironment.getApplication());
        view.goDate(Utils.getCurrentDate().getTime());
        OrderCancelProduct product = new OrderCancelProduct();
        product.setUnsubscribedays(new ArrayList<>(Arrays.asList(day(1), day(3), day(4))));
        view.updateCancellableDays(product, true);

        // updateCancellableDays edits the product's own list: day 1 is dropped as too soon, and
        // the start date becomes day 3, the first day left.
        assertEquals(Arrays.asList(day(3), day(4)), product.getUnsubscribedays());
        assertEquals(MilkChooseCalendarView.FLAG_UNCANCELLED_DAY, flag(view, day(3)));
        // The dropped day 1 is still drawn, with the not-cancellable flag combined with 2, while
        // day 3 carries only the open-day flag.
        assertEquals(MilkChooseCalendarView.FLAG_CAN_NOT_CANCEL_DAY | 2, flag(view, day(1)));
        assertEquals(day(3), product.getStartDate());
    }
}
