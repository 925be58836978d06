/*
 * Walks both 忘记密码 paths from the login screen. The e-mail path must show the address masked on its
 * success screen. The phone path resets the password with the texted code, and then logs in with
 * the new password. The user is taken from the server's state or registered, and changed directly
 * there.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** 忘记密码 from the login screen: by e-mail, and by a code texted to the phone. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdBackActivityTest {

    @Test
    public void byEmailTheServerNamesTheMaskedAddress() throws InterruptedException {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = ownUser("13613130501");
        // The address is set on the server's own user object, so the reset mail goes to it without
        // any request.
        user.emailAddress = "wangwu@example.com";
        Activity choice = fromLogin(app);
        assertTrue(app.tap("通过邮箱验证找回"));
        Activity form = app.followNext();
        assertTrue(form instanceof FindPwdByEmailActivity);
        // The form polls its field every 100 ms (a timer until it is destroyed): run its looper by hand.
        ((EditText) form.findViewById(R.id.edit_find_psw_back_input_user_name)).setText(user.userLoginId);
        // The send button only becomes clickable after the form's timer has seen the typed name,
        // so until runs the main looper until it does.
        until(() -> form.findViewById(R.id.btn_find_psw_back_send_email).isClickable());
        assertTrue(app.tap("发送邮件"));
        until(form::isFinishing);
        // The form is destroyed by hand after it finishes, which ends its polling timer before the
        // next screen is followed.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(form);
        assertTrue(app.followNext() instanceof SendEmailSuccessActivity);
        assertTrue(AppRunner.texts(app.current()).contains("w***@example.com"));
        assertTrue(form.isFinishing());
        assertTrue(!choice.isFinishing());
    }

    @Test
    public void byPhoneTheNewPasswordLogsIn() {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = ownUser("13613130502");
        // The server keeps passwords as the MD5 produced by ShopState.md5, so this sets a known
        // old password.
        user.password = ShopState.md5("old123");
        Activity choice = fromLogin(app);
        assertTrue(app.tap("通过手机验证找回"));
        Activity form = app.followNext();
        assertTrue(form instanceof FindPwdBackValideCodeActivity);
        ((EditText) form.findViewById(R.id.et_find_pwd_phone)).setText("13613130502");
        assertTrue(app.tap("获取验证码"));
        app.settle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_find_pwd_code)).setText(ShopServer.state().lastSmsCode("13613130502"));
        ((EditText) form.findViewById(R.id.et_find_pwd_password)).setText("reset789");
        ((EditText) form.findViewById(R.id.et_find_pwd_confirm_password)).setText("reset789");
        assertTrue(app.tap("确定"));
        app.settle();
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // A successful reset closes both the phone form and the choice screen under it.
        assertTrue(form.isFinishing() && choice.isFinishing());
        // Only the new password is tried, and it must log in.
        assertEquals("登录成功", LoginSmsActivityTest.loginWithPassword(app, "13613130502", "reset789"));
    }

    /**
     * Up to 200 rounds: each one runs the tasks queued on the main looper, then sleeps 50 ms,
     * about 10 s in all. The final assert fails the test if the condition never held.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reuses a user already registered with this phone, or registers one, so running the test
     * twice on the same state doesn't register the phone twice.
     */
    private static ShopState.User ownUser(String phone) {
        ShopState.User user = ShopServer.state().userByLogin(phone);
        return user != null ? user : ShopServer.state().register(phone);
    }

    /** The login screen's 忘记密码？ opens the choice screen. */
    private static Activity fromLogin(AppRunner app) {
        // The forgot-password link appears in password mode, so 密码登录 is tapped first.
        app.start(LoginSmsActivity.class, new Intent());
        assertTrue(app.tap("密码登录"));
        assertTrue(app.tap("忘记密码？"));
        Activity choice = app.followNext();
        assertTrue(choice instanceof FindPwdBackActivity);
        return choice;
    }
}
