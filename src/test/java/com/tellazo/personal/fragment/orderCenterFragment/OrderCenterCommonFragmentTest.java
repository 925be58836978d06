/*
 * Tests the pages of the order tab against the ShopServer, with the default time zone set to
 * Shanghai for each test and restored after it. Orders are made through the API helpers of
 * OrderCenterFragmentTest and OwnOrders, or through the cart in cartOrder, and then put in a
 * status by changing the server state directly. The tab is opened with from and to extras and each
 * page is read through the pager. Position 1 lists unpaid orders, 2 paid ones, 3 processing, 4
 * completed, 5 cancelled, 6 rejected, and 0 all orders.
 */
package com.tellazo.personal.fragment.orderCenterFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.OrderDetailActivity;
import com.tellazo.personal.activity.OwnOrders;
import com.tellazo.personal.activity.PayModeActivity;
import com.tellazo.personal.activity.ShopSeed;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.fragment.OrderCenterFragment;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.TimeZone;

/** The order tab's pages: paging, paying and refunding from a row, and the buttons of each status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderCenterCommonFragmentTest {
    /**
     * Holds the zone that inShanghai answers, set back as the default after each test so other
     * tests keep their own zone.
     */
    private TimeZone zone;

    @Before
    public void inShanghai() {
        zone = OwnOrders.inShanghai();
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aZeroPaymentResultShowsTheReviewPageAndAllOrdersComeTenAPage() throws Exception {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13800138000");
        // Orders may already exist on the server, so new ones are bought only until the user has
        // 12, enough for a second page of ten.
        while (mine() < 12) {
            OrderCenterFragmentTest.quickBuy();
        }
        int total = mine();

        // Pay0SuccessActivity leaves for the order tab with to=shenhe.
        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter").putExtra("to", "shenhe"));
        app.settle(1000);
        // to shenhe opens position 3.
        assertEquals(3, pages(main).getCurrentItem());
        assertTrue(app.tap("全部"));
        app.settle(1000);
        OrderCenterCommonFragment all = page(main, 0);
        assertEquals(10, all.orderList.size());
        all.doPullUp();
        app.settle(1000);
        // The first load gives ten and a pull-up adds the next page: 12 orders give 12 and 25 give
        // 20.
        assertEquals(Math.min(total, 20), all.orderList.size());
        // The first and eleventh orders differ, so the pull-up added a new page rather than the
        // first one again.
        assertFalse(all.orderList.get(0).orderId.equals(all.orderList.get(10).orderId));
    }

    @Test
    public void aPartlyPaidOrderGoesToPayTheRest() throws Exception {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13800138000");
        String orderId = OrderCenterFragmentTest.quickBuy();
        JSONObject card = new JSONObject().put("cardNo", "8800000015").put("password", "151515").put("useAmount", "10.00");
        // Part of the order, 10.00, is paid with another card, so it still lists as unpaid with a
        // paid part.
        OwnOrders.post("milkcard/payMilkcardSubmit", new JSONObject().put("orderId", orderId).put("milkcards", new JSONArray().put(card)));

        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter").putExtra("to", "pay"));
        app.settle(1000);
        assertEquals(orderId, page(main, 1).orderList.get(0).orderId);
        assertTrue(app.tap("立即付款"));
        PayModeActivity pay = app.await(PayModeActivity.class, 3);
        assertNotNull(pay);
        // The pay tap hands PayModeActivity the order id and the amount already paid by card,
        // which it also shows.
        GetPayParam param = (GetPayParam) pay.getIntent().getSerializableExtra("getPayParam");
        assertEquals(orderId, param.getOrderId());
        assertEquals("10.00", pay.getIntent().getStringExtra("milkPaidAmount"));
        assertTrue(AppRunner.texts(pay).toString(), AppRunner.texts(pay).contains("¥10.00"));
    }

    @Test
    public void aRejectedOrderIsRefundedToTheCard() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.paidOrder();
        OwnOrders.order(orderId).status = "ORDER_REJECTED";
        // The balance is read after the status change and compared after the refund, so the card's
        // earlier balance does not matter.
        BigDecimal before = new BigDecimal(OwnOrders.card().balance);

        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        assertTrue(app.tap("已驳回"));
        app.settle(1000);
        assertEquals(orderId, page(main, 6).orderList.get(0).orderId);
        assertTrue(app.tap("立即退款"));
        app.settle(1000);

        assertEquals("ORDER_CANCELLED", OwnOrders.order(orderId).status);
        assertEquals(new BigDecimal("45.50"), new BigDecimal(OwnOrders.card().balance).subtract(before));
    }

    /** The row buttons of each status, and the item buttons (calendar, pause, unsubscribe). */
    @Test
    public void eachStatusShowsItsButtons() throws Exception {
        AppRunner app = AppRunner.withServer();
        String created = unpaid();
        String processing = paid("ORDER_PROCESSING");
        // With null the status is left as paidOrder set it, and that order lists on position 2.
        String approved = paid(null);
        String completed = paid("ORDER_COMPLETED");
        String cancelled = paid("ORDER_CANCELLED");
        String rejected = paid("ORDER_REJECTED");

        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        // In each expectation a bracketed label must be shown in the row and a bare one must not;
        // on page 1, for example, only cancel, pay and calendar appear.
        assertButtons(app, main, 1, created, "鼓励奶工 评价 续订 [取消订单] [立即付款] [查看日历] 暂停 退订");
        assertButtons(app, main, 2, approved, "[鼓励奶工] [评价] [续订] 取消订单 立即付款 [查看日历] [暂停] [退订]");
        assertButtons(app, main, 3, processing, "鼓励奶工 评价 续订 取消订单 立即付款 [查看日历] 暂停 退订");
        assertButtons(app, main, 4, completed, "[鼓励奶工] [评价] [续订] 取消订单 立即付款 [查看日历] 暂停 退订");
        assertButtons(app, main, 5, cancelled, "鼓励奶工 评价 续订 取消订单 立即付款 查看日历 暂停 退订");
        assertButtons(app, main, 6, rejected, "鼓励奶工 评价 续订 取消订单 [立即退款] 查看日历 暂停 退订");
    }

    /** Courier lines are rows of the order too: a courier-only order counts and opens, a mixed one counts both. */
    @Test
    public void courierLinesAreCountedAndOpenTheOrder() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12400000002", 0, null, null);
        // Ship module 4 marks the courier line, which cartOrder gives a single delivery day; the
        // milk line runs for a week.
        String courier = cartOrder("P3001:4");
        String mixed = cartOrder("P1001:3", "P3001:4");

        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter").putExtra("to", "pay"));
        app.settle(1000);
        RecyclerView rows = ((PullToRefreshRecyclerView) page(main, 1).getView().findViewById(R.id.rv_order_center_approved))
                .getRefreshableView();
        // Both lines of the mixed order count in its one row; the courier-only row counts one
        // item.
        assertTrue(AppRunner.textsOf(row(rows, mixed)).toString(), AppRunner.textsOf(row(rows, mixed)).contains("共2件商品，订单金额：¥173.50"));
        List<String> seen = AppRunner.textsOf(row(rows, courier));
        assertTrue(seen.toString(), seen.contains("共1件商品，订单金额：¥128.00"));
        // Tapping the product name in the courier row opens that order's detail screen.
        assertTrue(AppRunner.tapIn(row(rows, courier), "全家营养奶粉"));
        OrderDetailActivity detail = app.await(OrderDetailActivity.class, 2);
        assertNotNull(detail);
        assertEquals(courier, detail.getIntent().getStringExtra("orderId"));
    }

    /** Buys the lines ("productId:shipModuleId", a week from in three days) from the cart; the order's id. */
    private static String cartOrder(String... lines) throws Exception {
        // Each line is added to the cart and the itemSeqId of the newest cart line is gathered.
        // confirmInfo then confirms the gathered lines, and the order is created with the address
        // CM plus the uid.
        String start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3).toString();
        String address = "CM" + GlobalHttpConfig.UID;
        JSONArray ids = new JSONArray();
        for (String line : lines) {
            JSONObject info = new JSONObject().put("productId", line.split(":")[0]).put("cityCode", "310100")
                    .put("shipModuleId", line.split(":")[1]).put("startDate", start).put("unitQuantity", "1")
                    .put("endate", LocalDate.parse(start).plusDays(line.endsWith(":4") ? 0 : 6).toString());
            OwnOrders.post("shopCart/addCartItem", new JSONObject().put("quikBuyProductInfo", info));
            List<ShopState.CartLine> cart = ShopServer.state().cart(GlobalHttpConfig.UID);
            ids.put(cart.get(cart.size() - 1).itemSeqId);
        }
        OwnOrders.post("productStore/confirmInfo", new JSONObject().put("cityCode", "310100").put("productIds", ids));
        return OwnOrders.post("order/createAppOrder", new JSONObject().put("contactMechId", address).put("usePoints", "0"))
                .getJSONObject("result").getString("orderId");
    }

    private static View row(RecyclerView rows, String orderId) {
        // Only laid-out children are searched, so the row must be on screen; a row is matched by
        // its order-number text.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRunner.textsOf(rows.getChildAt(i)).contains("订单号：" + orderId)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + orderId);
    }

    /** Shows the page, and checks its first row: [shown], the others not. */
    private static void assertButtons(AppRunner app, MainActivity main, int position, String orderId, String expected) {
        ((TabLayout) main.findViewById(R.id.tab_layout_order_center)).getTabAt(position).select();
        app.settle(1000);
        OrderCenterCommonFragment page = page(main, position);
        // The page's first order must be the one made for that status.
        assertEquals(orderId, page.orderList.get(0).orderId);
        View row = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.rv_order_center_approved))
                .getRefreshableView().getChildAt(0);
        List<String> seen = AppRunner.textsOf(row);
        assertTrue(seen.toString(), seen.contains("订单号：" + orderId));
        for (String b : expected.split(" ")) {
            boolean shown = b.startsWith("[");
            // Brackets are stripped before the lookup, and the failure message names the page, the
            // label and every text seen.
            assertEquals(position + " " + b + " " + seen, shown, seen.contains(b.replaceAll("[\\[\\]]", "")));
        }
    }

    private static String unpaid() throws Exception {
        OrderCenterFragmentTest.login("tz13800138000");
        return OrderCenterFragmentTest.quickBuy();
    }

    private static String paid(String status) throws Exception {
        String orderId = OwnOrders.paidOrder();
        // Null leaves the status paidOrder set.
        if (status != null) {
            OwnOrders.order(orderId).status = status;
        }
        return orderId;
    }

    /**
     * Counts every server order of tz13800138000, the login these tests use, including orders left
     * by earlier tests.
     */
    private static int mine() {
        int n = 0;
        for (ShopState.Order o : ShopServer.state().orders) {
            n += "tz13800138000".equals(o.userLoginId) ? 1 : 0;
        }
        return n;
    }

    static ViewPager pages(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderCenterFragment) {
                return (ViewPager) f.getView().findViewById(R.id.viewpager_order_center);
            }
        }
        throw new AssertionError("no order tab");
    }

    static OrderCenterCommonFragment page(MainActivity main, int position) {
        ViewPager pages = pages(main);
        // Fails unless the pager already shows that position before the fragment is taken.
        assertEquals(position, pages.getCurrentItem());
        return (OrderCenterCommonFragment) pages.getAdapter().instantiateItem(pages, position);
    }
}
