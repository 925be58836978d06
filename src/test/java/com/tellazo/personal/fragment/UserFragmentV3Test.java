/*
 * Checks the My tab of a logged-in user against the ShopServer. The user's points, wallet card and
 * balance are set on the server state, a session is opened and its ids are copied into
 * GlobalHttpConfig, and the tab's texts and banners are read after switching to it. The test then
 * taps the eye to show the balance and signs in twice, checking that only the first tap changes
 * the growth value.
 */
package com.tellazo.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.popup.SignPopup;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The "My" tab of a logged-in user with a wallet: profile, points, balance, menu, banners, guess-you-like, sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserFragmentV3Test {

    @Test
    public void myTabShowsTheAccountAndSigningInGrows() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.User user = state.userByLogin("13613131001");
        // The user may already exist in the server state, in which case it is reused; otherwise it
        // is registered. Either way its points and wallet are set afresh.
        if (user == null) {
            user = state.register("13613131001");
        }
        user.points = 120;
        user.walletCardNo = "9900013613";
        user.walletBalance = "88.50";
        ShopState.Session session = state.openSession(user);
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        GlobalConstants.ZONE_CODE = "310100";
        // The member guide is marked as shown before the activity starts.
        LocalStoreUtil.setMemberGuideShown(true);

        MainActivity main = app.start(MainActivity.class, new Intent());
        main.findViewById(R.id.radio_home_bottom_bar_user).performClick();
        app.settle(1000);
        View tab = null;
        // Keeps the view of the last UserFragmentV3 among the fragments; it stays null if there is
        // none, which the assert catches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof UserFragmentV3 ? f.getView() : tab;
        }
        assertNotNull(tab);
        List<String> shown = AppRunner.textsOf(tab);
        // The shown name is the phone number with a tz prefix, and 120 is the points set above.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("tz13613131001", "120", "我的奶卡", "我的优惠券", "客户服务")));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.img_banner_top).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.img_banner_bottom).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.random_product_layout).getVisibility());
        boolean aProduct = false;
        // Passes if any product's name is shown, since which product the tab picks is not fixed.
        for (ShopState.Product p : state.products) {
            aProduct |= shown.contains(p.name);
        }
        assertTrue(shown.toString(), aProduct);

        // The eye shows the wallet balance the server holds.
        tab.findViewById(R.id.img_eye).performClick();
        app.settle();
        assertEquals("¥88.50", ((TextView) tab.findViewById(R.id.tv_balance)).getText().toString());

        // Signing in grows the account by 5 on the server; the tab loads it again.
        String before = ((TextView) tab.findViewById(R.id.tv_growns)).getText().toString();
        tab.findViewById(R.id.img_qiandao).performClick();
        app.settle();
        String after = ((TextView) tab.findViewById(R.id.tv_growns)).getText().toString();
        // substring(3) drops the three characters before the number, so a growth of 10 before the
        // tap must read 15 after it.
        assertEquals(Integer.parseInt(before.substring(3)) + 5, Integer.parseInt(after.substring(3)));
        boolean popup = false;
        // The sign popup is looked for among the activity's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            popup |= f instanceof SignPopup;
        }
        assertTrue(popup);
        // Signed today: a second tap asks nothing of the server.
        tab.findViewById(R.id.img_qiandao).performClick();
        app.settle();
        // The text is unchanged after the second tap.
        assertEquals(after, ((TextView) tab.findViewById(R.id.tv_growns)).getText().toString());
    }
}
