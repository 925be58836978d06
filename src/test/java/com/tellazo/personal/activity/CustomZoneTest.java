/*
 * Checks that a "productZone" action opens the custom zone screen with the zone's title, block
 * name and products. Shanghai is set as the zone and supplier before the runner starts, and a
 * search screen serves only as the screen that fires the action.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomZoneTest {

    /** A "productZone" tile opens the zone screen under its title with the products of its first block. */
    @Test
    public void zoneTileShowsItsBlocksAndProducts() {
        GlobalConstants.ZONE_CODE = "310100";
        PrefUtil.setString("currentSup", "SUP_SH");
        AppRunner app = AppRunner.withServer();
        SearchActivity from = app.start(SearchActivity.class, new Intent());
        // The arguments are the action kind, the zone id, its title and the page the tap counts as
        // coming from.
        ActionClick.click(from, "productZone", "ZONE_BREAKFAST", "早餐", "首页");
        assertNotNull(app.await(CustomZoneActivity.class, 3));
        app.settle(500);
        List<String> seen = AppRunner.texts(app.current());
        // The title 早餐, the block 早餐奶 and two of its products must all be on screen.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("早餐", "早餐奶", "全脂鲜牛奶", "原味酸奶")));
        // A product that is not in the block being shown must not appear.
        assertTrue(seen.toString(), !seen.contains("马苏里拉奶酪"));
    }
}
