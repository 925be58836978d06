/*
 * Exercises both kinds of tip from a paid order's detail screen. A gift completes at once and then
 * appears in the order's tip history. A 5.00 money tip leads to a pay screen whose payment answer
 * reads unpaid, so that screen stays open. Both tests take a paid order from OwnOrders and share
 * the path from the detail screen to RewardActivity before they split. The default time zone is
 * set before each test and put back after it, so later tests see the zone they started with.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** Tipping the milkman of a paid order from its detail: a gift, seen on the order's tips; money, whose payment answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RewardActivityTest {
    private TimeZone zone;

    @Before
    public void inShanghai() throws Exception {
        // Keeps what OwnOrders.inShanghai returns; back() makes it the default again after each
        // test.
        zone = OwnOrders.inShanghai();
        OwnOrders.noRecentClick();
    }

    @After
    public void back() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aGiftIsListedAmongTheOrdersTips() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.paidOrder();
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        // Gives the detail screen time to load the order before its tip button is tapped.
        app.settle(1000);
        assertTrue(app.tap("鼓励奶工"));
        RewardActivity reward = app.await(RewardActivity.class, 3);
        assertNotNull(reward);
        app.settle(1000);

        assertTrue(app.tap("送朵小红花"));
        assertTrue(app.tap("打赏"));
        app.settle(1000);
        // A gift needs no payment: the toast shows and RewardActivity finishes straight away.
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reward.isFinishing());

        // The detail heard RewardSuccess and shows the tip; 更多 lists the order's tips.
        app.settle(1000);
        // performClick returns true only when a click listener ran, so this also proves the "more"
        // link is wired.
        assertTrue(detail.findViewById(R.id.tv_order_detail_reward_more).performClick());
        RewardHistoryByOrderActivity tips = app.await(RewardHistoryByOrderActivity.class, 3);
        assertNotNull(tips);
        app.settle(1000);
        String seen = AppRunner.texts(tips).toString();
        assertTrue(seen, seen.contains("订单号：" + orderId));
        // The tip list must show a tip record number that begins with MM next to the milkman's
        // name.
        assertTrue(seen, seen.contains("张师傅") && seen.contains("打赏单号：MM"));
    }

    @Test
    public void aMoneyTipWaitsForAPaymentThatAnswersUnpaid() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.paidOrder();
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);
        assertTrue(app.tap("鼓励奶工"));
        RewardActivity reward = app.await(RewardActivity.class, 3);
        app.settle(1000);

        // Gifts first, then the prices 2, 5, 10 and a free amount: the 5.
        RecyclerView options = (RecyclerView) reward.findViewById(R.id.recycle_view);
        // getChildAt counts only laid-out children, which is why the fixed window size in @Config
        // matters. With the 5 at index 4 and the 2 at index 3, indexes 0 to 2 are the gifts.
        assertTrue(options.getChildAt(4).performClick());
        assertTrue(app.tap("打赏"));
        ReWardPayActivity pay = app.await(ReWardPayActivity.class, 3);
        assertNotNull(pay);
        app.settle(1000);
        // A money tip opens the pay screen, which must show the chosen amount with two decimals.
        assertTrue(AppRunner.texts(pay).toString(), AppRunner.texts(pay).contains("¥5.00"));

        assertTrue(app.tap("立即支付"));
        app.settle(1000);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        // An unpaid answer leaves the pay screen open so the user can try again.
        assertFalse(pay.isFinishing());
    }
}
