/*
 * Tests the start-up path and the main screen with Shanghai saved as the last city. Every test
 * shares the state that savedShanghai sets before it. Tests that change the shared server state
 * (the app version, the bottom bar config) restore it in finally, so later tests see the served
 * defaults. The back-twice test swaps in a SecurityManager that turns System.exit into an
 * exception, so the exit can be observed without stopping the test JVM.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The start with a saved city, and the main screen's own jobs: skin, version check, back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /**
     * The zone, city name, last city and supplier are set before each test, and locationCity is
     * cleared, so only the saved Shanghai choice drives the start.
     */
    @Before
    public void savedShanghai() {
        GlobalConstants.ZONE_CODE = "310100";
        GlobalConstants.CURR_ZONE_CN_NAME = "上海市";
        GlobalConstants.locationCity = null;
        PrefUtil.setString("lastCity", "上海市");
        PrefUtil.setString("currentSup", "SUP_SH");
    }

    /**
     * Shanghai saved and the server one version ahead: the launcher shows the city's ad after the
     * splash, then the main screen, whose bar takes the zone's colours and which offers the update.
     */
    @Test
    public void savedCityGoesThroughTheAdToTheSkinnedMainScreen() {
        // The server version is raised to "1.2.0" to put it ahead of the app. The old value is
        // saved because ShopServer.state() outlives this test and is put back in finally.
        AppRunner app = AppRunner.withServer();
        ShopState.AppVersion version = ShopServer.state().appVersion;
        String was = version.appVersionId;
        version.appVersionId = "1.2.0";
        try {
            LaunchPageActivity launch = app.start(LaunchPageActivity.class, new Intent());
            // Two seconds carry the launcher past the splash to the city's ad, which offers "跳过".
            app.settle(2000);
            assertEquals(View.VISIBLE, launch.findViewById(R.id.img_launch_ad).getVisibility());
            assertTrue(AppRunner.texts(launch).contains("跳过"));

            // The launcher moves on to the main screen by itself after the ad; await allows up to
            // 12 for that.
            MainActivity main = app.await(MainActivity.class, 12);
            assertNotNull(main);
            app.settle(500);
            RadioButton product = (RadioButton) main.findViewById(R.id.radio_home_bottom_bar_product);
            assertEquals("分类", product.getText().toString());
            // #666666 is the unchecked colour from the zone's bar config, showing that the served
            // skin was applied.
            assertEquals(Color.parseColor("#666666"), product.getCurrentTextColor());

            // The update offer is a dialog fragment added under the tag "showUpdate"; its text
            // comes from the served version notes.
            DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("showUpdate");
            assertNotNull(update);
            assertTrue(AppRunner.textsOf(update.getView()).toString(),
                    AppRunner.textsOf(update.getView()).toString().contains("修复已知问题"));
        } finally {
            version.appVersionId = was;
        }
    }

    /** A bar entry without colours falls back to black unchecked, red checked; a given one is kept. */
    @Test
    public void barEntriesWithoutColoursFallBackToBlackAndRed() {
        AppRunner app = AppRunner.withServer();
        // Each tab map is copied before keys are removed, so the served maps stay whole and can be
        // put back from the saved list.
        ShopState.HomeConf conf = ShopServer.state().homeConfigs.get(0);
        List<Map<String, String>> was = conf.bottom;
        List<Map<String, String>> bare = new ArrayList<>();
        for (Map<String, String> tab : was) {
            Map<String, String> t = new LinkedHashMap<>(tab);
            t.remove("onColorText");
            // Only 首页 keeps its colorText; every tab loses onColorText. This tests both a missing
            // colour and a given one.
            if (!"首页".equals(t.get("titleText"))) {
                t.remove("colorText");
            }
            bare.add(t);
        }
        conf.bottom = bare;
        try {
            // Starting MainActivity directly with "isFromChooseCity" skips the launcher and its
            // ad.
            MainActivity main = app.start(MainActivity.class, new Intent().putExtra("isFromChooseCity", true));
            app.settle(500);
            RadioButton home = (RadioButton) main.findViewById(R.id.radio_home_bottom_bar_home);
            RadioButton product = (RadioButton) main.findViewById(R.id.radio_home_bottom_bar_product);
            // Home is checked and has no onColorText, so it falls back to red. 分类 is unchecked and
            // has no colorText, so it falls back to black.
            assertEquals(Color.RED, home.getCurrentTextColor());
            assertEquals(Color.BLACK, product.getCurrentTextColor());
            product.performClick();
            // Once home is unchecked, it shows its kept colorText (#666666) instead of a fallback.
            assertEquals(Color.parseColor("#666666"), home.getCurrentTextColor());
        } finally {
            conf.bottom = was;
        }
    }

    /** The tab icons come from the server: the checked tab shows its "on" icon, the others theirs. */
    @Test
    public void tabsShowTheServedIcons() {
        AppRunner app = AppRunner.withServer();
        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("isFromChooseCity", true));
        RadioButton home = (RadioButton) main.findViewById(R.id.radio_home_bottom_bar_home);
        RadioButton user = (RadioButton) main.findViewById(R.id.radio_home_bottom_bar_user);
        // Icons arrive asynchronously. This polls up to 50 times at 100 ms, about five seconds,
        // until the user tab's top drawable (index 1) is set.
        for (int i = 0; i < 50 && user.getCompoundDrawables()[1] == null; i++) {
            app.settle(100);
        }
        assertTrue(home.isChecked());
        // getCurrent picks the drawable for the button's present checked state, so home shows its
        // "on" icon and user its "off" icon.
        Drawable on = home.getCompoundDrawables()[1].getCurrent();
        Drawable off = user.getCompoundDrawables()[1].getCurrent();
        assertNotNull(on);
        assertNotNull(off);
        assertTrue(on.getIntrinsicWidth() > 0 && off.getIntrinsicHeight() > 0);
    }

    /** The first Back only warns; a second one right after ends the app. */
    @Test
    public void backTwiceExits() {
        AppRunner app = AppRunner.withServer();
        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("isFromChooseCity", true));
        // The first Back only shows the warning toast and leaves the screen running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so the test can still restore the old manager.
        // checkExit throws instead, so System.exit surfaces as an exception carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // This is reached only if the second Back did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            // The second Back must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the old manager matters because the replacement would break any later
            // System.exit in the JVM.
            System.setSecurityManager(before);
        }
    }
}
