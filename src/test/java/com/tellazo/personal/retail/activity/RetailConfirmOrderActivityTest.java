/*
 * Runs a retail checkout against ShopServer's state. Two of R201 at the Huangpu facility go from
 * the cart to the confirm screen. There an order coupon and then a delivery coupon are each picked
 * on the coupon screen and passed back as activity results. After each step the shown total is
 * checked. Then come the created order's status, amount and coupon ids on the server, the emptied
 * cart and the pay screen. The order is cancelled in a finally block whether or not the checks
 * pass.
 */
package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.server.Retail;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Job 5: checkout of the cart with coupons chosen; the total is less them, the order is charged those coupons, then pay opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailConfirmOrderActivityTest {

    @Test
    public void theChosenCouponIsTheOneCharged() {
        AppRunner app = RetailJobs.atHuangpu();
        RetailJobs.chooseSavedAddress();
        RetailJobs.addToCart("RF_SH_HP", "R201", 2);
        app.start(RetailShopCartActivity.class, new Intent());
        assertTrue(app.tap("去结算"));
        RetailConfirmOrderActivity confirm = app.await(RetailConfirmOrderActivity.class, 2);
        assertNotNull(confirm);
        // 2 x 19.90 + 5.00 delivery (under 49.00)
        assertEquals("¥44.80", total(confirm));
        List<String> texts = AppRunner.texts(confirm);
        assertTrue(texts.toString(), texts.contains("上海市黄浦区南京东路1号1号楼101室"));

        // The order coupons: 满100减20 can't be used on 39.80, 满30减5 can (listed second by the server).
        assertTrue(app.tap("订单满减"));
        // The coupon screen was started for a result, so the test starts it itself from the
        // recorded intent and later returns its result with handBack. Without that, the confirm
        // screen never receives the choice.
        ShadowActivity.IntentForResult asked = RetailJobs.askedFor(confirm);
        RetailChooseCouponActivity choose = app.start(RetailChooseCouponActivity.class, asked.intent);
        texts = AppRunner.texts(choose);
        assertTrue(texts.toString(), texts.contains("满30减5") && texts.contains("订单商品满100元可用"));
        assertTrue(app.tap("满30减5"));
        app.settle();
        assertTrue(app.tap("确定"));
        RetailJobs.handBack(confirm, asked, choose);
        app.settle();
        // 44.80 less the 5.00 order coupon gives 39.80.
        assertEquals("¥39.80", total(confirm));
        assertTrue(AppRunner.texts(confirm).toString(), AppRunner.texts(confirm).contains("-¥5.00"));

        // A delivery coupon as well: the total is less both.
        assertTrue(RetailJobs.tap(confirm, "配送费抵扣"));
        asked = RetailJobs.askedFor(confirm);
        choose = app.start(RetailChooseCouponActivity.class, asked.intent);
        assertTrue(app.tap("免运费券"));
        app.settle();
        assertTrue(app.tap("确定"));
        RetailJobs.handBack(confirm, asked, choose);
        app.settle();
        // 39.80 less the 5.00 delivery fee taken off by the free-delivery coupon gives 34.80.
        assertEquals("¥34.80", total(confirm));

        assertTrue(AppRunner.texts(confirm).toString(), RetailJobs.tap(confirm, "创建订单(1)"));
        app.settle();
        // Read before the try, so the finally can cancel the order by its id in order[0].
        String[] order = RetailJobs.lastOrder();
        try {
            assertEquals("ORDER_CREATED", order[1]);
            assertEquals("34.80", order[2]);
            assertEquals("RCP002,RCP003", order[3]);
            assertEquals(0, RetailJobs.cartQuantity("R201"));
            RetailPayActivity pay = app.await(RetailPayActivity.class, 2);
            assertNotNull(pay);
            // Stops the pay screen's timer so it does not keep ticking on the main looper into
            // later tests.
            RetailJobs.leave(pay);
        } finally {
            // Runs even when an assertion above fails, so the order is cancelled in the shared
            // server state in every case.
            Retail.cancel(ShopServer.state(), order[0]);
        }
    }

    private static String total(RetailConfirmOrderActivity confirm) {
        // The payable total is read as shown, currency sign included, so the expected strings
        // carry the "¥".
        return ((TextView) confirm.findViewById(R.id.retail_activity_confirm_order_tv_final_amount)).getText().toString();
    }
}
