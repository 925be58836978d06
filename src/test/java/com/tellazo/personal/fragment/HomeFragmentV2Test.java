/*
 * Tests how the home tab chooses a city and supplier, and which screens it opens; each test runs
 * the app against the ShopServer. Static helpers, also called from other tab tests, set a city in
 * GlobalConstants and the preferences, start MainActivity, and read the home list's texts and
 * carousel size. Supplier choice goes one of three ways here: the city's own supplier, a street
 * supplier picked in the address popup, or a switch to the located city offered in a dialog. City
 * state lives in statics and preferences, so each test calls city before starting the activity.
 */
package com.tellazo.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.LaunchPageActivity;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.ProductCategoryActivity;
import com.tellazo.personal.activity.SalesPopularActivity;
import com.tellazo.personal.adapter.HomeAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFragmentV2Test {

    /**
     * Resets the city state the home tab reads: zone code and name, no located city, the city
     * stored as lastCity, and the supplier in currentSup (empty leaves it to be chosen). It also
     * stores the self flag, clears the stored address and clears the geo-vendor flag.
     */
    public static void city(String code, String name, String supplier, boolean self) {
        GlobalConstants.ZONE_CODE = code;
        GlobalConstants.CURR_ZONE_CN_NAME = name;
        GlobalConstants.locationCity = null;
        PrefUtil.setString("lastCity", name);
        PrefUtil.setString("currentSup", supplier);
        PrefUtil.setBoolean("self", self);
        PrefUtil.putObject("currentAddress", null);
        LocalStoreUtil.setIsGeoVendor(null);
    }

    public static MainActivity home(AppRunner app) {
        // Every start through this helper carries isFromChooseCity. The settle lets the page's
        // requests answer before the caller reads the screen.
        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("isFromChooseCity", true));
        app.settle(500);
        return main;
    }

    /** Every text the home list shows, scrolled through. */
    public static Set<String> homeTexts(AppRunner app, MainActivity main) {
        // Scrolls position by position and gathers the texts shown at each stop, since rows off
        // screen are not laid out.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_home_content);
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.settle();
            seen.addAll(AppRunner.texts(main));
        }
        return seen;
    }

    public static int carouselPages(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_home_content);
        // Scrolls to the top so the banner row is bound; the pager is the banner's first child,
        // and its count is the number of carousel banners.
        list.scrollToPosition(0);
        ViewPager pager = (ViewPager) ((HomeAdapter) list.getAdapter()).getTopBanner().getChildAt(0);
        return pager.getAdapter().getCount();
    }

    /**
     * Shanghai's page with no supplier stored: the city's supplier is chosen, the page shows the
     * city's three carousel banners, the floating box and the city label.
     */
    @Test
    public void homeTabShowsTheZonePageOfTheCitySupplier() {
        city("310100", "上海市", "", true);
        // Clears uid and tid so the page loads with no logged-in user.
        GlobalHttpConfig.UID = "";
        GlobalHttpConfig.TID = "";
        AppRunner app = AppRunner.withServer();
        MainActivity main = home(app);
        // With no supplier stored, the city path fills in SUP_SH and records isVendor as N.
        assertEquals("SUP_SH", PrefUtil.getString("currentSup", ""));
        assertEquals("N", PrefUtil.getString("isVendor", ""));
        assertEquals(3, carouselPages(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_to_ad).getVisibility());
        assertEquals("上海市", ((TextView) main.findViewById(R.id.txtview_home_show_or_select_city)).getText().toString());
        assertTrue(homeTexts(app, main).contains("马苏里拉奶酪"));
    }

    /**
     * Nanjing has no city supplier and is not self-run: the home tab asks for a street; the
     * street's supplier and address are kept, and the page shows that supplier's goods.
     */
    @Test
    public void agencyCityTakesTheStreetSupplier() {
        // An empty supplier with the self flag false leads the home tab to open the
        // addressSelectorPopup, which pickStreet then requires.
        city("320100", "南京市", "", false);
        AppRunner app = AppRunner.withServer();
        MainActivity main = home(app);
        pickStreet(app, main, "梅园新村街道");
        assertEquals("SUP_NJ1", PrefUtil.getString("currentSup", ""));
        assertTrue(LocalStoreUtil.getIsGeoVendor());
        // The stored address carries the id of the street picked in the popup.
        assertEquals("320102001", PrefUtil.getObject("currentAddress", AddrInfo.class).streetId);
        Set<String> seen = homeTexts(app, main);
        assertTrue(seen.toString(), seen.contains("高钙鲜牛奶"));
        // The Shanghai cheese is absent, so the list holds the street supplier's goods only.
        assertTrue(seen.toString(), !seen.contains("马苏里拉奶酪"));
    }

    /** "暂不选择" as the street falls back to the city's supplier, with no address kept. */
    @Test
    public void noStreetFallsBackToTheCitySupplier() {
        city("320100", "南京市", "", false);
        AppRunner app = AppRunner.withServer();
        MainActivity main = home(app);
        pickStreet(app, main, "暂不选择");
        assertEquals("SUP_NJ1", PrefUtil.getString("currentSup", ""));
        // The supplier matches the street case, but the geo-vendor flag is false and no address is
        // stored; these two checks tell the two paths apart.
        assertTrue(!LocalStoreUtil.getIsGeoVendor());
        assertNull(PrefUtil.getObject("currentAddress", AddrInfo.class));
        assertTrue(homeTexts(app, main).contains("草莓酸奶"));
    }

    /**
     * Shanghai saved, the phone in Beijing: the home tab offers to switch, and 切换 makes Beijing
     * the city (lastCity, zone code from the launcher's city list) with Beijing's supplier.
     */
    @Test
    public void locatedCityOffersTheSwitch() {
        city("310100", "上海市", "SUP_SH", true);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Location permissions are granted so the launch can locate, and they are denied again in
        // finally so that later tests start without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // The client's SETTING property holds the located position and city; here that is Beijing
        // while Shanghai is saved. It is cleared in finally.
        System.setProperty(AMapLocationClient.SETTING, "39.90,116.40,北京市");
        try {
            AppRunner app = AppRunner.withServer();
            // The test starts from the launch page rather than MainActivity, so the launcher's
            // city list and location run first; the test then waits for MainActivity to open.
            app.start(LaunchPageActivity.class, new Intent());
            MainActivity main = app.await(MainActivity.class, 12);
            assertNotNull(main);
            app.settle(500);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(AppRunner.textsOf(dialog.getWindow().getDecorView()).contains("当前定位城市为【北京市】\n是否切换"));
            // The positive button is the switch.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.settle(500);
            assertEquals("北京市", PrefUtil.getString("lastCity", ""));
            assertEquals("110100", GlobalConstants.ZONE_CODE);
            assertEquals("SUP_BJ", PrefUtil.getString("currentSup", ""));
            assertEquals("北京市", ((TextView) main.findViewById(R.id.txtview_home_show_or_select_city)).getText().toString());
            // Beijing's carousel has two pages against Shanghai's three, so the page was reloaded
            // for the new city.
            assertEquals(2, carouselPages(main));
        } finally {
            System.clearProperty(AMapLocationClient.SETTING);
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        }
    }

    /**
     * The quick buttons open their category screens: 鲜奶 by its route (FreshMilk), 奶粉 as a
     * category list; the activity row's first tile opens the best sellers.
     */
    @Test
    public void quickButtonsOpenTheirCategoryScreens() {
        city("310100", "上海市", "SUP_SH", true);
        AppRunner app = AppRunner.withServer();
        MainActivity main = home(app);
        // Drains the intents started while the page loaded, so each intent read afterwards belongs
        // to a tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens asked for before the taps
        }
        main.findViewById(R.id.rl_home_sales).performClick();
        Intent powder = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductCategoryActivity.class.getName(), powder.getComponent().getClassName());
        // The powder button goes to the category screen with the id C03 in its intent.
        assertEquals("C03", powder.getStringExtra("CategoryId"));

        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_home_content);
        View tile = null;
        // Scrolls row by row until the activity tile exists and is shown, because the tile is
        // bound only once its row is laid out.
        for (int i = 0; i < list.getAdapter().getItemCount() && (tile == null || !tile.isShown()); i++) {
            list.scrollToPosition(i);
            app.settle();
            tile = main.findViewById(R.id.img_home_activity1);
        }
        tile.performClick();
        assertEquals(SalesPopularActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        list.scrollToPosition(0);
        app.settle();
        // This tap is checked on the running category activity, not on an intent: fresh milk
        // products must be listed and the plain yogurt must not.
        main.findViewById(R.id.rl_home_freshmilk).performClick();
        assertNotNull(app.await(ProductCategoryActivity.class, 3));
        app.settle(500);
        List<String> seen = AppRunner.texts(app.current());
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("全脂鲜牛奶", "高钙鲜牛奶")) && !seen.contains("原味酸奶"));
    }

    /**
     * Taps the district, then the street, then confirm, settling between taps so each list has
     * loaded before the next one. A failed tapIn puts the popup's texts in the failure message.
     */
    private static void pickStreet(AppRunner app, MainActivity main, String street) {
        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("addressSelectorPopup");
        assertNotNull(popup);
        View view = popup.getView();
        assertTrue(AppRunner.textsOf(view).toString(), AppRunner.tapIn(view, "玄武区"));
        app.settle();
        assertTrue(AppRunner.textsOf(view).toString(), AppRunner.tapIn(view, street));
        app.settle();
        assertTrue(AppRunner.tapIn(view, "确定"));
        app.settle(500);
    }
}
