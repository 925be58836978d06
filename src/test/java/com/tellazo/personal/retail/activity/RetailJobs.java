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
}
