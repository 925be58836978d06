package com.tellazo.personal.activity.order;

import static com.tellazo.personal.V1Screens.clickRow;
import static com.tellazo.personal.V1Screens.dayIndex;
import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.tapDay;
import static com.tellazo.personal.V1Screens.toast;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasarel.utils.ui.view.CalendarView;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.V1Screens;
import com.tellazo.personal.activity.order.cancel.OrderCancelCalendarActivity;
import com.tellazo.personal.activity.order.cancel.OrderCancelConfirmActivity;
import com.tellazo.personal.activity.order.pause.OrderPauseCalendarActivity;
import com.tellazo.personal.activity.order.pause.OrderSuspendConfirmActivity;
import com.tellazo.server.V1Probe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.TimeZone;

/** The old order detail's change jobs, on a paid week of daily milk of the own user 13700137004. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
public class MyOrderDetailActivityTest {
    private java.util.TimeZone zone;

    /** The app's zone (see V1Screens.appZone). */
    @org.junit.Before
    public void inTheAppsZone() throws Exception {
        zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(V1Screens.appZone());
    }

    @org.junit.After
    public void back() {
        java.util.TimeZone.setDefault(zone);
    }

    private final LocalDate start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);

    /** Pause: the pause panel's item button opens the pause calendar; a chosen day is previewed,
     *  then confirmed, and the server keeps it paused. */
    @Test
    public void pauseADay() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);

        detail.findViewById(R.id.btn_pause_delivery).performClick();
        app.settle();
        assertTrue(MyOrderListActivityTest.clickItemAction(detail));
        OrderPauseCalendarActivity calendar = (OrderPauseCalendarActivity) app.followNext();
        CalendarView days = OrderPauseCalendarActivity.getFragment(calendar).getCalendarView();
        String day = start.plusDays(2).toString();
        assertTrue(until(app, () -> dayIndex(days, day) >= 0 && (days.getCalendarDay(dayIndex(days, day)).getFlag() & 4) == 4));
        tapDay(days, dayIndex(days, day));
        assertTrue(app.tap("确定"));
        assertTrue(until(app, () -> org.robolectric.Shadows.shadowOf(calendar).peekNextStartedActivity() != null));
        OrderSuspendConfirmActivity confirm = (OrderSuspendConfirmActivity) app.followNext();
        app.settle();
        assertTrue(app.tap("确认"));
        assertTrue(until(app, confirm::isFinishing));
        assertEquals("暂停配送成功", toast());
        assertEquals(Arrays.asList(day), V1Probe.orderChanges(orderId));
    }
    /** Cancel days: the cancel panel's item button opens the cancel calendar; from the chosen day on
     *  the deliveries stop once confirmed. */
    @Test
    public void cancelFromADay() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);

        detail.findViewById(R.id.btn_change_mode).performClick();
        app.settle();
        assertTrue(MyOrderListActivityTest.clickItemAction(detail));
        OrderCancelCalendarActivity calendar = (OrderCancelCalendarActivity) app.followNext();
        app.settle();
        CalendarView days = MyOrderListActivityTest.findCalendar(calendar.getWindow().getDecorView());
        String day = start.plusDays(4).toString();
        assertTrue(until(app, () -> dayIndex(days, day) >= 0 && (days.getCalendarDay(dayIndex(days, day)).getFlag() & 4) == 4));
        tapDay(days, dayIndex(days, day));
        assertTrue(app.tap("确定"));
        OrderCancelConfirmActivity confirm = (OrderCancelConfirmActivity) app.followNext();
        app.settle();
        assertTrue(app.tap("确认退订"));
        assertTrue(until(app, confirm::isFinishing));
        assertEquals(Arrays.asList("stop:" + day), V1Probe.orderChanges(orderId));
    }
    /** Change the quantity: the change panel's quantity row opens the quantity screen; one more
     *  bottle is taken back to the detail, previewed on the change result screen and confirmed, and
     *  the rest of the deliveries continue with two bottles. */
    @Test
    public void changeTheQuantity() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);

        detail.findViewById(R.id.btn_change_time).performClick();
        app.settle();
        assertTrue(MyOrderListActivityTest.find(detail.getWindow().getDecorView(), R.id.order_detail_item_fourth_rows).performClick());
        OrderChangeProductQuantityDetailActivity quantity = (OrderChangeProductQuantityDetailActivity) app.followNext();
        quantity.findViewById(R.id.imgRight).performClick();
        assertEquals("2", ((TextView) quantity.findViewById(R.id.edtValue)).getText().toString());
        assertTrue(app.tap("确定"));
        assertTrue(quantity.isFinishing());
        org.robolectric.Shadows.shadowOf(detail).receiveResult(quantity.getIntent(),
                org.robolectric.Shadows.shadowOf(quantity).getResultCode(),
                org.robolectric.Shadows.shadowOf(quantity).getResultIntent());
        app.settle();

        detail.findViewById(R.id.btn_extend).performClick();
        OrderChangeResultActivity result = (OrderChangeResultActivity) app.followNext();
        app.settle(1000);
        assertTrue(app.tap("确认"));
        assertTrue(until(app, () -> MyOrderListActivityTest.renewalOf(orderId) != null));
        assertEquals(2, MyOrderListActivityTest.renewalOf(orderId).items.get(0).unitQuantity);
        assertEquals(1, V1Probe.orderChanges(orderId).size());
    }
}
