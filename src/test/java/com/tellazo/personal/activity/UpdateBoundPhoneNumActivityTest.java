/*
 * Binds a phone for a user that has none, starting from the settings screen, then changes it
 * through the bound-phone screen. The user's phone is first cleared both on the server and in
 * LocalStoreUtil, so the settings screen offers binding. The `bind` helper fills in the form and
 * reads the SMS code the server recorded. When asked, it also waits out the 60 s resend countdown
 * on the runner's clock.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 绑定手机 from the settings: bind a first phone (with the 60 s countdown), then change it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateBoundPhoneNumActivityTest {

    @Test
    public void bindThenChangeThePhone() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        // Reuses the user if an earlier run created it, and clears its phone on every run.
        ShopState.User user = state.userByLogin("tz13613130701");
        if (user == null) {
            user = state.register("13613130701");
        }
        user.phone = null;
        ShopState.Session session = state.openSession(user);
        // Only UID and TID are set here, not the full header set that ShopSeed.login writes.
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        LocalStoreUtil.setBindPhone("");
        Activity settings = app.start(SettingsActivity.class, new Intent());

        assertTrue(app.tap("绑定手机"));
        Activity bind = app.followNext();
        assertTrue(bind instanceof UpdateBoundPhoneNumActivity);
        bind(app, bind, "13613130702", true);
        // A successful bind updates both the server user and the locally stored phone.
        assertEquals("13613130702", user.phone);
        assertEquals("13613130702", LocalStoreUtil.getBindPhone());

        // The same settings row, tapped now that a phone is bound, leads to BoundPhoneActivity
        // instead.
        settings.findViewById(R.id.fl_settings_update_binding).performClick();
        Activity bound = app.followNext();
        assertTrue(bound instanceof BoundPhoneActivity);
        // The number is shown masked, keeping its first three and last four digits.
        assertTrue(AppRunner.texts(bound).contains("136****0702"));
        assertTrue(app.tap("更换手机号"));
        assertTrue(bound.isFinishing());
        // The second bind skips waiting out the countdown.
        bind(app, app.followNext(), "13613130703", false);
        assertEquals("13613130703", user.phone);
    }

    /** The phone, 获取验证码, the code the server texted, 绑定. */
    private static void bind(AppRunner app, Activity screen, String phone, boolean waitOutTheCountdown) {
        ((EditText) screen.findViewById(R.id.et_bind_phone)).setText(phone);
        assertTrue(app.tap("获取验证码"));
        app.settle();
        String shown = AppRunner.texts(screen).toString();
        // Either 60 or 59 is accepted, because a tick may already have passed by the time of the
        // check.
        assertTrue(shown, shown.matches(".*\\b(60|59)s后重新获取.*"));
        // The code button stays unclickable while the countdown runs.
        assertFalse(screen.findViewById(R.id.btn_get_code).isClickable());
        if (waitOutTheCountdown) {
            // After 30 s, 30 or 29 seconds are left; another 31 s takes the total to 61 s, past
            // the full countdown, so the button reads 重新获取 and is clickable again.
            app.settle(30000);
            assertTrue(AppRunner.texts(screen).toString().matches(".*\\b(30|29)s后重新获取.*"));
            app.settle(31000);
            assertTrue(AppRunner.texts(screen).contains("重新获取"));
            assertTrue(screen.findViewById(R.id.btn_get_code).isClickable());
        }
        ((EditText) screen.findViewById(R.id.et_code)).setText(ShopServer.state().lastSmsCode(phone));
        assertTrue(app.tap("绑定"));
        app.settle();
        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
