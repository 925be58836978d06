/*
 * Walks the order detail's change jobs end to end against the in-process shop server. The jobs
 * are: pause a day, cancel from a day (paid and cash on delivery), change the quantity, delivery
 * mode, delivery time or product, and pay by WeChat without WeChat. Each test places an order,
 * opens its detail through MyOrderListActivityTest.openDetail, taps through the screens, and hands
 * each finished screen's result back with handBack. Outcomes are read from the server:
 * V1Probe.orderChanges for pauses and cancels, and for the other changes the renewal order that
 * confirmChange finds. Expected dates are counted in days from start.
 */
package com.tellazo.personal.activity.order;

import static com.tellazo.personal.V1Screens.clickRow;
import static com.tellazo.personal.V1Screens.dayIndex;
import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.tapDay;
import static com.tellazo.personal.V1Screens.toast;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // The zone is saved before it is replaced; swapping these two lines would restore the
        // app's zone instead of the original.
        zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(V1Screens.appZone());
    }

    @org.junit.After
    public void back() {
        java.util.TimeZone.setDefault(zone);
    }

    private final LocalDate start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);

    /** Pause: the detail's 暂停配送 shows the pause panel, whose item button opens the pause
     *  calendar; a chosen day is previewed, then confirmed, and the server keeps it paused. */
    @Test
    public void pauseADay() throws Exception {
        AppRunner app = AppRunner.withServer();
        // Placed with the two trailing arguments set; openDetail below only gets past its wait
        // once this order's detail shows 已确认.
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);

        assertTrue(app.tap("暂停配送"));
        // Lets the pause panel lay out, because clickItemAction only finds buttons that are shown.
        app.settle();
        assertTrue(MyOrderListActivityTest.clickItemAction(detail));
        OrderPauseCalendarActivity calendar = (OrderPauseCalendarActivity) app.followNext();
        CalendarView days = OrderPauseCalendarActivity.getFragment(calendar).getCalendarView();
        // The day is named by its ISO date, the same form that orderChanges returns below.
        String day = start.plusDays(2).toString();
        // The calendar fills in after loading, so this polls until the day is present (dayIndex is
        // negative while it is missing) and bit 4 of its flag is set, before tapping it.
        assertTrue(until(app, () -> dayIndex(days, day) >= 0 && (days.getCalendarDay(dayIndex(days, day)).getFlag() & 4) == 4));
        tapDay(days, dayIndex(days, day));
        assertTrue(app.tap("确定"));
        // The confirm screen may not be started when the tap returns, so the test waits for it to
        // be queued; peek leaves it for followNext to take.
        assertTrue(until(app, () -> org.robolectric.Shadows.shadowOf(calendar).peekNextStartedActivity() != null));
        OrderSuspendConfirmActivity confirm = (OrderSuspendConfirmActivity) app.followNext();
        app.settle();
        assertTrue(app.tap("确认"));
        assertTrue(until(app, confirm::isFinishing));
        // The success toast must be the latest one shown.
        assertEquals("暂停配送成功", toast());
        // A pause is recorded as the bare date, whereas cancelFrom expects "stop:" before it.
        assertEquals(Arrays.asList(day), V1Probe.orderChanges(orderId));
    }
    /** Cancel days: the cancel panel's item button opens the cancel calendar; from the chosen day on
     *  the deliveries stop once confirmed, and the result screen shows the order and the refund. */
    @Test
    public void cancelFromADay() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        Activity done = cancelFrom(app, orderId);
        java.util.List<String> texts = AppRunner.texts(done);
        // The exact refund and total strings must appear among the screen's texts; the failure
        // message lists all of them.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(orderId, "退款 ￥19.50 将退回原支付账户", "元26.00")));
    }

    /** Cancel days of a cash-on-delivery order: the order is worth less by them, in the reopened
     *  detail too, and as nothing was paid the result screen speaks of no refund. */
    @Test
    public void cancelFromADayOfACashOnDeliveryOrder() throws Exception {
        AppRunner app = AppRunner.withServer();
        // No payment arguments are given, so the order is placed unpaid before the state below is
        // edited.
        String orderId = V1Screens.order("tz13700137004", "CM0704", null, null);
        // placed cash on delivery, as the v1 cart's orderCreate places it
        com.tellazo.server.ShopServer.state().order(orderId).paymentType = "EXT_COD";
        // Set directly on server state before any screen reads it, ahead of openDetail's wait for
        // 已确认.
        com.tellazo.server.ShopServer.state().order(orderId).status = "ORDER_APPROVED";
        java.util.List<String> texts = AppRunner.texts(cancelFrom(app, orderId));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(orderId, "元26.00", "订单待付 ￥26.00")));
        // Checks the joined text, so 退款 in any view fails the test.
        assertFalse(texts.toString(), texts.toString().contains("退款"));
        // openDetail logs in again and reopens the list, so the detail is loaded from the server
        // afresh rather than reused.
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("￥26.00"));
    }

    /** The detail's 退订 from the fifth delivery on, confirmed: the result screen. */
    private Activity cancelFrom(AppRunner app, String orderId) throws Exception {
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);
        // This button shows the panel whose first item action opens the cancel calendar; the
        // settle lets the panel become shown for find.
        detail.findViewById(R.id.btn_change_mode).performClick();
        app.settle();
        assertTrue(MyOrderListActivityTest.clickItemAction(detail));
        OrderCancelCalendarActivity calendar = (OrderCancelCalendarActivity) app.followNext();
        app.settle();
        // Found by walking the window's views, unlike the pause calendar, which hands it out
        // through its fragment.
        CalendarView days = MyOrderListActivityTest.findCalendar(calendar.getWindow().getDecorView());
        // start+4 is the fifth day counted from start, the fifth delivery of the method comment.
        String day = start.plusDays(4).toString();
        assertTrue(until(app, () -> dayIndex(days, day) >= 0 && (days.getCalendarDay(dayIndex(days, day)).getFlag() & 4) == 4));
        tapDay(days, dayIndex(days, day));
        assertTrue(app.tap("确定"));
        // Unlike the pause flow, the confirm screen is taken at once, with no wait for it to be
        // queued.
        OrderCancelConfirmActivity confirm = (OrderCancelConfirmActivity) app.followNext();
        app.settle();
        assertTrue(app.tap("确认退订"));
        assertTrue(until(app, confirm::isFinishing));
        // A cancel is recorded as "stop:" plus the first stopped day, here start+4's ISO date.
        assertEquals(Arrays.asList("stop:" + day), V1Probe.orderChanges(orderId));
        Activity done = app.followNext();
        assertTrue(String.valueOf(done), done instanceof com.tellazo.personal.activity.payoff.OrderOperateSuccessActivity);
        return done;
    }
    /** Change the quantity: the change panel's quantity row opens the quantity screen; one more
     *  bottle is taken back to the detail, previewed on the change result screen and confirmed, and
     *  the rest of the deliveries continue with two bottles. */
    @Test
    public void changeTheQuantity() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);

        // btn_change_time shows the change panel, whose rows open the quantity, mode, time and
        // product screens; each row is clicked only once it is shown.
        detail.findViewById(R.id.btn_change_time).performClick();
        app.settle();
        assertTrue(MyOrderListActivityTest.find(detail.getWindow().getDecorView(), R.id.order_detail_item_fourth_rows).performClick());
        OrderChangeProductQuantityDetailActivity quantity = (OrderChangeProductQuantityDetailActivity) app.followNext();
        // One tap on imgRight raises the quantity from 1 to 2, which the next line checks.
        quantity.findViewById(R.id.imgRight).performClick();
        assertEquals("2", ((TextView) quantity.findViewById(R.id.edtValue)).getText().toString());
        assertTrue(app.tap("确定"));
        // The quantity screen finishes during the 确定 tap, so its result is ready for handBack.
        assertTrue(quantity.isFinishing());
        handBack(detail, quantity);
        app.settle();

        submitChange(app, detail);
        com.tellazo.server.ShopState.CartLine line = confirmChange(app, orderId);
        assertEquals(2, line.unitQuantity);
        // Only one change is recorded for the original order.
        assertEquals(1, V1Probe.orderChanges(orderId).size());
    }

    /** Change the delivery mode: the change panel shows the mode by name; its mode row opens the mode
     *  screen (the modes the start page loaded); the other mode is taken back, previewed and confirmed, and the rest of the
     *  deliveries continue in that mode. */
    @Test
    public void changeTheDeliveryMode() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);
        // Fills DeliveryMode's shared list, which the mode screen shows; the test waits until the
        // list is non-empty before opening the panel.
        com.tellazo.personal.misc.WebService.getDeliveryModes(detail, null);
        assertTrue(until(app, () -> !com.tellazo.personal.entity.order.DeliveryMode.getDeliveryModes().isEmpty()));

        detail.findViewById(R.id.btn_change_time).performClick();
        app.settle();
        // The panel names the current mode, 每天送, rather than showing its id.
        assertTrue(AppRunner.texts(detail).toString(), AppRunner.texts(detail).contains("每天送"));
        assertTrue(MyOrderListActivityTest.find(detail.getWindow().getDecorView(), R.id.order_detail_item_second_rows).performClick());
        OrderChangeProductDeliveryModeDetailActivity mode = (OrderChangeProductDeliveryModeDetailActivity) app.followNext();
        app.settle();
        assertTrue(AppRunner.texts(mode).toString(), AppRunner.texts(mode).contains("每天送"));
        android.widget.ExpandableListView modes = mode.findViewById(R.id.elv_option_list);
        java.util.List<com.tellazo.personal.entity.order.DeliveryMode> all = com.tellazo.personal.entity.order.DeliveryMode.getDeliveryModes();
        // Finds the index of 隔天送 in the loaded list and uses it as the child position under group
        // 0. If the mode is missing, the loop runs past the end and throws.
        int other = 0;
        while (!"隔天送".equals(all.get(other).getModeName())) {
            other++;
        }
        // The child is turned into a packed position and then a flat list position before
        // clicking. For example, with group 0 expanded and 隔天送 second, other is 1, the packed
        // child is (0, 1) and the flat position is 2.
        assertTrue(modes.performItemClick(null, modes.getFlatListPosition(
                android.widget.ExpandableListView.getPackedPositionForChild(0, other)), 0));
        assertTrue(app.tap("确定"));
        handBack(detail, mode);
        app.settle();

        OrderChangeResultActivity result = submitChange(app, detail);
        assertTrue(AppRunner.texts(result).toString(), AppRunner.texts(result).contains("隔天送"));
        com.tellazo.server.ShopState.CartLine line = confirmChange(app, orderId);
        assertEquals("ALTERNATE-隔天送", line.v1ShipModule);
        assertEquals("2", line.shipModuleId);
    }

    /** Pay online by WeChat from the detail's pay button: the WeChat SDK answers that WeChat is not
     *  installed, the screen says so, and the order stays unpaid. */
    @Test
    public void payByWechatWithoutWechat() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", null, null);
        // Logged in and opened by hand instead of through openDetail, so no 已确认 status is required
        // of this unpaid order.
        login(app, "13700137004", "milk2024");
        MyOrderListActivity list = app.start(MyOrderListActivity.class, new Intent());
        assertTrue(until(app, () -> AppRunner.texts(list).contains(orderId)));
        assertTrue(clickRow(list, orderId));
        MyOrderDetailActivity detail = (MyOrderDetailActivity) app.followNext();
        // The pay button appears once the detail has loaded the order.
        assertTrue(until(app, () -> detail.findViewById(R.id.btn_pay_wechat).isShown()));
        detail.findViewById(R.id.btn_pay_wechat).performClick();
        MyOrderOnlinePay pay = (MyOrderOnlinePay) app.followNext();
        // A longer settle lets the pay screen load before its WeChat row is chosen.
        app.settle(1000);
        pay.findViewById(R.id.rowWechat).performClick();
        pay.findViewById(R.id.payButton).performClick();
        app.settle();
        // ShadowDialog returns the last dialog created, and that dialog must still be showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Compared with the string resource, so the check follows the resource text rather than a
        // literal.
        assertTrue(AppRunner.textsOf(dialog.getWindow().getDecorView()).toString(), AppRunner.textsOf(dialog.getWindow().getDecorView()).toString()
                .contains(pay.getString(R.string.goto_install_wechat)));
        // The failed payment leaves the server status unchanged.
        assertEquals("ORDER_CREATED", com.tellazo.personal.fragment.OrderCenterFragmentTest.status(orderId));
    }

    /** Change the delivery time: the change panel's time row opens the start-day calendar; a later
     *  day is taken back, previewed and confirmed, and the rest of the deliveries start on that day. */
    @Test
    public void changeTheDeliveryTime() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);
        // Loads the global system parameters; the wait for a positive max order duration makes
        // sure they are in place before the start-day calendar opens.
        com.tellazo.personal.misc.WebService.getSystemParameters(detail, null);
        assertTrue(until(app, () -> com.tellazo.personal.entity.json.misc.ResGetSystemParam.getInstance().getMaxOrderDuration() > 0));

        detail.findViewById(R.id.btn_change_time).performClick();
        app.settle();
        assertTrue(MyOrderListActivityTest.find(detail.getWindow().getDecorView(), R.id.order_detail_item_third_rows).performClick());
        OrderChangeProductDeliveryTimeDetailActivity time = (OrderChangeProductDeliveryTimeDetailActivity) app.followNext();
        app.settle();
        CalendarView days = MyOrderListActivityTest.findCalendar(time.getWindow().getDecorView());
        String day = start.plusDays(2).toString();
        // Here the flag must equal 32 exactly, rather than just having a bit set as in the pause
        // and cancel calendars.
        assertTrue(until(app, () -> dayIndex(days, day) >= 0 && days.getCalendarDay(dayIndex(days, day)).getFlag() == 32));
        tapDay(days, dayIndex(days, day));
        assertTrue(app.tap("确定"));
        handBack(detail, time);
        app.settle();

        submitChange(app, detail);
        com.tellazo.server.ShopState.CartLine line = confirmChange(app, orderId);
        assertEquals(day, line.startDate);
        // The week now starts at start+2, so its seven days end at start+8.
        assertEquals(start.plusDays(8).toString(), line.endate);
    }

    /** Change the product: the change panel's product row opens the categories in change mode; its
     *  search finds the milks, another product is taken back through the search and the categories'
     *  OK to the detail, previewed and confirmed, and the rest is delivered as that product. */
    @Test
    public void changeTheProduct() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        MyOrderDetailActivity detail = MyOrderListActivityTest.openDetail(app, orderId);

        detail.findViewById(R.id.btn_change_time).performClick();
        app.settle();
        assertTrue(MyOrderListActivityTest.find(detail.getWindow().getDecorView(), R.id.order_detail_item_first_rows).performClick());
        com.tellazo.personal.activity.category.CategoryActivity category =
                (com.tellazo.personal.activity.category.CategoryActivity) app.followNext();
        category.findViewById(R.id.category_actionbar_SearchButton).performClick();
        com.tellazo.personal.activity.home.LastSearchActivity search =
                (com.tellazo.personal.activity.home.LastSearchActivity) app.followNext();
        app.settle();
        com.brasarel.utils.ui.view.UISearchButton box = search.findViewById(R.id.search_btn);
        box.getSearchEditText().setText("奶");
        box.findViewById(R.id.btSearch).performClick();
        com.tellazo.personal.activity.category.SearchProductResultListActivity products =
                (com.tellazo.personal.activity.category.SearchProductResultListActivity) app.followNext();
        android.widget.ListView list = com.tellazo.personal.activity.category.SearchProductResultListActivity.getListView(products);
        // The results load asynchronously, and the adapter may be null until they arrive.
        assertTrue(until(app, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Takes the first row holding an OrderProductItem whose id is not P1001. If no row
        // qualifies, pick stays -1 and getItem(-1) fails below.
        int pick = -1;
        for (int i = 0; i < list.getAdapter().getCount() && pick < 0; i++) {
            Object item = list.getAdapter().getItem(i);
            pick = item instanceof com.tellazo.personal.entity.product.OrderProductItem
                    && !"P1001".equals(((com.tellazo.personal.entity.product.OrderProductItem) item).getProductId()) ? i : -1;
        }
        String newId = ((com.tellazo.personal.entity.product.OrderProductItem) list.getAdapter().getItem(pick)).getProductId();
        list.performItemClick(null, pick, 0);
        // Choosing a result finishes the result list at once. Its result goes back to search,
        // which then finishes, and search's result goes back to the categories, in that order from
        // the innermost screen.
        assertTrue(products.isFinishing());
        handBack(search, products);
        assertTrue(search.isFinishing());
        handBack(category, search);
        app.settle();
        // tapIn looks for 确定 only in the categories' own views.
        assertTrue(AppRunner.tapIn(category.getWindow().getDecorView(), "确定"));
        handBack(detail, category);
        app.settle();

        submitChange(app, detail);
        assertEquals(newId, confirmChange(app, orderId).productId);
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    private static void handBack(Activity to, Activity from) {
        // receiveResult matches from's starting intent against the intents that to has started, so
        // from.getIntent() must be the one that to used to start it.
        org.robolectric.Shadows.shadowOf(to).receiveResult(from.getIntent(),
                org.robolectric.Shadows.shadowOf(from).getResultCode(),
                org.robolectric.Shadows.shadowOf(from).getResultIntent());
    }

    /** The detail's change is submitted: the preview of the changed order. */
    private static OrderChangeResultActivity submitChange(AppRunner app, MyOrderDetailActivity detail) {
        // btn_extend opens the preview of the change; the longer settle lets it load before 确认 is
        // tapped.
        detail.findViewById(R.id.btn_extend).performClick();
        OrderChangeResultActivity result = (OrderChangeResultActivity) app.followNext();
        app.settle(1000);
        return result;
    }

    /** The preview's 确认 places the changed order and opens its result: the order's first line. */
    private static com.tellazo.server.ShopState.CartLine confirmChange(AppRunner app, String orderId) {
        assertTrue(app.tap("确认"));
        // A confirmed change appears on the server as a new order whose renewOf names the
        // original; the first line of that order carries the changed values.
        assertTrue(until(app, () -> MyOrderListActivityTest.renewalOf(orderId) != null));
        // The result screen must follow the confirm before the renewal is returned.
        assertTrue(app.followNext() instanceof com.tellazo.personal.activity.payoff.OrderOperateSuccessActivity);
        return MyOrderListActivityTest.renewalOf(orderId).items.get(0);
    }
}
