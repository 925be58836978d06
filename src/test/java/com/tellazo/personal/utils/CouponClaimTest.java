/*
 * Seeds a milk-card user into the shared ShopServer state, logs that user in and opens the home
 * tab. It then follows the popup and the floating button into the coupon centre, claims two of its
 * tiles, and reads the server's coupon list to see which promos were issued to that user.
 */
package com.tellazo.personal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.PromoCenterActivityV2;
import com.tellazo.personal.fragment.HomeFragmentV2Test;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.popup.SimpleImgPopup;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponClaimTest {

    /**
     * A milk-card holder on Shanghai's home tab gets the activity popup; the floating box opens the
     * coupon centre, where a centre coupon and a card holders' coupon each land in the user's
     * coupons on the server.
     */
    @Test
    public void floatingBoxLeadsToCouponsThatLandOnTheServer() {
        HomeFragmentV2Test.city("310100", "上海市", "SUP_SH", true);
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        // Seeding holds the state's lock. The null check skips the seeding when the user already
        // exists, so a second run against the same state adds no second user or card.
        synchronized (state) {
            if (state.userById("tz13900011011") == null) {
                ShopState.User u = new ShopState.User();
                u.userLoginId = "tz13900011011";
                u.partyId = "PTY_I11";
                u.phone = "13900011011";
                state.users.add(u);
                ShopState.MilkCard card = new ShopState.MilkCard();
                card.cardNo = "8800011011";
                card.userLoginId = u.userLoginId;
                card.balance = "0.00";
                card.status = "Y";
                state.milkCards.add(card);
            }
        }
        OrderCenterFragmentTest.login("tz13900011011");

        MainActivity main = HomeFragmentV2Test.home(app);
        boolean popup = false;
        // The popup is looked for among the activity's fragments, not in the view tree, so any
        // SimpleImgPopup fragment counts. Because of |=, the flag stays true once one is found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            popup |= f instanceof SimpleImgPopup;
        }
        assertTrue(popup);

        main.findViewById(R.id.img_to_ad).performClick();
        PromoCenterActivityV2 centre = app.await(PromoCenterActivityV2.class, 3);
        assertNotNull(centre);
        app.settle(500);
        List<View> tiles = new ArrayList<>();
        // Tiles are the image views that have click listeners, collected in depth-first layout
        // order. The centre must show exactly three, and the claims below pick indexes 0 and 2 by
        // that order.
        clickable(centre.findViewById(R.id.recycle_view), tiles);
        assertEquals(3, tiles.size());

        tiles.get(0).performClick();
        app.settle();
        // The toast is checked only after the first claim. The second claim is judged only from
        // the server state below.
        assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
        tiles.get(2).performClick();
        app.settle();
        List<String> promos = new ArrayList<>();
        // state.coupons is read directly and filtered to the seeded user. The string compare fixes
        // the order as well as the set, so PR_C1 must come before PR_M1 in that list.
        for (ShopState.Coupon c : state.coupons) {
            if ("tz13900011011".equals(c.userLoginId)) {
                promos.add(c.promoId);
            }
        }
        assertEquals("[PR_C1, PR_M1]", promos.toString());
    }

    /**
     * Walks the tree depth-first, testing a parent before its children. A ViewGroup is both tested
     * and descended into, and a view that is not a group ends the recursion.
     */
    private static void clickable(View view, List<View> out) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
