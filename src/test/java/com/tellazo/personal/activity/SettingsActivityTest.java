/*
 * Covers the settings screen in three tests: logout, the info rows with their outside intents, and
 * clearing the picture cache. The dialog and shown helpers find the view of an attached dialog
 * fragment by type. dialog also fails when that view is missing. settleUntil keeps running the app
 * until a condition holds, for answers that need more than one round. The tests set their own
 * login globals before starting the screen.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.popup.ContentAndTitleDialog;
import com.tellazo.personal.popup.PhoneNumPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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
        // The stored copies are set too, so the empty values afterwards prove logout cleared them
        // and not that they were never set.
        PrefUtil.setString("tidLocal", session.tid);
        app.start(SettingsActivity.class, new Intent());

        assertTrue(app.tap("退出登录"));
        // The server's answer to logout may take several settle rounds, so the test waits on the
        // tid becoming empty.
        settleUntil(app, () -> GlobalHttpConfig.TID.isEmpty());
        assertFalse(ShopServer.state().sessions.containsKey(session.tid));
        assertEquals("", GlobalHttpConfig.UID);
        assertEquals("", GlobalHttpConfig.TID);
        assertEquals("", PrefUtil.getString("tidLocal", ""));
        assertEquals("", PrefUtil.getString("userLoginIdLocal", ""));
    }

    /** 关于我们 shows the version, 服务协议 the agreement; 客服热线 dials, 给我们评分 opens the store. */
    @Test
    public void infoRowsAndOutsideLinks() {
        AppRunner app = AppRunner.withServer();
        // Logged out on purpose: these rows must work without a session.
        GlobalHttpConfig.UID = "";
        GlobalHttpConfig.TID = "";
        SettingsActivity settings = app.start(SettingsActivity.class, new Intent());

        assertTrue(app.tap("关于我们"));
        // followNext returns the screen started by the last tap; the about screen must show the
        // version text.
        assertTrue(AppRunner.texts(app.followNext()).contains("V1.0.0"));
        settings.findViewById(R.id.fl_settings_agreement).performClick();
        Activity agreement = app.followNext();
        assertTrue(AppRunner.texts(agreement).contains(agreement.getString(R.string.account_user_agreement)));

        settings.findViewById(R.id.fl_settings_telephone).performClick();
        app.settle();
        assertTrue(AppRunner.tapIn(dialog(settings, PhoneNumPopup.class), "4000000000"));
        // Robolectric does not launch the dialer; the intent the popup started is taken from the
        // shadow and checked instead.
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        settings.findViewById(R.id.fl_settings_write).performClick();
        app.settle();
        assertTrue(AppRunner.tapIn(dialog(settings, ContentAndTitleDialog.class), "去评价"));
        // The rating dialog's confirm must start an intent for the app's store page.
        assertEquals("market://details?id=com.tellazo.personal", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /** 清除缓存 empties the picture cache on disk and tells what is left. */
    @Test
    public void clearCache() throws Exception {
        AppRunner app = AppRunner.withServer();
        // Glide and its disk cache are one per process, while each test has its own cache folder:
        // start them anew here.
        for (Field one : new Field[]{Glide.class.getDeclaredField("glide"),
                DiskLruCacheWrapper.class.getDeclaredField("wrapper")}) {
            one.setAccessible(true);
            // Clearing the static singletons makes Glide and its disk cache build again on next
            // use, inside this test's cache folder.
            one.set(null, null);
        }
        SettingsActivity settings = app.start(SettingsActivity.class, new Intent());
        // Stands for a cached picture in the folder that Glide uses for its disk cache.
        File cached = new File(Glide.getPhotoCacheDir(settings), "picture.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes give the cache a nonzero size before clearing.
            out.write(new byte[4096]);
        }

        assertTrue(app.tap("清除缓存"));
        settleUntil(app, () -> shown(settings, ShowInfoDialog.class) != null);
        assertFalse(cached.exists());
        // The dialog reports the size left after clearing, which must be zero.
        assertTrue(AppRunner.textsOf(dialog(settings, ShowInfoDialog.class)).contains("清除缓存\n(0.0Byte)"));
    }

    private static View dialog(FragmentActivity screen, Class<? extends Fragment> type) {
        // Fails with the fragment type's name when no such dialog is showing.
        View shown = shown(screen, type);
        assertNotNull(type.getSimpleName(), shown);
        return shown;
    }

    private static View shown(FragmentActivity screen, Class<? extends Fragment> type) {
        View shown = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments whose view is not yet created are skipped; when several match, the last
            // one with a view wins, and null means none.
            shown = type.isInstance(f) && f.getView() != null ? f.getView() : shown;
        }
        return shown;
    }

    /** Lets the app run until {@code done} (answers from a busy server may take a while). */
    private static void settleUntil(AppRunner app, BooleanSupplier done) {
        // Stops as soon as done holds, so a condition already true runs no rounds; after 20 rounds
        // it gives up, and the assert below fails.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            app.settle();
        }
        assertTrue(done.getAsBoolean());
    }
}
