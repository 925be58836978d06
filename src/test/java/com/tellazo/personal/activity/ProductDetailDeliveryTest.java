/*
 * Exercises the delivery-plan popups of the product detail screen: OrderSendModePopupV2 sets mode,
 * quantity and month, and CalendarPopup picks start and end days. The helpers find a popup among
 * the activity's fragments, tap calendar cells by their date string, and read the calendar hint.
 * The tests compare the texts shown with the cart or buy-now line the server received. Every date
 * is computed from TODAY, so the asserts follow the current date rather than fixed values.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.popup.CalendarPopup;
import com.tellazo.personal.popup.OrderSendModePopupV2;
import com.tellazo.personal.view.CalendarView.MyCalendar;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** Job: the delivery plan of a product (mode, interval, dates) chosen in its popups, then added to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductDetailDeliveryTest {

    /**
     * Computed once when the class loads, in the Asia/Shanghai zone, and also used by
     * QuikBuyInfoRulesTest to build its dates.
     */
    static final LocalDate TODAY = LocalDate.now(ZoneId.of("Asia/Shanghai"));

    /**
     * Returns the first fragment of the given type attached to the activity's support fragment
     * manager, or null when none is attached, so callers can assert that a popup is showing.
     */
    static <T extends Fragment> T popup(ProductDetailActivity detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps a day in the calendar popup, as a person taps its cell in the month shown. */
    static void tapDay(CalendarPopup calendar, LocalDate day) {
        // The popup lists one MyCalendar view per month, built fresh from the adapter. Child 2 of
        // each is taken as the day grid, whose items are compared with LocalDate.toString(), the
        // yyyy-MM-dd form.
        ListView months = (ListView) calendar.getView().findViewById(R.id.listView);
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            MyCalendar month = (MyCalendar) months.getAdapter().getView(i, null, months);
            GridView grid = (GridView) month.getChildAt(2);
            for (int p = 0; p < grid.getAdapter().getCount(); p++) {
                if (day.toString().equals(grid.getAdapter().getItem(p))) {
                    // performItemClick reaches the grid's item listener with the position as both
                    // position and id, which is what a tap on that cell triggers.
                    grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
                    return;
                }
            }
        }
        // A day found in none of the listed months fails the test here instead of being ignored.
        throw new AssertionError("no cell for " + day);
    }

    static String hint(CalendarPopup calendar) {
        return ((TextView) calendar.getView().findViewById(R.id.txtView_hint)).getText().toString();
    }

    /**
     * The limits test opens the calendar without choosing a mode and expects the daily rule, so
     * this product's plan starts in daily delivery.
     */
    static ProductDetailActivity openDetail(AppRunner app) {
        return app.start(ProductDetailActivity.class,
                new Intent().putExtra("productId", "P1002").putExtra("from", "首页"));
    }

    /** Opens the calendar of the plan's current mode from the delivery popup. */
    static CalendarPopup openCalendar(AppRunner app, ProductDetailActivity detail) {
        // Each click is followed by settle so the popup's fragment transaction commits; without it
        // popup() would find nothing and return null.
        detail.findViewById(R.id.tv_product_send_mode).performClick();
        app.settle();
        OrderSendModePopupV2 modes = popup(detail, OrderSendModePopupV2.class);
        modes.getView().findViewById(R.id.btn_popup_show_canlendar).performClick();
        app.settle();
        return popup(detail, CalendarPopup.class);
    }

    @Test
    public void aPlanChosenInThePopupsGoesIntoTheCart() {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = ShopSeed.login("tz12000000011", 0, null, null);
        List<ShopState.CartLine> cart = ShopServer.state().cart(user.userLoginId);
        // The list is the server's own, so after clearing it, later reads of cart see exactly what
        // the app adds in this test.
        cart.clear();
        ProductDetailActivity detail = openDetail(app);
        detail.findViewById(R.id.tv_product_send_mode).performClick();
        app.settle();
        OrderSendModePopupV2 modes = popup(detail, OrderSendModePopupV2.class);
        assertNotNull(modes);
        View view = modes.getView();

        // One-day mode: only "any day" may be chosen; daily delivery offers the whole months too.
        assertTrue(AppRunner.tapIn(view, "随心订"));
        app.settle();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.radio_popup_nextmonth).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.radio_popup_arbitrary).getVisibility());
        assertTrue(AppRunner.tapIn(view, "天天送"));
        app.settle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.radio_popup_nextmonth).getVisibility());
        view.findViewById(R.id.radio_popup_nextmonth).performClick();
        app.settle();
        // Next month runs from its first day to the day before the following month's first; for a
        // 30-day month the line shows the 1st to the 30th.
        LocalDate first = TODAY.withDayOfMonth(1).plusMonths(1);
        assertEquals("配送时间：" + first + "至" + first.plusMonths(1).minusDays(1),
                ((TextView) view.findViewById(R.id.tv_send_date)).getText().toString());

        // The calendar: ten days from the day after tomorrow.
        view.findViewById(R.id.btn_popup_show_canlendar).performClick();
        app.settle();
        CalendarPopup calendar = popup(detail, CalendarPopup.class);
        assertNotNull(calendar);
        // The day after tomorrow through nine days later is ten days inclusive, which the plan
        // text reports as 共10份 at one unit per day.
        LocalDate start = TODAY.plusDays(2);
        tapDay(calendar, start);
        tapDay(calendar, start.plusDays(9));
        app.settle();
        assertEquals("从" + start + "到" + start.plusDays(9) + "配送", hint(calendar));
        calendar.getView().findViewById(R.id.btn_confirm).performClick();
        // The longer settle gives the confirm time to rewrite tv_product_send_mode on the detail
        // screen with the chosen range.
        app.settle(1000);
        String plan = ((TextView) detail.findViewById(R.id.tv_product_send_mode)).getText().toString();
        assertTrue(plan, plan.contains(start + "至" + start.plusDays(9)) && plan.contains("共10份") && plan.startsWith("天天送"));

        assertTrue(app.tap("加入购物车"));
        app.settle();
        assertEquals(1, cart.size());
        // With 天天送 chosen, the cart line carries ship module 3 and the calendar's start and end
        // dates.
        assertEquals("3", cart.get(0).shipModuleId);
        assertEquals(start.toString(), cart.get(0).startDate);
        assertEquals(start.plusDays(9).toString(), cart.get(0).endate);
    }

    /**
     * Every other day, 2 per delivery, a range confirmed in the calendar and then the popup's 确定:
     * the chosen dates and quantity go into the cart and into buy-now, not the mode's defaults.
     */
    @Test
    public void theCalendarRangeAndQuantityOutliveThePopupsConfirm() {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = ShopSeed.login("tz12000000013", 0, null, null);
        List<ShopState.CartLine> cart = ShopServer.state().cart(user.userLoginId);
        cart.clear();
        ProductDetailActivity detail = app.start(ProductDetailActivity.class,
                new Intent().putExtra("productId", "P4002").putExtra("from", "首页"));
        detail.findViewById(R.id.tv_product_send_mode).performClick();
        app.settle();
        OrderSendModePopupV2 modes = popup(detail, OrderSendModePopupV2.class);
        View view = modes.getView();
        // 隔日送 is chosen, and one press of ＋ makes the per-delivery quantity 2, the value later
        // checked as unitQuantity.
        assertTrue(AppRunner.tapIn(view, "隔日送"));
        app.settle();
        assertTrue(AppRunner.tapIn(view, "＋"));
        app.settle();
        view.findViewById(R.id.btn_popup_show_canlendar).performClick();
        app.settle();
        CalendarPopup calendar = popup(detail, CalendarPopup.class);
        // Here the calendar is opened from inside the mode popup, so after its confirm the mode
        // popup must still be showing, with its date line set to the calendar range.
        LocalDate start = TODAY.plusDays(3);
        tapDay(calendar, start);
        tapDay(calendar, start.plusDays(13));
        calendar.getView().findViewById(R.id.btn_confirm).performClick();
        app.settle(1000);
        assertTrue(modes.isVisible());
        assertEquals("配送时间：" + start + "至" + start.plusDays(13),
                ((TextView) view.findViewById(R.id.tv_send_date)).getText().toString());
        assertTrue(AppRunner.textsOf(view.findViewById(R.id.addsubbtn_popup_per_nums)).contains("2"));
        view.findViewById(R.id.btn_confirm).performClick();
        app.settle(1000);

        assertTrue(app.tap("加入购物车"));
        app.settle();
        assertEquals(1, cart.size());
        assertEquals("2", cart.get(0).shipModuleId);
        assertEquals(start.toString(), cart.get(0).startDate);
        assertEquals(start.plusDays(13).toString(), cart.get(0).endate);
        assertEquals(2, cart.get(0).unitQuantity);

        assertTrue(app.tap("立即购买"));
        app.settle();
        // 立即购买 leaves its line in the server's pending map for this user, not in the cart, so that
        // entry is read instead.
        ShopState.CartLine bought = ShopServer.state().pending.get(user.userLoginId).lines.get(0);
        assertEquals(start.toString(), bought.startDate);
        assertEquals(start.plusDays(13).toString(), bought.endate);
        assertEquals(2, bought.unitQuantity);
    }

    /** Rule: the calendar keeps a range within the mode's minimum span and the deliverable days (60 ahead). */
    @Test
    public void theCalendarKeepsItsLimits() {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12000000012", 0, null, null);
        ProductDetailActivity detail = openDetail(app);
        CalendarPopup calendar = openCalendar(app, detail);
        assertNotNull(calendar);
        // Starting three days ahead keeps both the start and its six-day gap inside the
        // deliverable days, away from today.
        LocalDate start = TODAY.plusDays(3);

        // Daily delivery, at least 7 days inclusive: six are refused with the toast, seven taken.
        tapDay(calendar, start);
        assertEquals(start + "配送", hint(calendar));
        // The toast counts the gap, not the days: start to start+5 is a gap of 5, below 6, so only
        // the start stays; start+6 is a gap of 6 and is taken.
        tapDay(calendar, start.plusDays(5));
        assertEquals("起始间隔不能小于6天", ShadowToast.getTextOfLatestToast());
        assertEquals(start + "配送", hint(calendar));
        tapDay(calendar, start.plusDays(6));
        assertEquals("从" + start + "到" + start.plusDays(6) + "配送", hint(calendar));

        // Today and the day after the 60th are not deliverable: a tap there does nothing.
        tapDay(calendar, TODAY);
        assertEquals("从" + start + "到" + start.plusDays(6) + "配送", hint(calendar));
        // With a range already set, tapping start begins a fresh selection. Day 61 is then
        // refused, and day 60, the last deliverable one, completes the range.
        tapDay(calendar, start);
        tapDay(calendar, TODAY.plusDays(61));
        assertEquals(start + "配送", hint(calendar));
        tapDay(calendar, TODAY.plusDays(60));
        assertEquals("从" + start + "到" + TODAY.plusDays(60) + "配送", hint(calendar));
        // The calendar is dismissed without confirming. The mode is then switched to 随心订 and
        // confirmed before the calendar opens again, so the one-day rule applies.
        calendar.dismiss();
        app.settle();

        // One-day delivery: a tap is the single day.
        detail.findViewById(R.id.tv_product_send_mode).performClick();
        app.settle();
        OrderSendModePopupV2 modes = popup(detail, OrderSendModePopupV2.class);
        assertTrue(AppRunner.tapIn(modes.getView(), "随心订"));
        app.settle();
        modes.getView().findViewById(R.id.btn_confirm).performClick();
        app.settle(1000);
        calendar = openCalendar(app, detail);
        // In one-day mode a single tap already yields the single-day hint, with no second tap
        // needed.
        tapDay(calendar, start.plusDays(1));
        assertEquals(start.plusDays(1) + "配送", hint(calendar));
    }
}
