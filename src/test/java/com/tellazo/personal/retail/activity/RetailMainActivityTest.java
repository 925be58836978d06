/*
 * Follows the way into retail from the main screen. A banner with the action Retail is put first
 * in the home function slot on the shop server, and the location comes from a system property with
 * location permission granted. MainActivity is then started. The test scrolls the home feed until
 * the activity-bar image shows and taps it, then waits for RetailMainActivity. It checks the shown
 * location, categories, product rows and stock labels. Last, it taps add four times on a product
 * with three left. The cart is expected to hold three and the stock to stay at three. The banner
 * is removed in finally so the shared server state does not keep it.
 */
package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.server.Retail;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 1: the home feed's "Retail" item opens the retail home at the located facility; +1 adds to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailMainActivityTest {

    @Test
    public void locatedHomeShowsTheFacilitysProductsAndAddsToTheCart() {
        AppRunner app = RetailJobs.fresh();
        // With the permission granted beforehand, the app's location permission checks pass
        // without a prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The last comma-separated field is the text the retail home is later expected to show as
        // the location.
        System.setProperty("tellazo.location", "31.2380,121.4850,上海市,021,310101,黄浦区,南京东路1号");

        // The home feed's activity bar carries an item with the action "Retail".
        ShopState.Banner retail = new ShopState.Banner();
        retail.place = "HOME_FUNCTION";
        retail.imgUrl = "/img/activity/retail.png";
        retail.action = "Retail";
        retail.actionText = "随心购";
        // first of the slot: the bar shows three
        ShopServer.state().banners.add(0, retail);
        try {
            GlobalConstants.ZONE_CODE = "310100";
            PrefUtil.setString("currentSup", "SUP_SH");
            MainActivity main = app.start(MainActivity.class, new Intent());
            app.settle(1000);
            RecyclerView feed = (RecyclerView) main.findViewById(R.id.fragment_home_content);
            View item = null;
            // The activity bar is a feed row that may start off screen. Each pass scrolls one
            // position further and settles, until the image is found and shown or the items run
            // out.
            for (int i = 0; i < feed.getAdapter().getItemCount() && (item == null || !item.isShown()); i++) {
                feed.scrollToPosition(i);
                app.settle();
                item = main.findViewById(R.id.img_home_activity1);
            }
            // If the loop ran out, item is null or hidden and this fails before any click.
            assertTrue(item != null && item.isShown());
            item.performClick();
            app.settle();
        } finally {
            // Runs even when the feed checks fail, so the added banner never stays in the shared
            // server state.
            ShopServer.state().banners.remove(retail);
        }
        RetailMainActivity home = app.await(RetailMainActivity.class, 3);
        assertNotNull(home);
        app.settle(500);
        List<String> texts = AppRunner.texts(home);
        assertTrue(texts.toString(), texts.contains("南京东路1号"));
        assertTrue(texts.toString(), texts.contains("鲜奶") && texts.contains("酸奶") && texts.contains("早餐"));
        assertTrue(texts.toString(), texts.contains("全脂鲜牛奶 250ml") && texts.contains("仅剩3件"));
        assertTrue(texts.toString(), texts.contains("已售罄"));
        // The retail home is expected to have stored the located facility through RetailAppUtil.
        assertEquals("RF_SH_HP", RetailAppUtil.getFacility().getFacilityId());

        // Stock labels: 3 left shows the count, 0 shows sold out, 20 shows neither.
        RecyclerView products = (RecyclerView) home.findViewById(R.id.retail_main_rv_category_product);
        View plenty = RetailJobs.row(products, "全脂鲜牛奶 950ml");
        // isShown is false when the view or any parent is hidden, so these checks test what the
        // user sees, not just what was inflated.
        assertFalse(plenty.findViewById(R.id.retail_item_main_right_stock).isShown());
        assertFalse(plenty.findViewById(R.id.retail_item_main_none_product).isShown());
        assertTrue(RetailJobs.row(products, "低脂鲜牛奶 950ml").findViewById(R.id.retail_item_main_none_product).isShown());

        // Four taps on the last three: the fourth is refused by the stock check.
        for (int i = 0; i < 4; i++) {
            // The row is looked up again on every pass, since an add may rebind the list and leave
            // an earlier view stale.
            RetailJobs.row(products, "全脂鲜牛奶 250ml").findViewById(R.id.retail_item_main_img_add).performClick();
            app.settle();
        }
        assertEquals(3, RetailJobs.cartQuantity("R102"));
        // The server's stock is still 3 after the adds, so putting products in the cart does not
        // take them from stock.
        assertEquals(Integer.valueOf(3), Retail.stock(ShopServer.state(), "RF_SH_HP", "R102"));
    }
}
