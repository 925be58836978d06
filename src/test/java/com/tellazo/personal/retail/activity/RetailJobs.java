package com.tellazo.personal.retail.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.server.Retail;
import com.tellazo.server.ShopServer;

/** Shared steps of the retail job tests: the retail user, a chosen facility, rows on a screen. */
final class RetailJobs {
    static final String USER = "tz13800138000";

    private RetailJobs() {
    }

    /** The retail user logged in with an empty cart and no place chosen yet. */
    static AppRunner fresh() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login(USER);
        Retail.clearCart(ShopServer.state(), USER);
        RetailAppUtil.clearAddress();
        com.tellazo.personal.utils.PrefUtil.setString("retailFacility", "");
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
        RetailAppUtil.setCityCode("310100");
        return app;
    }

    static int cartQuantity(String productId) {
        return Retail.inCart(ShopServer.state(), USER, productId);
    }

    /** The shown row (a child of the list) that holds the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.textsOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppRunner.textsOf(list));
    }

    /** The last order of the retail user: id, status, payable, coupons. */
    static String[] lastOrder() {
        java.util.List<String[]> all = Retail.orders(ShopServer.state(), USER);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Starts the screen that {@code asker} started for a result; answers its request. */
    static org.robolectric.shadows.ShadowActivity.IntentForResult askedFor(android.app.Activity asker) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked =
                org.robolectric.Shadows.shadowOf(asker).getNextStartedActivityForResult();
        if (asked == null) {
            throw new AssertionError("nothing started for a result by " + asker);
        }
        return asked;
    }

    /** Hands what {@code answerer} set as its result back to {@code asker}, as the system does after it finishes. */
    static void handBack(android.app.Activity asker, org.robolectric.shadows.ShadowActivity.IntentForResult asked,
                         android.app.Activity answerer) {
        org.robolectric.shadows.ShadowActivity answer = org.robolectric.Shadows.shadowOf(answerer);
        org.robolectric.Shadows.shadowOf(asker).receiveResult(asked.intent, answer.getResultCode(), answer.getResultIntent());
    }

    /** A call to the shop server as the app makes it (session headers, JSON body); answers the envelope. */
    static org.json.JSONObject post(String path, org.json.JSONObject body) {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(com.tellazo.personal.api.GlobalHttpConfig.SERVER_ROOT + "/micapi/" + path)
                .header("uid", com.tellazo.personal.api.GlobalHttpConfig.UID)
                .header("tid", com.tellazo.personal.api.GlobalHttpConfig.TID)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toString())).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new org.json.JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user puts a product in the cart at a facility (as the +1 buttons do). */
    static void addToCart(String facilityId, String productId, int quantity) {
        try {
            org.json.JSONObject answer = post("retail/cart/addToCart", new org.json.JSONObject().put("facilityId", facilityId)
                    .put("productId", productId).put("productQty", String.valueOf(quantity)).put("cityCode", "310100"));
            if (!"000".equals(answer.getString("msgCode"))) {
                throw new AssertionError(answer.toString());
            }
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The saved address RA001 (Huangpu) chosen on the address chooser, as it stores it. */
    static void chooseSavedAddress() {
        com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo a =
                new com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo();
        a.setContactMechId("RA001");
        a.setToName("张三");
        a.setMobile("13800138000");
        a.setAddress("上海市黄浦区南京东路1号");
        a.setHouseNumber("1号楼101室");
        a.setFacilityId("RF_SH_HP");
        a.setCityId("310100");
        a.setIsDefault("N");
        RetailAppUtil.setAddress(a);
    }

    /** The user orders 2 x R201 at Huangpu to RA001 (44.80 with delivery) from the cart; answers the order id. */
    static String placeOrder() {
        addToCart("RF_SH_HP", "R201", 2);
        try {
            org.json.JSONObject answer = post("retail/order/createOrder", new org.json.JSONObject().put("facilityId", "RF_SH_HP")
                    .put("cityCode", "310100").put("contactMechId", "RA001").put("orderAmount", "44.80"));
            return answer.getJSONObject("result").getString("orderId");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown view with this text on a screen that is not the last one started (one that got a result back). */
    static boolean tap(android.app.Activity screen, String text) {
        return AppRunner.tapIn(screen.getWindow().getDecorView(), text);
    }
}
