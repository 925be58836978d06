/*
 * Checks that a prodList action for HOME_STOCK, fired through ActionClick from the search screen,
 * opens the stock page showing only that page's block, with the page's body and head colours and
 * its product images loaded through Glide.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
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

    /**
     * A "prodList" tile opens the stock page with the block of that page (its products show as
     * pictures) in the page's colours.
     */
    @Test
    public void stockTileShowsThePageProducts() {
        // Zone and current supplier are set before any screen starts, so the page loads with them
        // already in place.
        GlobalConstants.ZONE_CODE = "310100";
        PrefUtil.setString("currentSup", "SUP_SH");
        AppRunner app = AppRunner.withServer();
        SearchActivity from = app.start(SearchActivity.class, new Intent());
        ActionClick.click(from, "prodList", "HOME_STOCK", "常备", "首页");
        assertNotNull(app.await(StockingActivity.class, 3));
        // Gives the page 500 ms to load its blocks and images before anything is read.
        app.settle(500);
        List<String> seen = AppRunner.texts(app.current());
        assertTrue(seen.toString(), seen.contains("家庭常备"));
        // A block from another page must not appear, which shows that only the chosen page's block
        // was loaded.
        assertTrue(seen.toString(), !seen.contains("早餐专区"));
        StockingActivity page = (StockingActivity) app.current();
        // Both backgrounds must be plain ColorDrawables, or the casts fail before the colours are
        // compared.
        assertEquals(Color.parseColor("#fff8e1"), ((ColorDrawable) page.findViewById(R.id.body).getBackground()).getColor());
        assertEquals(Color.parseColor("#1f9ad4"), ((ColorDrawable) page.findViewById(R.id.head).getBackground()).getColor());
        // The first tile's image holds a GlideDrawable only once Glide has filled it, which shows
        // the products appear as pictures.
        ImageView first = (ImageView) ((RecyclerView) page.findViewById(R.id.rcl_view_stocking)).getChildAt(0).findViewById(R.id.image_view);
        assertTrue(first.getDrawable() instanceof GlideDrawable);
    }
}
