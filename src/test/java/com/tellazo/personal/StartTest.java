/*
 * End-to-end test against the local shop server. It starts at the launcher and waits up to 15
 * seconds of app time for the city chooser, then taps 上海市 and waits for the main screen. It then
 * checks products on the home list and the city label.
 */
package com.tellazo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.activity.ChooseMyCityActivity;
import com.tellazo.personal.activity.LaunchPageActivity;
import com.tellazo.personal.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /** With no city saved: launcher, city choice, then the home tab of that city's supplier. */
    @Test
    public void launcherLeadsThroughTheCityToTheHomeTab() {
        AppRunner app = AppRunner.withServer();
        app.start(LaunchPageActivity.class, new Intent());
        assertNotNull(app.await(ChooseMyCityActivity.class, 15));

        assertTrue(app.tap("上海市"));
        MainActivity main = app.await(MainActivity.class, 5);
        assertNotNull(main);
        // One more second of app time gives the home tab time to load its content.
        app.settle(1000);

        RecyclerView home = (RecyclerView) main.findViewById(R.id.fragment_home_content);
        Set<String> seen = new LinkedHashSet<>();
        // The list only lays out rows near the visible area, so it scrolls to each adapter
        // position and collects texts after every scroll. The set keeps the order in which texts
        // were first seen, drops repeats, and serves as the failure message.
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            home.scrollToPosition(i);
            app.settle();
            seen.addAll(AppRunner.texts(main));
        }
        assertTrue(seen.toString(), seen.contains("全脂鲜牛奶"));
        assertTrue(seen.toString(), seen.contains("马苏里拉奶酪"));
        // The city label shows exactly the name that was tapped.
        assertEquals("上海市", ((android.widget.TextView) main.findViewById(R.id.txtview_home_show_or_select_city))
                .getText().toString());
    }
}
