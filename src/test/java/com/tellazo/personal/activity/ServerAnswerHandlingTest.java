/*
 * Shows how a screen reacts to server error codes, using the wallet history screen as the example.
 * An expired session clears the login globals and offers a login dialog, and the screen stays
 * open. Any other error code shows the server's message as a toast and closes the screen, keeping
 * the login. No settle is called after start, so both tests expect the answer to be handled by the
 * time start returns.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.popup.ContentAndTitleDialog;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** How a screen (BaseActivity) answers the server's codes, through the wallet history screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerHandlingTest {

    @Test
    public void anExpiredSessionIsClearedAndLoginOffered() {
        AppRunner app = AppRunner.withServer();
        GlobalHttpConfig.UID = "tz13800138000";
        // The test relies on the server answering this tid as an expired session.
        GlobalHttpConfig.TID = "expired";
        WalletDetailActivity screen = app.start(WalletDetailActivity.class, new Intent());

        assertEquals("", GlobalHttpConfig.UID);
        assertEquals("", GlobalHttpConfig.TID);
        boolean loginOffered = false;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The |= keeps the result true once any attached fragment is the dialog, whatever
            // order the fragments come in.
            loginOffered |= f instanceof ContentAndTitleDialog;
        }
        assertTrue(loginOffered);
        // After an expired session the screen stays open, under the login offer.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anotherCodeShowsTheServersMessageAndLeaves() {
        AppRunner app = AppRunner.withServer();
        // A real session, for a user whose wallet the server reports as not opened.
        ShopState.Session session = ShopServer.state().openSession(ShopServer.state().userById("tz13900139000"));
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        WalletDetailActivity screen = app.start(WalletDetailActivity.class, new Intent());

        assertEquals("钱包未开通", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Only the expiry answer clears the login; this code leaves the tid in place.
        assertEquals(session.tid, GlobalHttpConfig.TID);
    }
}
