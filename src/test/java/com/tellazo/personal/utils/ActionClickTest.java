/*
 * Drives ActionClick.click from a started SearchActivity through a table of action types and
 * checks, through Robolectric's record of started activities, which screen each type opens and
 * which extra carries the url. An empty url must start nothing at all.
 */
package com.tellazo.personal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.activity.CustomZoneActivity;
import com.tellazo.personal.activity.LatestActivityActivity;
import com.tellazo.personal.activity.ProductCategoryActivity;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.activity.SearchActivity;
import com.tellazo.personal.activity.StockingActivity;
import com.tellazo.personal.activity.WebBrowserContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActionClickTest {

    /** Each tile action opens its screen with the tile's url under the key that screen reads. */
    @Test
    public void eachActionOpensItsScreen() {
        SearchActivity from = AppRunner.withServer().start(SearchActivity.class, new Intent());
        // Each row holds the action type, the expected activity class name and the extra key that
        // must carry "U1". The type is passed as each assert's message, so a failure names its
        // row.
        String[][] table = {
                {"h5", WebBrowserContainerActivity.class.getName(), "actionUrl"},
                {"productZone", CustomZoneActivity.class.getName(), "imgTitleId"},
                {"prodList", StockingActivity.class.getName(), "imgTitle"},
                {"CategoryList", ProductCategoryActivity.class.getName(), "CategoryId"},
                {"page", ProductDetailActivity.class.getName(), "productId"},
                {"activityList", LatestActivityActivity.class.getName(), "imgTitle"},
        };
        for (String[] row : table) {
            ActionClick.click(from, row[0], "U1", "T", "首页");
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start its own click caused.
            Intent next = shadowOf(from).getNextStartedActivity();
            assertEquals(row[0], row[1], next.getComponent().getClassName());
            assertEquals(row[0], "U1", next.getStringExtra(row[2]));
        }
        // The loop has already drained every earlier intent, so null here proves that the h5 click
        // with an empty url started nothing.
        ActionClick.click(from, "h5", "", "T", "首页");
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
