/*
 * Drives a two-line cart order from the cart screen to the payment screen, picking one coupon per
 * order line. The coupons are seeded into the server's state, and one more is activated by a code
 * on the coupon screen. The static helpers are shared with other tests. rowWith lays out a
 * RecyclerView and finds a row by its text, follow starts the screen that another screen asked
 * for, chooseFor picks a coupon for one product row, and submit places the order and clears the
 * notices that come up. The test then checks the discount and payable on screen against the order
 * the server stored.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.popup.InputConfirmDialogPopup;
import com.tellazo.personal.popup.SanlianCheckPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job: a coupon for each line of a cart order (ChooseCouponActivity), one by percentage, after
 * activating a code; the order's payable takes off both, as the server does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChooseCouponActivityTest {

    /**
     * Builds a coupon, sets both discountType and type to the given kind, and makes it expire 30
     * days after ProductDetailDeliveryTest.TODAY. The coupon is added directly to the server's
     * coupon list for that user, so it is available without any request.
     */
    static ShopState.Coupon coupon(ShopState.User u, String id, String name, String amount, String min, String type) {
        ShopState.Coupon c = new ShopState.Coupon();
        c.couponId = id;
        c.name = name;
        c.amount = amount;
        c.minAmount = min;
        c.discountType = type;
        c.type = type;
        c.expireDate = ProductDetailDeliveryTest.TODAY.plusDays(30).toString();
        c.userLoginId = u.userLoginId;
        ShopServer.state().coupons.add(c);
        return c;
    }

    /** The child of a laid-out list that shows {@code text}. */
    static View rowWith(RecyclerView list, String text) {
        // A RecyclerView only has children after measure and layout. The width is fixed at 1080,
        // and the height may grow up to 8000, so that every row of a short list is bound and can
        // be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRunner.textsOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // On a miss, the error lists every text in the list, which shows what was actually on
        // screen.
        throw new AssertionError(text + " not in " + AppRunner.textsOf(list));
    }

    /** Starts the screen that {@code from} opened (also when another screen is on top in the runner). */
    static <T extends Activity> T follow(AppRunner app, Activity from, Class<T> screen) {
        // Up to three rounds of a 1000 ms settle. Each round checks whether `from` has started an
        // intent, so a screen that starts late is still found.
        for (int i = 0; i < 3; i++) {
            app.settle(1000);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                // The started intent must name the expected screen, and that same intent is then
                // used to start it, so its extras reach the new screen.
                assertEquals(screen.getName(), next.getComponent().getClassName());
                return app.start(screen, next);
            }
        }
        throw new AssertionError(from + " opened nothing");
    }

    /**
     * Taps 选择优惠券 in the product's row, opens the coupon screen that this starts, and taps the
     * background of the coupon that shows couponText. The choice must close the coupon screen.
     */
    static void chooseFor(AppRunner app, QuikBuyInfoActivity confirm, String product, String couponText) {
        RecyclerView lines = (RecyclerView) confirm.findViewById(R.id.rclview_confirm_order_product_lists);
        assertTrue(AppRunner.tapIn(rowWith(lines, product), "选择优惠券"));
        ChooseCouponActivity choose = follow(app, confirm, ChooseCouponActivity.class);
        RecyclerView available = (RecyclerView) choose.findViewById(R.id.rclciew_coupon_available);
        rowWith(available, couponText).findViewById(R.id.img_coupon_bg).performClick();
        app.settle();
        assertTrue(choose.isFinishing());
    }

    /** Places the order on the confirm screen, reading past the three-month and points notices. */
    static <T extends Activity> T submit(AppRunner app, QuikBuyInfoActivity confirm, Class<T> next) {
        // Taps 提交订单 anywhere in the window. The later steps handle the notices that come up, and
        // follow picks up the screen that the order opens.
        assertTrue(AppRunner.tapIn(confirm.getWindow().getDecorView(), "提交订单"));
        app.settle();
        // Two rounds are run, so a notice that shows up only after the first one is closed is
        // handled too. The three-month popup is dismissed with its cancel button, and the info
        // dialog with 确定.
        for (int i = 0; i < 2; i++) {
            for (Fragment f : confirm.getSupportFragmentManager().getFragments()) {
                if (f instanceof SanlianCheckPopup && f.getView() != null) {
                    f.getView().findViewById(R.id.txtview_popup_dialog_cancel).performClick();
                } else if (f instanceof ShowInfoDialog && f.getView() != null) {
                    AppRunner.tapIn(f.getView(), "确定");
                }
            }
            app.settle();
        }
        return follow(app, confirm, next);
    }

    @Test
    public void couponsForTwoLinesAllCount() throws Exception {
        AppRunner app = AppRunner.withServer();
        // Each coupon row on the coupon screen reads as name, then "满N元可用" with the minimum
        // amount. The 5.00-off coupon needs 30.00, and the percentage one (value "9") needs 10.00.
        ShopState.User user = ShopSeed.login("tz12000000041", 0, null, null);
        coupon(user, "CP12A", "满30减5", "5.00", "30.00", "amount");
        coupon(user, "CP12B", "酸奶9折", "9", "10.00", "percentage");
        List<ShopState.CartLine> cart = ShopServer.state().cart(user.userLoginId);
        cart.clear();
        cart.add(ShopCartActivityTest.line("CI12D", "P1001", "SUP_SH"));
        cart.add(ShopCartActivityTest.line("CI12E", "P2001", "SUP_SH"));
        app.start(ShopCartActivity.class, new Intent());
        assertTrue(app.tap("去结算(2)"));
        QuikBuyInfoActivity confirm = app.await(QuikBuyInfoActivity.class, 3);
        assertNotNull(confirm);
        // ¥77.00 is the payable for both lines before any coupon is applied.
        assertEquals("¥77.00", QuikBuyInfoRulesTest.text(confirm, R.id.txtview_confirm_order_need_cost));

        // Activate a code on the coupon screen: the new coupon is listed at once.
        RecyclerView lines = (RecyclerView) confirm.findViewById(R.id.rclview_confirm_order_product_lists);
        assertTrue(AppRunner.tapIn(rowWith(lines, "全脂鲜牛奶"), "选择优惠券"));
        ChooseCouponActivity choose = app.await(ChooseCouponActivity.class, 2);
        choose.findViewById(R.id.tv_my_coupon_activate).performClick();
        app.settle();
        InputConfirmDialogPopup input = null;
        // The loop keeps the last InputConfirmDialogPopup among the fragments. This is the
        // code-entry dialog that the activate button opened.
        for (Fragment f : choose.getSupportFragmentManager().getFragments()) {
            if (f instanceof InputConfirmDialogPopup) {
                input = (InputConfirmDialogPopup) f;
            }
        }
        ((EditText) input.getView().findViewById(R.id.edit_popup_dialog_input)).setText("MILK2026");
        input.getView().findViewById(R.id.txtview_popup_dialog_confirm).performClick();
        app.settle();
        boolean activated = false;
        for (ShopState.Coupon c : ShopServer.state().coupons) {
            // The code counts as activated when any coupon now belongs to this user with promoId
            // PR_CODE.
            activated |= user.userLoginId.equals(c.userLoginId) && "PR_CODE".equals(c.promoId);
        }
        assertTrue(activated);
        RecyclerView available = (RecyclerView) choose.findViewById(R.id.rclciew_coupon_available);
        // rowWith throws if the activated coupon is missing, so this line alone checks that the
        // list was refreshed.
        rowWith(available, "兑换码红包5元，满20元可用");

        // 5 off the milk.
        rowWith(available, "满30减5，满30元可用").findViewById(R.id.img_coupon_bg).performClick();
        app.settle();
        assertTrue(choose.isFinishing());
        // 10 % off the yogurt: the server works out the amount (31.50 x 0.1).
        chooseFor(app, confirm, "原味酸奶", "酸奶9折，满10元可用");
        assertTrue(AppRunner.textsOf(lines).toString(), AppRunner.textsOf(rowWith(lines, "原味酸奶")).contains("酸奶9折 -¥3.15"));
        // The total discount is 5.00 + 3.15 = 8.15, and the payable is 77.00 − 8.15 = 68.85.
        assertEquals("¥8.15", QuikBuyInfoRulesTest.text(confirm, R.id.txtview_confirm_order_promotion_sub));
        assertEquals("¥68.85", QuikBuyInfoRulesTest.text(confirm, R.id.txtview_confirm_order_need_cost));

        PayModeActivity pay = submit(app, confirm, PayModeActivity.class);
        // The newest order in the server's list is the one just placed. Its payable is compared as
        // a plain decimal string, so "68.85" must match exactly.
        ShopState.Order order = ShopServer.state().orders.get(ShopServer.state().orders.size() - 1);
        assertEquals("68.85", order.payable.toPlainString());
        assertEquals("¥68.85", ((TextView) pay.findViewById(R.id.txtview_pay_amount)).getText().toString());
    }
}
