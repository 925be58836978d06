/*
 * Checks the order screens against orders placed on the shared server state and moved through
 * statuses with the Retail helpers. Each test builds its orders first, starts the list, reads
 * pages of the pager or rows by order id, and opens detail or tracking screens from there. Every
 * test cancels the orders it leaves open in a finally block, so later tests don't see them. The
 * private helpers read texts, the visible row buttons and a server-side status.
 */
package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.server.Retail;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 8: orders by status, an unpaid order's detail, and the tracking of one on its way (receipt confirmed). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailOrderListActivityTest {

    @Test
    public void ordersByStatusDetailAndTracking() {
        AppRunner app = RetailJobs.atHuangpu();
        // One server state shared by all tests; orders placed here stay in it unless cancelled.
        ShopState s = ShopServer.state();
        // Two orders: one left as placed, and one paid and then dispatched so it moves into the
        // 配送中 tab.
        String unpaid = RetailJobs.placeOrder();
        String coming = RetailJobs.placeOrder();
        Retail.markPaid(s, coming, "ALIPAY_APP");
        Retail.dispatch(s, coming);
        try {
            RetailOrderListActivity list = app.start(RetailOrderListActivity.class, new Intent());
            // Page 0 of the pager is the all-orders list, so both ids must be in it.
            List<String> all = AppRunner.textsOf(page(list, 0));
            assertTrue(all.toString(), all.contains(unpaid) && all.contains(coming));

            // The tab tap moves the pager to page 1; the short settle lets that page load before
            // its texts are read.
            assertTrue(app.tap("待付款"));
            app.settle(100);
            List<String> toPay = AppRunner.textsOf(page(list, 1));
            assertTrue(toPay.toString(), toPay.contains(unpaid) && !toPay.contains(coming));
            assertTrue(RetailJobs.tap(list, unpaid));
            // The row tap opens the detail as a new activity; await gives null if it doesn't
            // appear, which the next assertion reports.
            RetailOrderDetailActivity detail = app.await(RetailOrderDetailActivity.class, 2);
            assertNotNull(detail);
            List<String> texts = AppRunner.texts(detail);
            // The order number is shown followed by " |", so the id is matched with that suffix.
            assertTrue(texts.toString(), texts.contains("待付款") && texts.contains(unpaid + " |") && texts.contains("¥44.80"));

            assertTrue(RetailJobs.tap(list, "配送中"));
            app.settle(100);
            assertTrue(RetailJobs.tap(list, coming));
            RetailSendingDetailActivity tracking = app.await(RetailSendingDetailActivity.class, 2);
            assertNotNull(tracking);
            texts = AppRunner.texts(tracking);
            assertTrue(texts.toString(), texts.contains(coming + " |") && texts.contains("张三"));
            // Confirming receipt both shows the thank-you toast and moves the server's order to
            // ORDER_COMPLETED.
            assertTrue(app.tap("确认收货"));
            app.settle();
            assertEquals("确认收货成功，感谢您的购买", ShadowToast.getTextOfLatestToast());
            assertEquals("ORDER_COMPLETED", status(coming));
        } finally {
            // The dispatched order is completed by now, so only the unpaid one is left open to
            // cancel.
            Retail.cancel(s, unpaid);
        }
    }

    /** 2 x R201 (39.80) with 5.00 delivery and 3.00 off by the yoghurt coupon: each screen's amounts. */
    @Test
    public void amountsOfAnOrderWithACoupon() throws Exception {
        AppRunner app = RetailJobs.atHuangpu();
        ShopState s = ShopServer.state();
        RetailJobs.addToCart("RF_SH_HP", "R201", 2);
        // Created straight on the server with coupon RCP004: goods 2 x 19.90 = 39.80, plus 5.00
        // delivery, minus 3.00 off, gives the 41.80 sent as orderAmount.
        String orderId = RetailJobs.post("retail/order/createOrder", new JSONObject().put("facilityId", "RF_SH_HP")
                .put("cityCode", "310100").put("contactMechId", "RA001").put("orderAmount", "41.80")
                .put("couponList", new JSONArray().put(new JSONObject().put("couponId", "RCP004"))))
                .getJSONObject("result").getString("orderId");
        // Marked paid before the list starts, which then shows the row with its summary.
        Retail.markPaid(s, orderId, "ALIPAY_APP");
        try {
            RetailOrderListActivity list = app.start(RetailOrderListActivity.class, new Intent());
            RecyclerView rows = ((PullToRefreshRecyclerView) page(list, 0).findViewById(R.id.retail_fg_order_all_recycle_view))
                    .getRefreshableView();
            List<String> row = AppRunner.textsOf(RetailJobs.row(rows, orderId));
            // The row shows the item count and the net amount after delivery and coupon, 41.80.
            assertTrue(row.toString(), row.contains("共2件商品,合计金额：¥41.80"));
            assertTrue(RetailJobs.tap(list, orderId));
            RetailOrderDetailActivity detail = app.await(RetailOrderDetailActivity.class, 2);
            assertNotNull(detail);
            String seen = AppRunner.texts(detail).toString();
            // Product total and order amount both show the goods alone (39.80); only the pay
            // amount carries delivery and coupon (41.80).
            assertEquals(seen, "¥39.80", text(detail, R.id.retail_product_tv_total_amount));
            assertEquals(seen, "¥39.80", text(detail, R.id.retail_activity_order_detail_tv_order_amount));
            assertEquals(seen, "¥41.80", text(detail, R.id.retail_activity_order_detail_tv_pay_amount));

            // Dispatched only now, and the tracking screen is started directly with the order id
            // as its simple extra instead of through the list.
            Retail.dispatch(s, orderId);
            RetailSendingDetailActivity tracking = app.start(RetailSendingDetailActivity.class,
                    new Intent().putExtra(BaseActivity.SIMPLE_EXTRA, orderId));
            app.settle(100);
            seen = AppRunner.texts(tracking).toString();
            assertEquals(seen, "¥39.80", text(tracking, R.id.retail_product_tv_total_amount));
            assertEquals(seen, "¥41.80", text(tracking, R.id.retail_activity_order_detail_tv_pay_amount));
        } finally {
            Retail.cancel(s, orderId);
        }
    }

    /**
     * The view must exist and be a TextView, else the cast or the call fails the test.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Each status gets its buttons on the list row. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp-xhdpi")
    public void rowButtonsFollowTheOrderStatus() {
        AppRunner app = RetailJobs.atHuangpu();
        ShopState s = ShopServer.state();
        // Four orders end up in four states: as placed, paid, paid and dispatched, and cancelled.
        String created = RetailJobs.placeOrder();
        String processing = RetailJobs.placeOrder();
        String approved = RetailJobs.placeOrder();
        String cancelled = RetailJobs.placeOrder();
        Retail.markPaid(s, processing, "WECHATPAY_APP");
        Retail.markPaid(s, approved, "WECHATPAY_APP");
        Retail.dispatch(s, approved);
        Retail.cancel(s, cancelled);
        try {
            RetailOrderListActivity list = app.start(RetailOrderListActivity.class, new Intent());
            RecyclerView rows = ((PullToRefreshRecyclerView) page(list, 0).findViewById(R.id.retail_fg_order_all_recycle_view))
                    .getRefreshableView();
            // The buttons read left to right; a cancelled order keeps only the service button.
            assertEquals("[取消订单, 支付订单]", buttons(rows, created));
            assertEquals("[取消订单, 联系送奶员]", buttons(rows, processing));
            assertEquals("[确认收货, 联系送奶员]", buttons(rows, approved));
            assertEquals("[联系客服]", buttons(rows, cancelled));
        } finally {
            // The cancelled order is left out here because it is cancelled already.
            Retail.cancel(s, created);
            Retail.cancel(s, processing);
            Retail.cancel(s, approved);
        }
    }

    /**
     * Collects the visible texts of the row's left and right buttons in that order, as "[a, b]",
     * or "[]" when neither is shown.
     */
    private static String buttons(RecyclerView rows, String orderId) {
        View row = RetailJobs.row(rows, orderId);
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.item_order_center_btn_left, R.id.item_order_center_btn_right}) {
            View b = row.findViewById(id);
            // isShown is false for a button that is GONE or INVISIBLE or inside a hidden parent,
            // so hidden buttons are skipped.
            if (b.isShown()) {
                out.add(((TextView) b).getText().toString());
            }
        }
        return out.toString();
    }

    /**
     * Returns the root view of the pager page at the given position, failing at once when that
     * page's fragment has no view yet.
     */
    private static View page(RetailOrderListActivity list, int position) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.retail_order_list_pager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        assertFalse(page == null);
        return page;
    }

    /**
     * Scans the user's orders on the server, where each entry holds the id at index 0 and the
     * status at index 1; gives null when the id isn't there.
     */
    private static String status(String orderId) {
        for (String[] o : Retail.orders(ShopServer.state(), RetailJobs.USER)) {
            if (o[0].equals(orderId)) {
                return o[1];
            }
        }
        return null;
    }
}
