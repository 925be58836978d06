/*
 * Checks the points screen against a paid order that is partway through delivery. It checks the
 * total, the available points, the points still to come, the 100-points-a-yuan cash value and the
 * two preview lists, then opens the detail screen and reads its two tabs. paidOrderInDelivery
 * writes the order straight into the shared server state, so it must run after
 * AppRunner.withServer and login and before the screen starts, because the screen loads its
 * figures when it starts. rows and page read a list by forcing a full layout and picking the shown
 * RecyclerView of the pager's current page.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** My points: the total with the points of an order still being delivered, the history, the points not yet arrived. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyIntegralActivityTest {

    @Test
    public void totalHistoryAndPointsNotYetArrived() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13714000003");
        // The user's points before this order are 2480: the 480 sign-in reward plus the 2000 row
        // seen later on the detail screen.
        String orderId = paidOrderInDelivery("tz13714000003", "60.00");

        MyIntegralActivity screen = app.start(MyIntegralActivity.class, new Intent());
        // 60 points, a third of the days delivered: 20 arrive (2480 + 20), 40 still to come.
        assertEquals("2540", text(screen, R.id.tv_intergral_amount));
        // Available is 2480 + 20 = 2500, the arrived part only; the total above also counts the 40
        // still to come, so 2480 + 60 = 2540.
        assertEquals("2500分", text(screen, R.id.tv_intergral_available));
        assertEquals("40分", text(screen, R.id.tv_intergral_not_send));
        // 100 points a yuan, at most 20 yuan.
        assertEquals("20元", text(screen, R.id.tv_intergral_use));
        // The preview lists the newest entry first: the order's 20 arrived points, then the 480
        // sign-in reward.
        List<String> preview = rows((RecyclerView) screen.findViewById(R.id.rv_intergral_detail));
        assertTrue(preview.toString(), preview.get(0).contains("+20") && preview.get(0).contains(orderId));
        assertTrue(preview.toString(), preview.get(1).contains("+480") && preview.get(1).contains("签到奖励"));
        // The older 2000 entry is left out of the preview, so exactly two rows show.
        assertEquals(2, preview.size());
        assertTrue(rows((RecyclerView) screen.findViewById(R.id.rv_intergral_not_send_detail)).get(0)
                .contains("未到账积分：40"));

        screen.findViewById(R.id.iv_intergral_detail).performClick();
        // followNext returns the activity that the icon's click started.
        MyIntegralDetailActivity detail = (MyIntegralDetailActivity) app.followNext();
        // The detail page loads its rows after it starts, so the test waits before reading them.
        app.settle();
        List<String> all = rows(page(detail));
        // The full history adds the 2000 entry as the third and oldest row.
        assertEquals(all.toString(), 3, all.size());
        assertTrue(all.get(2).contains("+2000"));
        // Switching tabs changes the pager's current item, so page(detail) now finds the list of
        // the pending-points tab.
        assertTrue(app.tap("未到账积分明细"));
        app.settle();
        List<String> notYet = rows(page(detail));
        assertEquals(1, notYet.size());
        // The pending row shows the order's full 60 points beside the 40 not yet arrived.
        assertTrue(notYet.get(0), notYet.get(0).contains("订单总积分：60") && notYet.get(0).contains("未到账积分：40"));
    }

    /** A paid 6-day order of the user whose third day starts today. */
    static String paidOrderInDelivery(String user, String amount) {
        // Shanghai's date is used so that "today" matches the calendar days the server counts in.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        ShopState.Order o = new ShopState.Order();
        o.orderId = ShopServer.state().nextId("SO");
        o.userLoginId = user;
        o.cityCode = "310100";
        o.supplierPartyId = "SUP_SH";
        o.kind = "quick";
        // The order was created four days ago, before its first delivery day.
        o.createDate = today.minusDays(4) + " 09:00:00";
        ShopState.CartLine l = new ShopState.CartLine();
        l.productId = "P1001";
        l.cityCode = "310100";
        l.supplierId = "SUP_SH";
        l.shipModuleId = "3";
        l.unitQuantity = 1;
        // The order has six delivery days, today-2 through today+3. The two days before today are
        // delivered, which is a third of the order: 60 × 2 / 6 = 20 points arrived and 40 still to
        // come.
        l.startDate = today.minusDays(2).toString();
        l.endate = today.plusDays(3).toString();
        o.items.add(l);
        o.total = o.payable = new BigDecimal(amount);
        // With every discount zero, payable stays equal to the total.
        o.couponAmt = o.fullCut = o.pointsAmt = o.empAmt = o.spmAmt = o.due = BigDecimal.ZERO;
        ShopState.Payment p = new ShopState.Payment();
        p.method = "milkcard";
        p.amount = amount;
        p.ok = true;
        o.payments.add(p);
        o.paymentType = "milkcard";
        o.status = "ORDER_APPROVED";
        // The order is added to the shared server state and is read by the next request the app
        // makes.
        ShopServer.state().orders.add(o);
        return o.orderId;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Each row's texts, joined. */
    private static List<String> rows(RecyclerView list) {
        // A RecyclerView only creates views for rows inside its bounds, so a fixed 720 × 4000
        // layout makes every row of these short lists exist as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        // getChildCount counts only the rows that are laid out, which after the tall layout above
        // means all of them.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(AppRunner.textsOf(list.getChildAt(i)).toString());
        }
        return out;
    }

    /** The list on the page shown. */
    private static RecyclerView page(MyIntegralDetailActivity detail) {
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) detail.findViewById(
                R.id.viewpager_activity_my_integral_detail_pages);
        // The adapter is asked for the fragment at the current position, and its view is then
        // searched for the list.
        return find(((android.support.v4.app.Fragment) pages.getAdapter().instantiateItem(pages,
                pages.getCurrentItem())).getView());
    }

    /**
     * Searches depth-first and returns the first shown RecyclerView; subtrees that are not shown
     * are skipped, so a list in a hidden tab is never picked. Returns null when nothing matches.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup && v.isShown()) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
