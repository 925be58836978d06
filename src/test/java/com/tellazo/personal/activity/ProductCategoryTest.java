/*
 * Checks that an action click of type CategoryList, fired from the search screen, opens
 * ProductCategoryActivity listing only that category's products. ZONE_CODE and the currentSup
 * preference are global settings read by the app, so they are set before the server-backed runner
 * starts any screen.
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductCategoryTest {

    /** A "CategoryList" tile opens the category screen with that category's products in the zone. */
    @Test
    public void categoryTileShowsTheCategoryProducts() {
        GlobalConstants.ZONE_CODE = "310100";
        PrefUtil.setString("currentSup", "SUP_SH");
        AppRunner app = AppRunner.withServer();
        SearchActivity from = app.start(SearchActivity.class, new Intent());
        ActionClick.click(from, "CategoryList", "C01", "鲜奶", "首页");
        assertNotNull(app.await(ProductCategoryActivity.class, 3));
        // The product list loads from the server, so settle(500) gives it time before the visible
        // texts are collected.
        app.settle(500);
        List<String> seen = AppRunner.texts(app.current());
        assertTrue(seen.toString(), seen.contains("鲜奶"));
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("全脂鲜牛奶", "低脂鲜牛奶", "高钙鲜牛奶")));
        // 原味酸奶 must be absent, which shows that products outside the category are filtered out
        // rather than listed alongside.
        assertTrue(seen.toString(), !seen.contains("原味酸奶"));
    }
}
