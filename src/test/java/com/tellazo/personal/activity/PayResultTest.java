/*
 * Robolectric tests of the screens shown after paying, on seeded data and `PayModeActivityTest`'s
 * pay helpers. One test pays in full by card and ends on `PaySuccessActivity` with the lucky-draw
 * popups. Another has a card refused at confirmation and ends on `PartPayFailActivity`. A third
 * places an order whose coupon leaves nothing to pay and ends on `Pay0SuccessActivity`. `shown`
 * finds a popup among a screen's fragments by its class.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.popup.LuckResultSuccessPopup;
import com.tellazo.personal.popup.StartLuckyPopup;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/** Jobs: what the app shows after paying: all paid (with the lucky draw), nothing to pay, partly refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayResultTest {

    /**
     * Answers the first fragment of the given type in the screen's fragment manager, or null if
     * none is there, so callers assert non-null.
     */
    static <T extends Fragment> T shown(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void aPaidThreeMonthOrderOffersTheLuckyDraw() throws Exception {
        AppRunner app = AppRunner.withServer();
        // 400 points are seeded; the order below is built with them, and they cover 4.00 of the
        // 45.50.
        ShopState.User user = ShopSeed.login("tz12000000051", 400, null, null);
        ShopState.MilkCard card = ShopSeed.card("8812000051", "515151", "60.00");
        // 45.50 less the 4.00 in points leaves 41.50 due, which the single 60.00 card covers in
        // full.
        ShopState.Order order = ShopSeed.weekOfMilk(400);
        // Set on the server's order before the pay screen opens.
        order.activityType = "discountCoupon";
        PayModeActivity pay = PayModeActivityTest.openPay(app, order);
        pay.findViewById(R.id.ll_use_milk_card_pay).performClick();
        MilkCardPayActivity cardPay = app.await(MilkCardPayActivity.class, 2);
        PayModeActivityTest.payByCards(app, cardPay, new String[][]{{card.cardNo, "515151", "41.50"}});
        PayModeActivityTest.returnFrom(cardPay, pay);
        app.settle();

        PaySuccessActivity done = app.await(PaySuccessActivity.class, 2);
        assertNotNull(done);
        // 45.50 less 4.00 paid in points: what was paid
        assertEquals("¥41.50", ((TextView) done.findViewById(R.id.pay_success_tv_amount)).getText().toString());
        assertTrue(((TextView) done.findViewById(R.id.pay_success_tv_product_name)).getText().toString().contains("全脂鲜牛奶x7"));
        StartLuckyPopup lucky = shown(done, StartLuckyPopup.class);
        assertNotNull(lucky);
        // Clicking the draw popup's image starts the draw, which should replace it with the win
        // popup.
        lucky.getView().findViewById(R.id.img_view).performClick();
        app.settle();
        LuckResultSuccessPopup won = shown(done, LuckResultSuccessPopup.class);
        assertNotNull(won);
        assertTrue(AppRunner.textsOf(won.getView()).toString(),
                AppRunner.textsOf(won.getView()).contains("恭喜获得幸运抽奖满20减4，已放入“我的优惠券”"));
        assertTrue(order.luckyDrawn);
        // Scans every coupon on the server for a `PR_L1` coupon that belongs to this user.
        boolean prize = false;
        for (ShopState.Coupon c : ShopServer.state().coupons) {
            prize |= user.userLoginId.equals(c.userLoginId) && "PR_L1".equals(c.promoId);
        }
        assertTrue(prize);
    }

    @Test
    public void aCardRefusedAtPaymentLeavesTheRestDue() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12000000052", 0, null, null);
        ShopState.MilkCard good = ShopSeed.card("8812000052", "525252", "20.00");
        ShopState.MilkCard spent = ShopSeed.card("8812000053", "535353", "15.00");
        ShopState.Order order = ShopSeed.weekOfMilk();
        PayModeActivity pay = PayModeActivityTest.openPay(app, order);
        pay.findViewById(R.id.ll_use_milk_card_pay).performClick();
        MilkCardPayActivity cardPay = app.await(MilkCardPayActivity.class, 2);
        // The second card is spent elsewhere between adding it and paying.
        MilkCardPayActivity screen = cardPay;
        // The hook drops the second card to 5.00 after its 15 was accepted, so at confirmation the
        // first card pays 20 and the second is refused.
        PayModeActivityTest.payByCards(app, screen, new String[][]{{good.cardNo, "525252", "20"}, {spent.cardNo, "535353", "15"}},
                () -> spent.balance = "5.00");
        PayModeActivityTest.returnFrom(cardPay, pay);
        app.settle();

        // 45.50 less the 20 that went through leaves 25.50 due.
        assertEquals(0, new BigDecimal("25.50").compareTo(order.due));
        assertEquals("¥25.50", ((TextView) pay.findViewById(R.id.txtview_pay_amount)).getText().toString());
        PartPayFailActivity part = app.await(PartPayFailActivity.class, 2);
        assertNotNull(part);
        assertEquals("¥20.00", ((TextView) part.findViewById(R.id.tv_success_amount)).getText().toString());
        assertEquals("¥15.00", ((TextView) part.findViewById(R.id.tv_fail_amount)).getText().toString());
        // The refused card keeps its 5.00, so a refused payment takes nothing from it.
        assertEquals("5.00", spent.balance);

        // Pay the rest by card again: the card screen opens for what is left.
        part.findViewById(R.id.btn_to_card_pay).performClick();
        // The card screen opens again and the part-fail screen finishes.
        app.settle();
        assertTrue(part.isFinishing());
        MilkCardPayActivity again = app.await(MilkCardPayActivity.class, 2);
        assertNotNull(again);
        // The new card screen is asked for the 25.50 left, passed as a double and so compared
        // within 0.001.
        assertEquals(25.50, again.getIntent().getDoubleExtra("needCost", 0), 0.001);
    }

    @Test
    public void nothingLeftToPayEndsOnPay0Success() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = ShopSeed.login("tz12000000053", 0, null, null);
        ChooseCouponActivityTest.coupon(user, "CP12Z", "全免券", "500.00", "0.00", "amount");
        ProductDetailActivity detail = app.start(ProductDetailActivity.class,
                new Intent().putExtra("productId", "P1002").putExtra("from", "首页"));
        assertTrue(app.tap("立即购买"));
        QuikBuyInfoActivity confirm = app.await(QuikBuyInfoActivity.class, 3);
        assertNotNull(confirm);
        ChooseCouponActivityTest.chooseFor(app, confirm, "低脂鲜牛奶", "全免券，无门槛");
        // Counting the orders before the submit lets the test pick out the one it created.
        int before = ShopServer.state().orders.size();
        Pay0SuccessActivity done = ChooseCouponActivityTest.submit(app, confirm, Pay0SuccessActivity.class);
        List<ShopState.Order> orders = ShopServer.state().orders;
        assertEquals(before + 1, orders.size());
        // Takes the order added last in the list as the one just placed.
        ShopState.Order order = orders.get(orders.size() - 1);
        assertEquals("ORDER_APPROVED", order.status);
        assertEquals(order.orderId, ((TextView) done.findViewById(R.id.pay_success_tv_order_id)).getText().toString());
        assertTrue(((TextView) done.findViewById(R.id.pay_success_tv_product_name)).getText().toString().startsWith("低脂鲜牛奶x"));
        // Closes the product screen this test started.
        detail.finish();
    }
}
