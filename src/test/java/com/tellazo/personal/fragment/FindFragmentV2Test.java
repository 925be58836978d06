/*
 * Runs the main activity against the ShopServer with Shanghai as the city, switches to the
 * discover tab and checks its article list. The checks cover which titles the first page brings,
 * that a drag past the end brings the next page, and where the search icon leads. Texts are
 * gathered by scrolling each adapter position into view, because only rows that are laid out show
 * their text.
 */
package com.tellazo.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.MotionEvent;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.WebBrowserContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindFragmentV2Test {

    /**
     * The discover tab shows the first page of articles, each row with its source; scrolling to the
     * end loads the second; the search icon opens the page of the fourth catalog.
     */
    @Test
    public void discoverTabLoadsTheNextPageAtTheEnd() {
        // Makes Shanghai, 310100, the current city with its supplier stored and the self flag set,
        // the same city the home tests use.
        HomeFragmentV2Test.city("310100", "上海市", "SUP_SH", true);
        AppRunner app = AppRunner.withServer();
        MainActivity main = HomeFragmentV2Test.home(app);
        main.findViewById(R.id.radio_home_bottom_bar_find).performClick();
        app.settle(500);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rclview_find_content);
        Set<String> seen = seen(app, main, list);
        assertTrue(seen.toString(), seen.contains("早餐喝奶的好处"));
        // The second page's title is absent before the drag, so the later check shows that the
        // drag loaded it.
        assertFalse(seen.toString(), seen.contains("睡前一杯奶"));
        assertTrue(seen.toString(), seen.contains("来源：营养师说 | 补钙"));

        list.scrollToPosition(0);
        app.settle();
        // A slow drag up by a person, past the end of the list.
        long t = SystemClock.uptimeMillis();
        // The down is at y 1000 and each of 40 moves goes 50 px higher, one second apart, ending
        // at y -1000. That is 2000 px of slow travel, and the up lands above the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1000, 0));
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 300, 1000 - i * 50, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 41000, MotionEvent.ACTION_UP, 300, -1000, 0));
        app.settle(1000);
        seen = seen(app, main, list);
        assertTrue(seen.toString(), seen.contains("睡前一杯奶"));

        // Drains the activities started earlier, so the next intent read belongs to the search
        // tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens asked for before the tap
        }
        ((View) list.getParent().getParent()).findViewById(R.id.find_img_seach).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserContainerActivity.class.getName(), search.getComponent().getClassName());
        // The URL names catalog 4 and carries the current city's code.
        assertTrue(search.getStringExtra("actionUrl"), search.getStringExtra("actionUrl").startsWith("/find/detail4&cityCode=310100"));
    }

    private static Set<String> seen(AppRunner app, MainActivity main, RecyclerView list) {
        // A LinkedHashSet keeps the texts in first-seen order and drops the duplicates from rows
        // that stay visible across several positions.
        Set<String> seen = new LinkedHashSet<>();
        // The item count is read on every pass, so rows appended while scrolling are visited too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.settle();
            seen.addAll(AppRunner.texts(main));
        }
        return seen;
    }
}
