/*
 * Opens the search screen with the Shanghai zone and supplier set, then fires an "activityList"
 * tile action and waits for the activity list screen. The test checks the screen's title text and
 * the three product pictures, then taps the first picture. It expects that tap to start the
 * product detail screen for P1004.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LatestActivityTest {

    /** An "activityList" tile lists that activity's products as pictures; one opens its product. */
    @Test
    public void activityTileListsItsProducts() {
        // The zone code and the current supplier are static and preference state, so they must be
        // set before the first screen starts and sends its requests.
        GlobalConstants.ZONE_CODE = "310100";
        PrefUtil.setString("currentSup", "SUP_SH");
        AppRunner app = AppRunner.withServer();
        SearchActivity from = app.start(SearchActivity.class, new Intent());
        ActionClick.click(from, "activityList", "A01", "会员日", "首页");
        // The list screen is started by the action, not by the test, so the test has to wait for
        // it; this returns null if it does not appear within the limit of 3.
        LatestActivityActivity list = app.await(LatestActivityActivity.class, 3);
        assertNotNull(list);
        // This gives the activity's content time to load before its texts and pictures are read.
        app.settle(500);
        assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).contains("会员日特惠"));
        RecyclerView pictures = (RecyclerView) list.findViewById(R.id.recycle_view);
        assertEquals(3, pictures.getAdapter().getItemCount());
        // A click on the first item must start the next activity; the shadow records that intent
        // instead of launching it.
        pictures.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1004", next.getStringExtra("productId"));
    }
}
