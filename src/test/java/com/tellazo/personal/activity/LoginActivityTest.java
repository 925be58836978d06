/*
 * Drives the v1 login screen, its forgotten-password screen and its registration screens against
 * the in-process shop server. Each test clears the saved-password preferences first, so remembered
 * credentials left by an earlier run never prefill the fields or log in by themselves. The first
 * test shares login state across three steps: a refused login, a remembered login, and a second
 * visit that logs in on its own. The second test uses followNext to move from each screen to the
 * activity it started.
 */
package com.tellazo.personal.activity;

import static com.tellazo.personal.V1Screens.toast;
import static com.tellazo.personal.V1Screens.type;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The v1 login screen as VisitorHelper.gotoLoginPage opens it: a wrong password is refused;
     *  with "auto login" ticked (it ticks "remember") a good login is kept, and the next visit logs in by itself. */
    @Test
    public void rememberAndAutoLogin() {
        AppRunner app = AppRunner.withServer();
        // This wipes the "isSavePassword" preferences, where remembered credentials are kept.
        // Without it, the screen could start prefilled or log in automatically before the wrong
        // password is typed.
        RuntimeEnvironment.getApplication().getSharedPreferences("isSavePassword", 0).edit().clear().commit();
        // Visitor info and the logged flag are reset, so the screen starts from a logged-out state
        // whatever an earlier test left behind.
        VisitorHelper.getInstance().setInfo(RuntimeEnvironment.getApplication(), -1);
        SystemConfig.setLogged(false);
        LoginActivity login = app.start(LoginActivity.class, new Intent());
        View root = login.getWindow().getDecorView();

        type(root, R.id.username_edit_text, "13800138000");
        type(root, R.id.password_edit_text, "wrong-one");
        // Ticking auto login also ticks "remember" (checked on the next line), so the good login
        // below is saved for the second visit.
        login.findViewById(R.id.autoLogin).performClick();
        assertTrue(((android.widget.CheckBox) login.findViewById(R.id.rememberPassword)).isChecked());
        login.findViewById(R.id.login_button).performClick();
        // until keeps running the app until the condition holds or gives up, because the refusal
        // arrives as a toast after a server round trip.
        assertTrue(until(app, () -> toast().contains("用户名或密码错误")));
        assertFalse(login.isFinishing());
        assertFalse(SystemConfig.isLogged());

        type(root, R.id.password_edit_text, "milk2024");
        login.findViewById(R.id.login_button).performClick();
        // A successful login finishes the screen, and the token it received must name a live
        // session on the server.
        assertTrue(until(app, login::isFinishing));
        assertTrue(SystemConfig.isLogged());
        String token = ResponseAccount.getToken();
        assertNotNull(ShopServer.state().sessions.get(token));

        // The flag is cleared again, but the saved preferences are kept. The second screen
        // therefore has only the remembered credentials to log in with.
        SystemConfig.setLogged(false);
        LoginActivity again = app.start(LoginActivity.class, new Intent());
        assertEquals("13800138000", ((EditText) again.findViewById(R.id.username_edit_text)).getText().toString());
        assertEquals("milk2024", ((EditText) again.findViewById(R.id.password_edit_text)).getText().toString());
        // No button is pressed here; the screen finishing proves auto login ran.
        assertTrue(until(app, again::isFinishing));
        assertTrue(SystemConfig.isLogged());
        // A different token shows that the second visit opened a new session instead of reusing
        // the first one.
        assertNotEquals(token, ResponseAccount.getToken());
    }

    /** "忘记密码" sends the reset mail to the account's (masked) address; a registration ends on the
     *  success message, whose button leads back to login. */
    @Test
    public void forgotPasswordAndRegister() {
        AppRunner app = AppRunner.withServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("isSavePassword", 0).edit().clear().commit();
        LoginActivity login = app.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.forgotPasswordText).performClick();
        // followNext returns the activity that the click started.
        Activity forgot = app.followNext();
        assertTrue(forgot instanceof ForgotPasswordActivity);
        type(forgot.getWindow().getDecorView(), R.id.username_edit_text, "13800138000");
        forgot.findViewById(R.id.submit_button).performClick();
        assertTrue(until(app, forgot::isFinishing));
        // The toast shows only the masked mail address the server holds for this phone, never the
        // full one.
        assertTrue(toast(), toast().contains("x***@example.com"));

        login = app.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.register_button).performClick();
        Activity register = app.followNext();
        // nanoTime % 100000 keeps the suffix to at most five digits, so repeated runs on the same
        // server state are unlikely to hit an existing login. For example, a nanoTime ending in
        // 123456789 gives "v1reg56789".
        String name = "v1reg" + System.nanoTime() % 100000;
        View root = register.getWindow().getDecorView();
        type(root, R.id.register_name_edit_text, name);
        type(root, R.id.register_email_edit_text, name + "@example.com");
        type(root, R.id.register_password_edit_text, "fresh123");
        type(root, R.id.register_confirm_edit_text, "fresh123");
        root.findViewById(R.id.register_submit_button).performClick();
        assertTrue(until(app, register::isFinishing));
        Activity success = app.followNext();
        assertTrue(success instanceof RegisterSuccessMessageActivity);
        assertTrue(((TextView) success.findViewById(R.id.messageTextView)).getText().toString()
                .contains(name + "@example.com"));
        // Registration is checked on the server side too, not only through the message screen.
        assertNotNull(ShopServer.state().userByLogin(name));
        success.findViewById(R.id.confirm_button).performClick();
        assertTrue(app.followNext() instanceof LoginActivity);
    }
}
