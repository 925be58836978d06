/*
 * Drives a renewal from a paid order's detail screen through to the pay screen, then checks the
 * renewal order in the server state. The repeat screen shows the bought days. Unselecting the only
 * item changes and disables the button, and selecting it again restores it. A new nine-day range
 * is picked on the calendar popup for next month. On confirm the three-month offer popup is
 * declined, and the pay screen is reached carrying the renewal's order id.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.popup.CalendarPopup;
import com.tellazo.personal.popup.SanlianCheckPopup;
import com.tellazo.server.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

/** Renewing a paid order from its detail: its days shown, unselect and select its item, new days, confirm without the three-month offer, on to pay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderRepeatActivityTest {
    private TimeZone zone;

    @Before
    public void inShanghai() throws Exception {
        zone = OwnOrders.inShanghai();
        OwnOrders.noRecentClick();
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aRenewalWithNewDaysGoesToPay() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.paidOrder();
        app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);
        assertTrue(app.tap("续订"));
        OrderRepeatActivity repeat = app.await(OrderRepeatActivity.class, 3);
        assertNotNull(repeat);
        app.settle(1000);
        TextView button = (TextView) repeat.findViewById(R.id.tv_repeat_btn);
        assertEquals("立即续订", button.getText().toString());
        ShopState.CartLine bought = OwnOrders.order(orderId).items.get(0);
        // The days line is built from the bought line's start and end fields, so the text follows
        // the seeded order.
        String boughtDays = "配送时间：" + bought.startDate + "至" + bought.endate;
        assertTrue(AppRunner.texts(repeat).toString(), AppRunner.texts(repeat).contains(boughtDays));

        // The check box toggles the item; with none selected the button asks for a product and
        // stops taking clicks.
        assertTrue(row(repeat).findViewById(R.id.fl_check).performClick());
        app.settle(1000);
        assertEquals("请选择需要续订的产品", button.getText().toString());
        assertFalse(button.isClickable());
        assertTrue(row(repeat).findViewById(R.id.fl_check).performClick());
        app.settle(1000);
        assertEquals("立即续订", button.getText().toString());

        // New days: the 5th to the 13th of next month, picked on the calendar.
        LocalDate from = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusMonths(1).withDayOfMonth(5);
        assertTrue(row(repeat).findViewById(R.id.txtview_item_order_repeat_modify_time).performClick());
        app.settle(1000);
        CalendarPopup calendar = (CalendarPopup) repeat.getSupportFragmentManager().findFragmentByTag("calendarPopup");
        ListView months = (ListView) calendar.getView().findViewById(R.id.listView);
        // Position 1 of the month list is next month, because the list starts at the current
        // month.
        months.setSelection(1);
        app.settle();
        // ListView children are only the rows on screen, so the position is shifted by the first
        // visible position to get the right child.
        View next = months.getChildAt(1 - months.getFirstVisiblePosition());
        assertTrue(AppRunner.tapIn(next, "5"));
        // Tapping the 5th and then the 13th picks that range, from + 8, which is nine days
        // counting both ends.
        assertTrue(AppRunner.tapIn(next, "13"));
        assertTrue(calendar.getView().findViewById(R.id.btn_confirm).performClick());
        app.settle(1000);
        String days = "续订配送时间：" + from + "至" + from.plusDays(8);
        assertTrue(AppRunner.texts(repeat).toString(), AppRunner.texts(repeat).contains(days));

        assertTrue(app.tap("立即续订"));
        RepeatConfirmActivity confirm = app.await(RepeatConfirmActivity.class, 3);
        assertNotNull(confirm);
        app.settle(1000);
        assertTrue(app.tap("提交订单"));
        app.settle(1000);
        // Nine days are too short for the three-month offer: going on without it.
        SanlianCheckPopup offer = null;
        for (Fragment f : confirm.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last SanlianCheckPopup found, or null when there is none.
            offer = f instanceof SanlianCheckPopup ? (SanlianCheckPopup) f : offer;
        }
        assertNotNull(AppRunner.texts(confirm).toString(), offer);
        // Cancelling the offer goes on to payment without it.
        assertTrue(offer.getView().findViewById(R.id.txtview_popup_dialog_cancel).performClick());
        PayModeActivity pay = app.await(PayModeActivity.class, 3);
        assertNotNull(AppRunner.texts(confirm).toString(), pay);

        // The renewal's id is read from the GetPayParam extra that the pay screen was started
        // with.
        ShopState.Order renewal = OwnOrders.order(((GetPayParam) pay.getIntent().getSerializableExtra("getPayParam")).getOrderId());
        // The renewal points back to the paid order through renewOf and stays unpaid
        // (ORDER_CREATED) until payment.
        assertEquals(orderId, renewal.renewOf);
        assertEquals(from.toString(), renewal.items.get(0).startDate);
        assertEquals(from.plusDays(8).toString(), renewal.items.get(0).endate);
        assertEquals("ORDER_CREATED", renewal.status);
    }

    /**
     * The repeat list has one row, the order's single item, at child 0.
     */
    private static View row(OrderRepeatActivity repeat) {
        return ((RecyclerView) repeat.findViewById(R.id.rcl_repeat)).getChildAt(0);
    }
}
