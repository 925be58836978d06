/*
 * Checks that switching city from the Shanghai home tab rebuilds the home page for Beijing. It
 * uses HomeFragmentV2Test's helpers to set the city, open the home tab, and count carousel pages
 * and texts. The Beijing page must be a new MainActivity, the Shanghai one must finish, and the
 * stored supplier must change to Beijing's.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.HomeFragmentV2Test;
import com.tellazo.personal.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChooseMyCityActivityTest {

    /** From Shanghai's home tab, the city label leads to the city list; Beijing's home page follows. */
    @Test
    public void choosingBeijingShowsBeijingsHomePage() {
        // Sets Shanghai (zone 310100, supplier SUP_SH) before the server-backed runner starts, so
        // the first home page is Shanghai's.
        HomeFragmentV2Test.city("310100", "上海市", "SUP_SH", true);
        AppRunner app = AppRunner.withServer();
        MainActivity shanghai = HomeFragmentV2Test.home(app);
        // Shanghai shows 3 carousel pages and Beijing 2, so the count tells which city's data is
        // loaded.
        assertEquals(3, HomeFragmentV2Test.carouselPages(shanghai));
        assertTrue(HomeFragmentV2Test.homeTexts(app, shanghai).contains("马苏里拉奶酪"));

        shanghai.findViewById(R.id.txtview_home_show_or_select_city).performClick();
        assertNotNull(app.await(ChooseMyCityActivity.class, 2));
        app.settle(500);
        assertTrue(app.tap("北京市"));
        MainActivity beijing = app.await(MainActivity.class, 5);
        // Choosing a city starts a fresh MainActivity rather than reloading the old one; the old
        // one must be finishing.
        assertNotSame(shanghai, beijing);
        app.settle(500);
        assertTrue(shanghai.isFinishing());
        // The supplier stored under currentSup must follow the chosen city.
        assertEquals("SUP_BJ", PrefUtil.getString("currentSup", ""));
        assertEquals("北京市", ((TextView) beijing.findViewById(R.id.txtview_home_show_or_select_city)).getText().toString());
        assertEquals(2, HomeFragmentV2Test.carouselPages(beijing));
        Set<String> seen = HomeFragmentV2Test.homeTexts(app, beijing);
        assertTrue(seen.toString(), seen.contains("全脂鲜牛奶"));
        // 马苏里拉奶酪 appears on Shanghai's page but must be absent from Beijing's.
        assertTrue(seen.toString(), !seen.contains("马苏里拉奶酪"));
    }
}
