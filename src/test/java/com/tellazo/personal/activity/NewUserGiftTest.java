/*
 * Runs two gift flows against the in-process shop server. In the first, a new user in city 310100
 * claims the new-user red packets; the coupon dialog reports them, two coupons land in the
 * server's state, and a second tap on the same button opens the coupon list. In the second, the
 * invite page shows its gift, opens the share popup, and reports by toast that WeChat is not
 * installed in the test environment.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.popup.CouponDialog;
import com.tellazo.personal.popup.WXSharePopup;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs: a new user takes the red packets of the city; the invite page lists the gift and shares it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewUserGiftTest {

    @Test
    public void aNewUserTakesTheRedPacketsOnce() {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = ShopSeed.login("tz12000000071", 0, null, null);
        // An order count of zero keeps the user eligible as a new user.
        user.orderCount = 0;
        // Removing this device's id from redPacketDevices keeps an earlier claim from the same
        // device from blocking this one.
        ShopServer.state().redPacketDevices.remove(AppLocalUtils.getDeviceId(RuntimeEnvironment.getApplication()));

        GetNewRedPacketV2Activity packets = app.start(GetNewRedPacketV2Activity.class,
                new Intent().putExtra(BaseActivity.SIMPLE_EXTRA, "310100"));
        List<String> shown = AppRunner.texts(packets);
        assertTrue(shown.toString(), shown.contains("新人专享红包"));
        packets.findViewById(R.id.get_pomo).performClick();
        app.settle();
        List<String> dialog = null;
        // Every fragment is scanned; if more than one CouponDialog is present, the last one's
        // texts are kept.
        for (Fragment f : packets.getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponDialog) {
                dialog = AppRunner.textsOf(f.getView());
            }
        }
        assertNotNull(dialog);
        // The dialog reports two packets worth 15.00 in total.
        assertTrue(dialog.toString(), dialog.contains("共2张红包(15.00元)已放入“我的优惠券”"));
        int mine = 0;
        // Counts this user's coupons from PR_N1 or PR_N2; a count of exactly 2 means each packet
        // was granted once, with no duplicates.
        for (ShopState.Coupon c : ShopServer.state().coupons) {
            mine += user.userLoginId.equals(c.userLoginId) && ("PR_N1".equals(c.promoId) || "PR_N2".equals(c.promoId)) ? 1 : 0;
        }
        assertEquals(2, mine);

        // Taken: the button now leads to my coupons.
        packets.findViewById(R.id.get_pomo).performClick();
        assertNotNull(app.await(MyCouponActivity.class, 2));
    }

    @Test
    public void theShareGiftReportsWeChatMissing() {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12000000072", 0, null, null);
        ShareGiftActivity gift = app.start(ShareGiftActivity.class, new Intent());
        List<String> shown = AppRunner.texts(gift);
        assertTrue(shown.toString(), shown.contains("邀请好友红包") && shown.contains("满40元可用"));
        gift.findViewById(R.id.btn_share_now).performClick();
        app.settle();
        WXSharePopup share = null;
        for (Fragment f : gift.getSupportFragmentManager().getFragments()) {
            if (f instanceof WXSharePopup) {
                share = (WXSharePopup) f;
            }
        }
        assertNotNull(share);
        // The share popup is a fragment, so its WeChat entry is found in the popup's own view.
        share.getView().findViewById(R.id.ll_weChat).performClick();
        app.settle();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
