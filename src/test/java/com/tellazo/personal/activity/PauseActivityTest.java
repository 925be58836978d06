/*
 * Robolectric test of pausing one delivery day of a paid order. It logs in, places and pays an
 * order on the test server, then opens the main screen on the order tab. From there it taps
 * through to `PauseActivity`, picks a day, confirms the preview popup and submits. It checks the
 * toast, that the pause screen closes, and the delivery range on the order list. The default time
 * zone is switched to Shanghai around each test so that the app's dates match `LocalDate.now` in
 * that zone.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.popup.PausePreviewPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

/** Pausing a day of a paid daily order, from the order tab: the preview, then the submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PauseActivityTest {
    /**
     * Holds the default zone from before each test, for `back()` to restore.
     */
    private TimeZone zone;

    /** The server's days are Shanghai midnights, as on a phone in China. */
    @Before
    public void inShanghai() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void back() {
        // Restores the zone even when the test failed, since the default is shared by every later
        // test in the JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void aPausedDayMovesTheEndOfTheDeliveries() throws Exception {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13800138000");
        String orderId = OrderCenterFragmentTest.quickBuy();
        // Pays the whole week so that the order shows a pause action on the order tab.
        OrderCenterFragmentTest.payByCard(orderId, "45.50");
        // Same start the quick buy uses: three days after today in Shanghai, so the order delivers
        // from `start` to `start`+6.
        LocalDate start = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(3);
        // The third delivery day is paused, which lies inside the range and is not its first day.
        LocalDate paused = start.plusDays(2);

        MainActivity main = app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        assertTrue(app.tap("暂停"));
        PauseActivity pause = app.await(PauseActivity.class, 3);
        assertNotNull(pause);
        app.settle(1000);

        // The calendar's day cells are found by their day-of-month label, so the tap goes through
        // the text `String.valueOf` gives.
        assertTrue(app.tap(String.valueOf(paused.getDayOfMonth())));
        assertTrue(app.tap("确定"));
        app.settle(1000);
        PausePreviewPopup preview = (PausePreviewPopup) pause.getSupportFragmentManager().findFragmentByTag("pausePreviewPopup");
        assertNotNull(preview);
        String seen = ((TextView) preview.getView().findViewById(R.id.tv_pause_preview_delay_days)).getText().toString();
        // Seven days from `start` to `start`+6, plus one paused day, moves the last delivery to
        // `start`+7. The preview must show that date.
        assertTrue(seen, seen.contains(start.plusDays(7).toString()));
        assertTrue(preview.getView().findViewById(R.id.btn_pause_preview_confirm).performClick());
        app.settle(1000);

        // The toast and the finishing screen show that the submit went through before the list is
        // checked.
        assertEquals("暂停操作成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(pause.isFinishing());
        // Back on the order tab, the 配送中 page shows the deliveries ending a day later.
        ((TabLayout) main.findViewById(R.id.tab_layout_order_center)).getTabAt(2).select();
        // Tab index 2 is the in-delivery page; its range is checked as text, so `moved` must match
        // the row's format character for character.
        app.settle(1000);
        String moved = "配送时间：" + start + "至" + start.plusDays(7);
        assertTrue(AppRunner.texts(main).toString(), AppRunner.texts(main).contains(moved));
    }
}
