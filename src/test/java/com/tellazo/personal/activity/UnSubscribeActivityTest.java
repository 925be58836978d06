/*
 * Unsubscribes the rest of a daily order through its screens against the local server. The test
 * buys and pays an order by milk card, opens the order tab, picks the day five days ahead,
 * confirms the preview, gives a reason and submits. It then compares what the card got back with
 * the preview's amount. The default time zone is switched to Shanghai around each test, so the
 * app's date arithmetic and the server's day boundaries agree; the old zone is restored afterwards
 * so other tests keep theirs.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;

/** Unsubscribing the rest of a paid daily order from the order tab: preview, reason, submit, refund. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnSubscribeActivityTest {
    /**
     * Holds the default zone that was in effect before the test, for `back` to restore.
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
        TimeZone.setDefault(zone);
    }

    @Test
    public void theRestOfAnItemIsUnsubscribedAndRefunded() throws Exception {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13800138000");
        String orderId = OrderCenterFragmentTest.quickBuy();
        OrderCenterFragmentTest.payByCard(orderId, "45.50");
        // The balance is kept as a BigDecimal, so the refund is measured as an exact difference.
        BigDecimal before = new BigDecimal(card().balance);
        // The first day to unsubscribe, counted in Shanghai's calendar like the server's days.
        LocalDate from = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(5);

        app.start(MainActivity.class, new Intent().putExtra("from", "orderCenter"));
        app.settle(1000);
        assertTrue(app.tap("退订"));
        UnSubscribeActivity unsubscribe = app.await(UnSubscribeActivity.class, 3);
        assertNotNull(unsubscribe);
        app.settle(1000);
        // The calendar cell is found by its day-of-month text alone.
        assertTrue(app.tap(String.valueOf(from.getDayOfMonth())));
        assertTrue(app.tap("确定"));
        app.settle(1000);
        // The preview dialog is found by its fragment tag; its total is read before it is
        // confirmed.
        DialogFragment preview = (DialogFragment) unsubscribe.getSupportFragmentManager().findFragmentByTag("pausePreviewPopup");
        assertNotNull(preview);
        String amount = ((TextView) preview.getView().findViewById(R.id.tv_unsubscribe_preview_total_amount)).getText().toString();
        assertTrue(preview.getView().findViewById(R.id.btn_unsubscribe_preview_confirm).performClick());

        assertNotNull(app.await(UnsubReasonActivity.class, 3));
        app.settle(1000);
        assertTrue(app.tap("外出或搬家，无法收奶"));
        assertTrue(app.tap("提交"));
        app.settle(1000);

        assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
        BigDecimal back = new BigDecimal(card().balance).subtract(before);
        // BigDecimal equality also compares scale, so the difference must come out exactly as
        // 32.50, which is 5 × 6.50, one seventh of the 45.50 paid. The preview text serves as the
        // failure message.
        assertEquals(amount, new BigDecimal("32.50"), back);
        // A contains check on "32.5" accepts the preview whether it shows one decimal or two.
        assertTrue(amount, amount.contains("32.5"));
    }

    /**
     * A linear search of the server's cards by number that returns null when the card is absent.
     */
    static ShopState.MilkCard card() {
        for (ShopState.MilkCard m : ShopServer.state().milkCards) {
            if (m.cardNo.equals("8800000001")) {
                return m;
            }
        }
        return null;
    }
}
