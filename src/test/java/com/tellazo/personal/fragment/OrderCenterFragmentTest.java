/*
 * Tests the order tab after the user leaves a payment with an unpaid order, and provides the
 * static helpers the other order tests call. login opens a server session and copies its ids into
 * GlobalHttpConfig. quickBuy and payByCard post to the ShopServer's API the way the app's screens
 * do, and page and status read the tab's pages and the server's orders. post sends the four ids as
 * headers, so login must run before any post.
 */
package com.tellazo.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.tellazo.personal.R;
import com.tellazo.personal.fragment.orderCenterFragment.OrderCenterCommonFragment;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The order tab: an unpaid order on the "待付款" page after leaving the payment, and cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderCenterFragmentTest {

    /** Logs the user in as the login screen does. */
    public static ShopState.Session login(String userLoginId) {
        // The session is opened directly on the server state. A null partyId or pin becomes an
        // empty string because OkHttp rejects null header values.
        ShopState.Session s = ShopServer.state().openSession(ShopServer.state().userById(userLoginId));
        GlobalHttpConfig.UID = s.userLoginId;
        GlobalHttpConfig.TID = s.tid;
        GlobalHttpConfig.PID = s.partyId == null ? "" : s.partyId;
        GlobalHttpConfig.PIN = s.pin == null ? "" : s.pin;
        return s;
    }

    /** Buys a week of daily milk with one click, as the product screen does; answers the new order's id. */
    public static String quickBuy() throws Exception {
        // Dates are taken in Shanghai's zone: the start is three days from today and the end six
        // days after it, seven delivery days in all.
        String start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3).toString();
        JSONObject info = new JSONObject().put("productId", "P1001").put("cityCode", "310100").put("shipModuleId", "3")
                .put("startDate", start).put("endate", LocalDate.parse(start).plusDays(6).toString())
                .put("unitQuantity", "1").put("contactMechId", "CM0001");
        // quickBuyInfo is posted first because order/quickBuy sends only the address and points,
        // so the product, dates and quantity come from the earlier call.
        post("productStore/quickBuyInfo/310100", info);
        return post("order/quickBuy", new JSONObject().put("contactMechId", "CM0001").put("usePoints", "0"))
                .getJSONObject("result").getString("orderId");
    }

    /** Pays the whole order with the user's milk card, as MilkCardPayActivity does. */
    public static void payByCard(String orderId, String amount) throws Exception {
        JSONObject card = new JSONObject().put("cardNo", "8800000001").put("password", "123456").put("useAmount", amount);
        // The card submit answers PAY_FINISH rather than the usual 000.
        post("milkcard/payMilkcardSubmit", new JSONObject().put("orderId", orderId)
                .put("milkcards", new org.json.JSONArray().put(card)), "PAY_FINISH");
    }

    static JSONObject post(String path, JSONObject body) throws Exception {
        // Most calls are expected to answer msgCode 000.
        return post(path, body, "000");
    }

    static JSONObject post(String path, JSONObject body, String code) throws Exception {
        Request request = new Request.Builder().url(GlobalHttpConfig.SERVER_ROOT + "/micapi/" + path)
                .header("pid", GlobalHttpConfig.PID).header("uid", GlobalHttpConfig.UID)
                .header("tid", GlobalHttpConfig.TID).header("pin", GlobalHttpConfig.PIN)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The response is closed after the body is read; any other msgCode fails with the whole
        // answer in the message.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            assertEquals(answer.toString(), code, answer.getString("msgCode"));
            return answer;
        }
    }

    @Test
    public void anUnpaidOrderIsListedToPayAndCanBeCancelled() throws Exception {
        AppRunner app = AppRunner.withServer();
        login("tz13800138000");
        String orderId = quickBuy();

        // from orderCenter with to pay opens the order tab on its unpaid page, position 1.
        MainActivity main = app.start(MainActivity.class,
                new Intent().putExtra("from", "orderCenter").putExtra("to", "pay"));
        app.settle(1000);
        OrderCenterCommonFragment toPay = page(main, 1);
        // The visible hint confirms this page fragment is the one on screen.
        assertTrue(toPay.getUserVisibleHint());
        assertEquals(orderId, toPay.orderList.get(0).orderId);

        assertTrue(app.tap("取消订单"));
        app.settle(1000);
        // The cancel is checked first in the server's order status, then on the cancelled page at
        // position 5.
        assertEquals("ORDER_CANCELLED", status(orderId));
        assertTrue(app.tap("已取消"));
        app.settle(1000);
        assertEquals(orderId, page(main, 5).orderList.get(0).orderId);
    }

    static OrderCenterCommonFragment page(MainActivity main, int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderCenterFragment) {
                ViewPager pages = (ViewPager) f.getView().findViewById(R.id.viewpager_order_center);
                // Fails unless the pager already shows that position. instantiateItem then returns
                // the fragment the adapter holds for it.
                assertEquals(position, pages.getCurrentItem());
                return (OrderCenterCommonFragment) pages.getAdapter().instantiateItem(pages, position);
            }
        }
        throw new AssertionError("no order tab");
    }

    public static String status(String orderId) {
        for (ShopState.Order o : ShopServer.state().orders) {
            if (o.orderId.equals(orderId)) {
                return o.status;
            }
        }
        // Null when no server order has that id.
        return null;
    }
}
