/*
 * Changes the password through a texted code. The first screen takes the phone number and asks the
 * server to send a code, which opens the validation screen. On that screen the code and the new
 * password are entered twice. The test reads the code from the server's own state, so no real
 * message is involved. It ends by checking the stored hash, the ended session and the closed
 * screen.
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
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsChangePasswordByPhoneValidationActivityTest {

    /** The phone, then the code the server texted and the new password twice. */
    @Test
    public void changePasswordBySmsCode() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.User user = state.userByLogin("13700137014");
        if (user == null) {
            // Registers only when the lookup finds nobody, so the test runs the same whether or
            // not the user already exists.
            user = state.register("13700137014");
        }
        // A known old hash makes the final check prove the password really changed.
        user.password = ShopState.md5("old123");
        ShopState.Session session = state.openSession(user);
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        Activity first = app.start(SettingsChangePasswordByPhoneInputPhoneNumActivity.class, new Intent());
        ((EditText) first.findViewById(R.id.et_input_phone_num)).setText("13700137014");
        first.findViewById(R.id.b_get_validation_num).performClick();
        // The settle lets the code request answer; only then does the validation screen start.
        app.settle();
        Activity screen = app.followNext();
        assertTrue(screen instanceof SettingsChangePasswordByPhoneValidationActivity);

        ((EditText) screen.findViewById(R.id.et_validation_code)).setText(state.lastSmsCode("13700137014"));
        ((EditText) screen.findViewById(R.id.et_password)).setText("new789");
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("new789");
        // The code typed above is read with lastSmsCode after the request, so it is the one just
        // issued for this number.
        screen.findViewById(R.id.b_confirm).performClick();
        app.settle();

        assertEquals("修改成功！请重新登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(ShopState.md5("new789"), user.password);
        // As with the change by password, the server drops the session once the new password is
        // saved.
        assertFalse(state.sessions.containsKey(session.tid));
        assertTrue(screen.isFinishing());
    }
}
