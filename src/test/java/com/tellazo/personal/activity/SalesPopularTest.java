/*
 * Checks the best-seller screen for the preset zone and supplier. The grid must hold twelve items,
 * and the first four product names shown must come in the expected order.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SalesPopularTest {

    /** The best sellers of the zone's supplier, most sold first. */
    @Test
    public void bestSellersComeMostSoldFirst() {
        GlobalConstants.ZONE_CODE = "310100";
        // The zone and supplier are set before the screen starts, so its first load uses them.
        PrefUtil.setString("currentSup", "SUP_SH");
        AppRunner app = AppRunner.withServer();
        SalesPopularActivity screen = app.start(SalesPopularActivity.class, new Intent());
        app.settle(500);
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rclciew_pop_sales);
        // The adapter count covers every item, laid out or not, whereas the text scan below sees
        // only the cards that are laid out.
        assertEquals(12, grid.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (String t : AppRunner.texts(screen)) {
            // Keeps texts ending in 奶 or 酪 as product names and skips the other texts; they stay
            // in view-tree order, so the first four are the first four cards.
            if (t.matches(".*(奶|酪)$")) {
                names.add(t);
            }
        }
        assertEquals(Arrays.asList("全脂鲜牛奶", "原味酸奶", "早餐奶", "高钙鲜牛奶"), names.subList(0, 4));
    }
}
