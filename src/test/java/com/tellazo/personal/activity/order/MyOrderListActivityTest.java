/*
 * Exercises the older order screens against the shop server started by AppRunner.withServer, each
 * starting from an order placed for one own user. The tests go from the list to the detail and
 * history, and renew an order through the change panel. They also try online payment while
 * counting the payment-result receivers over the pay screen's life. Finally they drag a long list
 * to check that a drag away from the top starts no refresh. The static helpers at the end find
 * views by id or type and open an order's detail; the calendar tests reuse findCalendar.
 */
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

/** The old order screens, on a paid week of daily milk of the own user 13700137004. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {
    /**
     * Holds the default zone so it can be restored after each test, since setDefault affects the
     * whole JVM.
     */
    private TimeZone zone;
    private final LocalDate start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);

    /** The server's days are Shanghai days, as on a phone in China. */
    @Before
    public void inShanghai() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    /** "My orders" as "my own" opens it lists the order; its detail shows the status, and the
     *  status button opens the order's history. */
    @Test
    public void listDetailAndHistory() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = openDetail(app, orderId);

        // Waiting for a started intent lets the history screen start after a reply rather than on
        // the click itself.
        detail.findViewById(R.id.view_status_btn).performClick();
        assertTrue(until(app, () -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null));
        Activity history = app.followNext();
        assertTrue(String.valueOf(history), history instanceof OrderHistoryActivity);
        assertEquals(orderId, ((TextView) history.findViewById(R.id.order_tv_id)).getText().toString());
        assertTrue(AppRunner.texts(history).toString(), AppRunner.texts(history).contains("订单已创建"));
    }



    /** Extend: the change panel's "续订" sends the order for renewal; the server answers a new
     *  unpaid order that continues it, and the detail shows that order. */
    @Test
    public void extendTheOrder() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = openDetail(app, orderId);

        // Opens the change panel, and settle lets it show before the renewal entry is tapped.
        detail.findViewById(R.id.btn_change_product).performClick();
        app.settle();
        assertTrue(app.tap("续订"));
        // The wait ends once the server holds an order whose renewOf is this id.
        assertTrue(until(app, () -> renewalOf(orderId) != null));
        com.tellazo.server.ShopState.Order renewal = renewalOf(orderId);
        assertEquals("ORDER_CREATED", renewal.status);
        // The renewal starts the day after the week-long order ends: start plus 7. For example, a
        // start on the 10th gives the 17th.
        assertEquals(start.plusDays(7).toString(), renewal.items.get(0).startDate);
        // The detail switches to the renewal once it has it. It then shows the unpaid text, offers
        // WeChat pay and hides the change button.
        assertTrue(until(app, () -> renewal.orderId.equals(MyOrderDetailActivity.getOrder(detail).getOrderId())));
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.tv_status_text)).getText().toString());
        assertTrue(detail.findViewById(R.id.btn_pay_wechat).isShown() && !detail.findViewById(R.id.btn_change_product).isShown());
    }

    /** Pay online from the list's "pay" button: Alipay's stand-in answers unpaid, so the order stays unpaid. */
    @Test
    public void payOnlineStaysUnpaid() throws Exception {
        AppRunner app = AppRunner.withServer();
        // Unlike the other tests, the last two arguments are null, and the status check below
        // expects ORDER_CREATED.
        String orderId = V1Screens.order("tz13700137004", "CM0704", null, null);
        login(app, "13700137004", "milk2024");
        MyOrderListActivity list = app.start(MyOrderListActivity.class, new Intent());
        assertTrue(until(app, () -> AppRunner.texts(list).contains(orderId)));
        android.widget.ListView lv = list.findViewById(R.id.lvList);
        // Clicks the pay button of the row whose order_id text is this order. Only rows on screen
        // are children of the ListView, so the order must be visible after the wait.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView id = lv.getChildAt(i).findViewById(R.id.order_id);
            if (id != null && orderId.equals(id.getText().toString())) {
                assertTrue(lv.getChildAt(i).findViewById(R.id.pay_button).performClick());
            }
        }
        MyOrderOnlinePay pay = (MyOrderOnlinePay) app.followNext();
        app.settle(1000);
        // the pay button ignores a tap within 5 s of the last one an earlier test made
        com.tellazo.personal.activity.OwnOrders.noRecentClick();
        pay.findViewById(R.id.payButton).performClick();
        // A toast marks the end of the payment attempt. The server status then stays ORDER_CREATED
        // and the screen stays open.
        assertTrue(until(app, () -> !toast().isEmpty()));
        assertEquals("ORDER_CREATED", com.tellazo.personal.fragment.OrderCenterFragmentTest.status(orderId));
        assertTrue(!pay.isFinishing());

        // back from the payment app the screen listens once, and after it is closed no more
        Intent paid = new Intent(com.tellazo.personal.receiver.ReceiverAction.PAYMENT_RESULT_SUCCESS);
        org.robolectric.shadows.ShadowApplication shadowApp = org.robolectric.Shadows.shadowOf(pay.getApplication());
        // Counts the receivers already registered for the success action before a second pay
        // screen is built.
        int listening = shadowApp.getReceiversForIntent(paid).size();
        org.robolectric.android.controller.ActivityController<MyOrderOnlinePay> again =
                org.robolectric.Robolectric.buildActivity(MyOrderOnlinePay.class, pay.getIntent()).setup();
        // After setup and a pause and resume, exactly one more receiver listens, so a resume must
        // not add a second registration.
        again.pause().resume();
        assertEquals(listening + 1, shadowApp.getReceiversForIntent(paid).size());
        // Destroying the screen removes its receiver, bringing the count back to the starting
        // value.
        again.pause().stop().destroy();
        assertEquals(listening, shadowApp.getReceiversForIntent(paid).size());
    }

    /** A downward drag in the middle of a long list only scrolls it: the header stays put and no
     *  refresh starts. */
    @Test
    public void aDragMidListDoesNotRefresh() throws Exception {
        AppRunner app = AppRunner.withServer();
        // Ten orders make the list longer than the screen, so it can be scrolled away from its
        // top.
        for (int i = 0; i < 10; i++) {
            V1Screens.order("tz13700137004", "CM0704", null, null);
        }
        login(app, "13700137004", "milk2024");
        MyOrderListActivity list = app.start(MyOrderListActivity.class, new Intent());
        assertTrue(until(app, () -> MyOrderListActivity.getOrderList(list).size() == 10));
        android.widget.ListView lv = list.findViewById(R.id.lvList);
        // Moves to item 8 so the drag starts mid-list; the assertion confirms the list really
        // moved.
        lv.setSelection(8);
        app.settle();
        assertTrue(lv.getFirstVisiblePosition() > 0);

        long t = android.os.SystemClock.uptimeMillis();
        // The touch stream goes down at y 20, moves in 100 px steps from 120 to 720 and lifts at
        // 720, all at x 100. The event times grow with y only so that they keep increasing.
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 120; y <= 720; y += 100) {
            lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, 100, 720, 0));
        // The header tip still reads the plain pull text and the list is still not at its top, so
        // the drag neither armed nor ran a refresh.
        assertEquals(list.getString(R.string.pull_refresh), ((TextView) lv.findViewById(R.id.tip_tv)).getText().toString());
        assertTrue(lv.getFirstVisiblePosition() > 0);
    }

    /**
     * Returns the first server order whose renewOf equals the id, or null while none exists. The
     * id is the receiver of equals, so orders with a null renewOf are simply skipped.
     */
    static com.tellazo.server.ShopState.Order renewalOf(String orderId) {
        for (com.tellazo.server.ShopState.Order o : com.tellazo.server.ShopServer.state().orders) {
            if (orderId.equals(o.renewOf)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Logs in, opens the list, waits for the order, clicks its row and follows to the detail. It
     * returns only after the detail shows the confirmed status text, so callers start from a
     * loaded detail; an assertion fails if any step does not happen.
     */
    static MyOrderDetailActivity openDetail(AppRunner app, String orderId) {
        login(app, "13700137004", "milk2024");
        MyOrderListActivity list = app.start(MyOrderListActivity.class, new Intent());
        assertTrue(until(app, () -> AppRunner.texts(list).contains(orderId)));
        assertTrue(clickRow(list, orderId));
        MyOrderDetailActivity detail = (MyOrderDetailActivity) app.followNext();
        assertTrue(until(app, () -> "已确认".equals(((TextView) detail.findViewById(R.id.tv_status_text)).getText().toString())));
        return detail;
    }

    /** Taps the action button of the first item in the detail's current panel. */
    static boolean clickItemAction(Activity detail) {
        // Clicks the first shown action button found depth first. It returns false when none is
        // shown or the button has no click listener.
        View button = find(detail.getWindow().getDecorView(), R.id.action_button_list_item);
        return button != null && button.performClick();
    }

    /**
     * This depth-first search returns only a view that matches the id and is shown, so a button
     * inside a hidden panel is never returned.
     */
    static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first CalendarView in depth-first order under v, or null. The calendar tests use
     * it to reach the calendar inside an activity's window.
     */
    public static CalendarView findCalendar(View v) {
        if (v instanceof CalendarView) {
            return (CalendarView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CalendarView found = findCalendar(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
