package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** "退出登录" ends the session on the server and clears the local login data. */
    @Test
    public void logout() {
        AppRunner app = AppRunner.withServer();
        ShopState.Session session = ShopServer.state().openSession(ShopServer.state().userByLogin("13800138000"));
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        PrefUtil.setString("userLoginIdLocal", session.userLoginId);
        PrefUtil.setString("tidLocal", session.tid);
        app.start(SettingsActivity.class, new Intent());

        assertTrue(app.tap("退出登录"));
        app.settle();
        assertFalse(ShopServer.state().sessions.containsKey(session.tid));
        assertEquals("", GlobalHttpConfig.UID);
        assertEquals("", GlobalHttpConfig.TID);
        assertEquals("", PrefUtil.getString("tidLocal", ""));
        assertEquals("", PrefUtil.getString("userLoginIdLocal", ""));
    }
}
