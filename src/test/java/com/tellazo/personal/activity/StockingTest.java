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
public class StockingTest {

    /** A "prodList" tile opens the stock page with the block of that page (its products show as pictures). */
    @Test
    public void stockTileShowsThePageProducts() {
        GlobalConstants.ZONE_CODE = "310100";
        PrefUtil.setString("currentSup", "SUP_SH");
        AppRunner app = AppRunner.withServer();
        SearchActivity from = app.start(SearchActivity.class, new Intent());
        ActionClick.click(from, "prodList", "HOME_STOCK", "常备", "首页");
        assertNotNull(app.await(StockingActivity.class, 3));
        app.settle(500);
        List<String> seen = AppRunner.texts(app.current());
        assertTrue(seen.toString(), seen.contains("家庭常备"));
        assertTrue(seen.toString(), !seen.contains("早餐专区"));
    }
}
