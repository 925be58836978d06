/*
 * Exercises the SMS login screen's password tab, its SMS-code login, and the sign-up that a first
 * SMS login of an unknown phone triggers. Each path clears GlobalHttpConfig's UID and TID first
 * and then checks them against the server's session table. The result toast is read after
 * settle(1000) lets the request finish. loginWithPassword packages the password path so that other
 * tests can log in the same way.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginSmsActivityTest {

    /** A wrong password is refused with the server's message; the right one opens a session. */
    @Test
    public void passwordLogin() {
        AppRunner app = AppRunner.withServer();
        // UID and TID are static and outlive a test. Clearing them means the assertions below can
        // only pass on values written by this login.
        GlobalHttpConfig.UID = "";
        GlobalHttpConfig.TID = "";
        LoginSmsActivity screen = app.start(LoginSmsActivity.class, new Intent());
        // The screen opens on the SMS tab; tap returns false if no "密码登录" text was found to click.
        assertTrue(app.tap("密码登录"));
        ((EditText) screen.findViewById(R.id.et_login_user_name)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("wrong1");
        screen.findViewById(R.id.btn_login).performClick();
        app.settle(1000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_login_password)).setText("milk2024");
        screen.findViewById(R.id.btn_login).performClick();
        app.settle(1000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The TID the app stored must be a key of the server's sessions, and that session must
        // belong to the UID the app stored.
        assertTrue(ShopServer.state().sessions.containsKey(GlobalHttpConfig.TID));
        assertEquals(ShopServer.state().sessions.get(GlobalHttpConfig.TID).userLoginId, GlobalHttpConfig.UID);
        // The TID is also persisted under "tidLocal", so it survives beyond the static field.
        assertEquals(GlobalHttpConfig.TID, PrefUtil.getString("tidLocal", ""));
    }

    /** The code the server texted logs in by SMS. */
    @Test
    public void smsLogin() {
        AppRunner app = AppRunner.withServer();
        GlobalHttpConfig.UID = "";
        GlobalHttpConfig.TID = "";
        LoginSmsActivity screen = app.start(LoginSmsActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText("13800138000");
        // The code must be requested before logging in; the server records it, and that record is
        // read back on the next lines.
        assertTrue(app.tap("获取验证码"));
        app.settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_login_code)).setText(ShopServer.state().lastSmsCode("13800138000"));
        screen.findViewById(R.id.btn_login).performClick();
        app.settle(1000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(ShopServer.state().sessions.get(GlobalHttpConfig.TID).userLoginId, GlobalHttpConfig.UID);
        // A successful SMS login also persists the UID under "userLoginIdLocal".
        assertEquals(GlobalHttpConfig.UID, PrefUtil.getString("userLoginIdLocal", ""));
    }

    /** A first SMS login of a phone the server does not know registers it as a new user. */
    @Test
    public void firstSmsLoginRegisters() {
        AppRunner app = AppRunner.withServer();
        GlobalHttpConfig.UID = "";
        GlobalHttpConfig.TID = "";
        // The suffix is derived from the user count so it changes as users are added. For example,
        // 5 users give 1000 + 5 = 1005, making "13613131005". The next line fails the test if that
        // phone already exists.
        String phone = "1361313" + (1000 + ShopServer.state().users.size());
        assertNull(ShopServer.state().userByLogin(phone));
        LoginSmsActivity screen = app.start(LoginSmsActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(phone);
        assertTrue(app.tap("获取验证码"));
        app.settle();
        ((EditText) screen.findViewById(R.id.et_login_code)).setText(ShopServer.state().lastSmsCode(phone));
        screen.findViewById(R.id.btn_login).performClick();
        app.settle(1000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new user's login id is the phone prefixed with "tz".
        assertEquals("tz" + phone, GlobalHttpConfig.UID);
        assertEquals(phone, ShopServer.state().userByLogin(phone).phone);
    }

    /** Logs in on the password tab of a new login screen; returns the toast that answered. */
    static String loginWithPassword(AppRunner app, String name, String password) {
        // The ids are cleared as in the tests above, so the caller sees only what this login sets.
        GlobalHttpConfig.UID = "";
        GlobalHttpConfig.TID = "";
        LoginSmsActivity screen = app.start(LoginSmsActivity.class, new Intent());
        assertTrue(app.tap("密码登录"));
        ((EditText) screen.findViewById(R.id.et_login_user_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        app.settle(1000);
        // The caller compares the returned toast with the server's messages, such as "登录成功" or
        // "用户名或密码错误".
        return ShadowToast.getTextOfLatestToast();
    }
}
