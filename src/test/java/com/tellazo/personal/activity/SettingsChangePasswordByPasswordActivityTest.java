/*
 * Changes the password by giving the old one and the new one twice. It then checks that the server
 * stored the new hash, ended the session and cleared the app's tid, and that a login works only
 * with the new password. The user is set up directly in ShopState with a known password hash and
 * an open session before the screen starts.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsChangePasswordByPasswordActivityTest {

    /** The old password and the new one twice: the server keeps the new one and ends the session. */
    @Test
    public void changePassword() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.User user = state.userByLogin("13700137013");
        if (user == null) {
            // Registers only when the lookup finds nobody, so the test runs the same whether or
            // not the user already exists.
            user = state.register("13700137013");
        }
        // The server keeps md5 hashes, so the known old password is written in that form.
        user.password = ShopState.md5("old123");
        ShopState.Session session = state.openSession(user);
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        SettingsChangePasswordByPasswordActivity screen =
                app.start(SettingsChangePasswordByPasswordActivity.class, new Intent());

        ((EditText) screen.findViewById(R.id.et_password)).setText("old123");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("new456");
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("new456");
        screen.findViewById(R.id.b_confirm).performClick();
        // Lets the change request answer before the results are checked.
        app.settle();

        assertEquals("修改成功！请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(ShopState.md5("new456"), user.password);
        // Changing the password ends the session on the server as well as in the app.
        assertFalse(state.sessions.containsKey(session.tid));
        assertEquals("", GlobalHttpConfig.TID);
        assertTrue(screen.isFinishing());
        // loginWithPassword returns the message the login screen shows, so the old password must
        // now be refused and the new one accepted.
        assertEquals("用户名或密码错误", LoginSmsActivityTest.loginWithPassword(app, "13700137013", "old123"));
        assertEquals("登录成功", LoginSmsActivityTest.loginWithPassword(app, "13700137013", "new456"));
    }
}
