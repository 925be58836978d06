/*
 * Test helpers that put orders on the shop test server and pay them, so that the order screens'
 * tests start from a known order. `buy` and `paidOrder` log in, post the product's buy info, then
 * place the order. Payment reads the order's due amount from `ShopServer`'s state and sends
 * exactly that to the card submit call. `post` and `get` send the session's `GlobalHttpConfig`
 * headers to the `/micapi/` root. `noRecentClick` and `inShanghai` reset JVM-wide static state
 * that the screens read, and `inShanghai` hands back the zone the caller must restore.
 */
package com.tellazo.personal.activity;

import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The orders of the order screens' job tests: a week of daily milk bought with one click and paid in full
 * with the seeded card 8800000015 (so that the shared card 8800000001 is not spent).
 */
public class OwnOrders {
    /**
     * Every payment here goes through this one card, and `card()` reads its server-side record
     * back for assertions.
     */
    static final String CARD = "8800000015";

    /** Logs in the seeded user; answers a new order, paid. */
    public static String paidOrder() throws Exception {
        OrderCenterFragmentTest.login("tz13800138000");
        String orderId = OrderCenterFragmentTest.quickBuy();
        // The amount is read from the server's order just before paying, so the card settles
        // exactly what is still due and the order ends fully paid.
        JSONObject card = new JSONObject().put("cardNo", CARD).put("password", "151515")
                .put("useAmount", order(orderId).due.toPlainString());
        post("milkcard/payMilkcardSubmit", new JSONObject().put("orderId", orderId)
                .put("milkcards", new JSONArray().put(card)));
        return orderId;
    }

    /** Buys {@code days} days of a product with one click, as the product screen does; answers the order's id. */
    public static String buy(String productId, String shipModuleId, int days, String activityType) throws Exception {
        OrderCenterFragmentTest.login("tz13800138000");
        // Deliveries start three days after today's date in Shanghai, the zone the server counts
        // its days in.
        String start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3).toString();
        // The end date is inclusive: with `days` 7 and a start of D, `endate` is D+6, which makes
        // seven delivery days.
        JSONObject info = new JSONObject().put("productId", productId).put("cityCode", "310100").put("shipModuleId", shipModuleId)
                .put("startDate", start).put("endate", LocalDate.parse(start).plusDays(days - 1).toString())
                .put("unitQuantity", "1").put("contactMechId", "CM0001");
        // The quickBuy body carries no product or dates, so these reach the server only through
        // this call, which comes first.
        post("productStore/quickBuyInfo/310100", info);
        // `getJSONObject` and `getString` throw if the answer has no `result.orderId`, which fails
        // the test at the buy instead of later.
        return post("order/quickBuy", new JSONObject().put("contactMechId", "CM0001").put("usePoints", "0")
                .put("activityType", activityType)).getJSONObject("result").getString("orderId");
    }

    /** Pays what is left of the order with the card. */
    public static void pay(String orderId) throws Exception {
        JSONObject card = new JSONObject().put("cardNo", CARD).put("password", "151515")
                .put("useAmount", order(orderId).due.toPlainString());
        post("milkcard/payMilkcardSubmit", new JSONObject().put("orderId", orderId)
                .put("milkcards", new JSONArray().put(card)));
    }

    /**
     * Reads the order from the test server's state directly, not through an HTTP call.
     */
    public static ShopState.Order order(String orderId) {
        return ShopServer.state().order(orderId);
    }

    public static ShopState.MilkCard card() {
        return ShopServer.state().milkCard(CARD);
    }

    /** A call to the v2 server with the session's headers; answers the whole answer. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        // `path` is appended after `/micapi/` with no slash added, so callers pass it without a
        // leading one. The four headers are read from `GlobalHttpConfig` at each call, so a
        // request carries whatever session values are there at that moment.
        Request request = new Request.Builder().url(com.tellazo.personal.api.GlobalHttpConfig.SERVER_ROOT + "/micapi/" + path)
                .header("pid", com.tellazo.personal.api.GlobalHttpConfig.PID)
                .header("uid", com.tellazo.personal.api.GlobalHttpConfig.UID)
                .header("tid", com.tellazo.personal.api.GlobalHttpConfig.TID)
                .header("pin", com.tellazo.personal.api.GlobalHttpConfig.PIN)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // try-with-resources closes the response after its body is read once. A body that is not a
        // JSON object makes the constructor throw.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /**
     * Forgets the last click that the double-tap guards (GeneralUtils.isFastClick,
     * Utils.CommonUtils.isFastDoubleClick) saw: Robolectric starts each test's clock afresh, where a
     * phone's clock only runs forward.
     */
    public static void noRecentClick() throws Exception {
        for (Class<?> guard : new Class<?>[]{com.tellazo.personal.utils.GeneralUtils.class,
                com.tellazo.personal.util.Utils.CommonUtils.class}) {
            // `setLong` with a `null` receiver works only because `lastClickTime` is static. A
            // guard class without that field makes `getDeclaredField` throw
            // `NoSuchFieldException`.
            java.lang.reflect.Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        }
    }

    /** A GET to the v2 server with the session's headers; answers the whole answer. */
    public static JSONObject get(String path) throws Exception {
        // Same request as `post`, but with no body; a `Request.Builder` with no method set sends a
        // GET.
        Request request = new Request.Builder().url(com.tellazo.personal.api.GlobalHttpConfig.SERVER_ROOT + "/micapi/" + path)
                .header("pid", com.tellazo.personal.api.GlobalHttpConfig.PID)
                .header("uid", com.tellazo.personal.api.GlobalHttpConfig.UID)
                .header("tid", com.tellazo.personal.api.GlobalHttpConfig.TID)
                .header("pin", com.tellazo.personal.api.GlobalHttpConfig.PIN).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** The server's days are Shanghai midnights, as on a phone in China: answers the zone to put back. */
    public static TimeZone inShanghai() {
        // The default zone is JVM-wide, so the caller must pass the returned zone back to
        // `TimeZone.setDefault` when done, or later tests run in Shanghai time.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        return zone;
    }
}
