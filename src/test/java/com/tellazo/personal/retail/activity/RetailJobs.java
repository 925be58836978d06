/*
 * Gathers the steps the retail screen tests share: a known start state for the retail user, and a
 * facility and saved address stored the way the app's screens store them. It also makes
 * shop-server calls with the app's own headers and body, and reads cart quantities and orders back
 * from ShopServer's state. askedFor and handBack do the system's part between two activities: the
 * first takes the intent one screen started for a result, the second delivers the other screen's
 * result to it. fresh, or atHuangpu, must run first, since it starts the app with its server and
 * logs in before clearing the cart and stored choices.
 */
package com.tellazo.personal.retail.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.server.Retail;
import com.tellazo.server.ShopServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Shared steps of the retail job tests: the retail user, a chosen facility, rows on a screen. */
final class RetailJobs {
    /**
     * Every helper reads and writes this user's cart and orders on the server.
     */
    static final String USER = "tz13800138000";

    private RetailJobs() {
    }

    /** The retail user logged in with an empty cart and no place chosen yet. */
    static AppRunner fresh() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login(USER);
        // The server-side cart and the locally stored address and facility are all cleared, so
        // each test starts the same whatever an earlier one left.
        Retail.clearCart(ShopServer.state(), USER);
        RetailAppUtil.clearAddress();
        PrefUtil.setString("retailFacility", "");
        return app;
    }

    /** As fresh(), with the Huangpu facility chosen (as the home screen stores it after locating). */
    static AppRunner atHuangpu() {
        AppRunner app = fresh();
        Facility f = new Facility();
        f.setFacilityId("RF_SH_HP");
        f.setCityCode("310100");
        f.setIsDefault("N");
        RetailAppUtil.setFacility(f);
        // The facility's own city code and the separately stored one are set alike, so code
        // reading either sees the same city.
        RetailAppUtil.setCityCode("310100");
        return app;
    }

    static int cartQuantity(String productId) {
        return Retail.inCart(ShopServer.state(), USER, productId);
    }

    /** The shown row (a child of the list) that holds the text. */
    static View row(ViewGroup list, String text) {
        // Only laid-out children are searched, so a row scrolled out of a RecyclerView is not
        // found; the first child holding the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.textsOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists every text in the list, to show what was there instead.
        throw new AssertionError("no row " + text + " in " + AppRunner.textsOf(list));
    }

    /** The last order of the retail user: id, status, payable, coupons. */
    static String[] lastOrder() {
        List<String[]> all = Retail.orders(ShopServer.state(), USER);
        // The last entry of Retail.orders is taken as the newest; an empty list gives null.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Starts the screen that {@code asker} started for a result; answers its request. */
    static ShadowActivity.IntentForResult askedFor(Activity asker) {
        // Each call takes the next recorded start-for-result, so successive calls consume them in
        // order; null means nothing was started for a result since the last one.
        ShadowActivity.IntentForResult asked =
                Shadows.shadowOf(asker).getNextStartedActivityForResult();
        if (asked == null) {
            throw new AssertionError("nothing started for a result by " + asker);
        }
        return asked;
    }

    /** Hands what {@code answerer} set as its result back to {@code asker}, as the system does after it finishes. */
    static void handBack(Activity asker, ShadowActivity.IntentForResult asked,
                         Activity answerer) {
        ShadowActivity answer = Shadows.shadowOf(answerer);
        // The request intent is passed back so the asker can match the result to its request; the
        // code and data are whatever the answerer set with setResult.
        Shadows.shadowOf(asker).receiveResult(asked.intent, answer.getResultCode(), answer.getResultIntent());
    }

    /** A call to the shop server as the app makes it (session headers, JSON body); answers the envelope. */
    static JSONObject post(String path, JSONObject body) {
        // The server root and the uid and tid headers are the app's own values, so the server
        // handles this call as one from the logged-in app.
        Request request = new Request.Builder()
                .url(GlobalHttpConfig.SERVER_ROOT + "/micapi/" + path)
                .header("uid", GlobalHttpConfig.UID)
                .header("tid", GlobalHttpConfig.TID)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The call is synchronous and try-with-resources closes the response; any I/O or parse
        // failure becomes an AssertionError that fails the test at once.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user puts a product in the cart at a facility (as the +1 buttons do). */
    static void addToCart(String facilityId, String productId, int quantity) {
        try {
            // The quantity goes as a string and the city code is fixed at 310100, the same code
            // atHuangpu stores.
            JSONObject answer = post("retail/cart/addToCart", new JSONObject().put("facilityId", facilityId)
                    .put("productId", productId).put("productQty", String.valueOf(quantity)).put("cityCode", "310100"));
            // Only msgCode "000" is taken as success; any other answer fails with the whole
            // envelope in the message.
            if (!"000".equals(answer.getString("msgCode"))) {
                throw new AssertionError(answer.toString());
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The saved address RA001 (Huangpu) chosen on the address chooser, as it stores it. */
    static void chooseSavedAddress() {
        RetailAddrInfo a = new RetailAddrInfo();
        a.setContactMechId("RA001");
        a.setToName("张三");
        a.setMobile("13800138000");
        a.setAddress("上海市黄浦区南京东路1号");
        a.setHouseNumber("1号楼101室");
        a.setFacilityId("RF_SH_HP");
        a.setCityId("310100");
        a.setIsDefault("N");
        // Stored through RetailAppUtil, so the confirm screen finds the address without the
        // chooser being opened.
        RetailAppUtil.setAddress(a);
    }

    /** The user orders 2 x R201 at Huangpu to RA001 (44.80 with delivery) from the cart; answers the order id. */
    static String placeOrder() {
        addToCart("RF_SH_HP", "R201", 2);
        try {
            // The amount 44.80 is 2 x 19.90 plus the 5.00 delivery fee for an order under 49.00,
            // the same total the confirm screen shows for this cart.
            JSONObject answer = post("retail/order/createOrder", new JSONObject().put("facilityId", "RF_SH_HP")
                    .put("cityCode", "310100").put("contactMechId", "RA001").put("orderAmount", "44.80"));
            // The id sits in the envelope's result object; a missing field raises JSONException,
            // which is turned into a failed assertion.
            return answer.getJSONObject("result").getString("orderId");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown view with this text on a screen that is not the last one started (one that got a result back). */
    static boolean tap(Activity screen, String text) {
        // Searches from the given screen's decor view, so it reaches a screen behind the one
        // started last.
        return AppRunner.tapIn(screen.getWindow().getDecorView(), text);
    }

    /**
     * Leaves the pay screen for good: its countdown timer (a thread of its own, never stopped by the screen)
     * would otherwise tick on the main looper for the order's whole pay time, through the later tests.
     */
    static void leave(RetailPayActivity pay) {
        try {
            // The timer is a private field read by reflection, so renaming it in RetailPayActivity
            // makes this helper fail with an AssertionError.
            java.lang.reflect.Field timer = RetailPayActivity.class.getDeclaredField("mTimer");
            timer.setAccessible(true);
            ((java.util.Timer) timer.get(pay)).cancel();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
