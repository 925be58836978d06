/*
 * Checks the rules that apply to orders after purchase. getDateList builds the months of the
 * delivery calendar from a first delivery day. Pause and unsubscribe are refused for deliveries
 * within two days. An unsubscribe needs a reason and refunds the previewed amount to the card. A
 * pause only toggles the days the server offers and sends every chosen day. All but the first test
 * seed a paid order with OwnOrders and drive the order tab. The server's card and order detail are
 * then read to confirm what changed, in Shanghai time restored after each test.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.server.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.TimeZone;

/** Rules of the orders after purchase: the calendar's window of months; what may be paused or unsubscribed, and the unsubscribe sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderRulesTest {
    private TimeZone zone;

    @Before
    public void inShanghai() {
        zone = OwnOrders.inShanghai();
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    /** Seven months from the first delivery's month (July to September from the day itself); November only six. */
    @Test
    public void theCalendarShowsSevenMonthsFromTheFirstDeliveryButSixFromNovember() throws Exception {
        // The activity is only created, with no server, so getDateList is called on its own.
        OrderCalendarActivity calendar = Robolectric.buildActivity(OrderCalendarActivity.class, new Intent()).create().get();
        // SimpleDateFormat parses in the default zone, which the set-up made Shanghai.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // A mid-month first day gives the first of its month followed by six more month starts.
        assertEquals(Arrays.asList("2027-03-01", "2027-04-01", "2027-05-01", "2027-06-01", "2027-07-01", "2027-08-01", "2027-09-01"),
                calendar.getDateList(day.parse("2027-03-15")));
        // Here the list starts with the first delivery day itself, not its month's first.
        assertEquals(Arrays.asList("2027-08-20", "2027-9-01", "2027-10-01", "2027-11-01", "2027-12-01", "2028-01-01", "2028-02-01"),
                calendar.getDateList(day.parse("2027-08-20")));
        // A November start gives only six months.
        assertEquals(Arrays.asList("2027-11-01", "2027-12-01", "2028-01-01", "2028-02-01", "2028-03-01", "2028-04-01"),
                calendar.getDateList(day.parse("2027-11-05")));
        assertEquals(Arrays.asList("2026-12-01", "2027-01-01", "2027-02-01", "2027-03-01", "2027-04-01", "2027-05-01", "2027-06-01"),
                calendar.getDateList(day.parse("2026-12-20")));
    }

    /** An item whose deliveries all fall within the next two days is neither paused nor unsubscribed: the server's reason shows. */
    @Test
    public void onlyDeliveriesTwoDaysAheadMayBePausedOrUnsubscribed() throws Exception {
        AppRunner app = AppRunner.withServer();
        String near = OwnOrders.paidOrder();
        ShopState.CartLine line = OwnOrders.order(near).items.get(0);
        // Setting both start and end to tomorrow puts every delivery inside the two-day limit.
        line.startDate = line.endate = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(1).toString();
        app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        assertTrue(app.tap("配送中"));
        app.settle(1000);
        assertTrue(app.tap("暂停"));
        // The refusal is a toast shown on the tap itself, so no settle is needed before reading
        // it.
        assertEquals("没有可以暂停的配送日（需提前2天）", ShadowToast.getTextOfLatestToast());
        assertTrue(app.tap("退订"));
        assertEquals("没有可以退订的配送日（需提前2天）", ShadowToast.getTextOfLatestToast());
        app.settle(1000);
        // Neither refusal started the pause or unsubscribe screen.
        assertNull(org.robolectric.Shadows.shadowOf(app.current()).getNextStartedActivity());
    }

    /** Unsubscribing needs a reason or own words; the submit carries the preview's refund, which goes back to the card. */
    @Test
    public void anUnsubscribeNeedsAReasonAndRefundsThePreviewedAmount() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.paidOrder();
        BigDecimal before = new BigDecimal(OwnOrders.card().balance);
        // The unsubscribe starts five days ahead, well past the two-day limit.
        LocalDate from = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(5);

        app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        assertTrue(app.tap("退订"));
        UnSubscribeActivity unsubscribe = app.await(UnSubscribeActivity.class, 3);
        app.settle(1000);
        assertTrue(app.tap(String.valueOf(from.getDayOfMonth())));
        assertTrue(app.tap("确定"));
        app.settle(1000);
        // The refund preview is a dialog fragment found by its tag.
        DialogFragment preview = (DialogFragment) unsubscribe.getSupportFragmentManager().findFragmentByTag("pausePreviewPopup");
        assertTrue(preview.getView().findViewById(R.id.btn_unsubscribe_preview_confirm).performClick());
        UnsubReasonActivity reason = app.await(UnsubReasonActivity.class, 3);
        app.settle(1000);

        assertTrue(app.tap("提交"));
        app.settle(1000);
        assertEquals("请选择或填写退订理由", ShadowToast.getTextOfLatestToast());
        // The rejected submit left the card's balance unchanged.
        assertEquals(before, new BigDecimal(OwnOrders.card().balance));

        ((EditText) reason.findViewById(R.id.edit_reason_text)).setText("出国一年");
        assertTrue(app.tap("提交"));
        app.settle(1000);
        assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
        // The card gains the previewed 32.50.
        assertEquals(new BigDecimal("32.50"), new BigDecimal(OwnOrders.card().balance).subtract(before));
        // After the unsubscribe, the item ends the day before the first unsubscribed day.
        assertEquals(from.minusDays(1).toString(), lastDay(orderId));
    }

    private static String lastDay(String orderId) throws Exception {
        // The order is read back through the server's order detail call, not the screen.
        org.json.JSONObject detail = OwnOrders.get("order/getOrderDetailByUser/" + orderId).getJSONObject("result");
        return detail.getJSONArray("orderItem").getJSONObject(0).getString("endDate");
    }

    /** Only the days the server offers toggle; the chosen days go out together ("yyyy-MM-dd,…") and all are paused. */
    @Test
    public void onlyOfferedDaysArePausedAndAllChosenDaysAreSent() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.paidOrder();
        LocalDate start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);

        app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        assertTrue(app.tap("暂停"));
        PauseActivity pause = app.await(PauseActivity.class, 3);
        app.settle(1000);
        // Two days before the start is not a delivery day, so tapping it selects nothing.
        assertTrue(app.tap(String.valueOf(start.minusDays(2).getDayOfMonth())));
        assertTrue(app.tap(String.valueOf(start.plusDays(1).getDayOfMonth())));
        // A second tap on the same day unselects it, which leaves no day chosen.
        assertTrue(app.tap(String.valueOf(start.plusDays(1).getDayOfMonth())));
        assertTrue(app.tap("确定"));
        app.settle(1000);
        assertEquals("请选择暂停日期", ShadowToast.getTextOfLatestToast());
        // With no day chosen, the preview never opens.
        assertNull(pause.getSupportFragmentManager().findFragmentByTag("pausePreviewPopup"));

        // start + 2 and start + 4 are both offered days, and both are sent in one request.
        assertTrue(app.tap(String.valueOf(start.plusDays(2).getDayOfMonth())));
        assertTrue(app.tap(String.valueOf(start.plusDays(4).getDayOfMonth())));
        assertTrue(app.tap("确定"));
        app.settle(1000);
        DialogFragment preview = (DialogFragment) pause.getSupportFragmentManager().findFragmentByTag("pausePreviewPopup");
        assertTrue(preview.getView().findViewById(R.id.btn_pause_preview_confirm).performClick());
        app.settle(1000);
        assertEquals("暂停操作成功！", ShadowToast.getTextOfLatestToast());
        org.json.JSONObject item = OwnOrders.get("order/getOrderDetailByUser/" + orderId).getJSONObject("result")
                .getJSONArray("orderItem").getJSONObject(0);
        assertEquals("2", item.getString("pauseDays"));
        // The two paused days push the item's end date out to start + 8.
        assertEquals(start.plusDays(8).toString(), item.getString("endDate"));
    }
}
