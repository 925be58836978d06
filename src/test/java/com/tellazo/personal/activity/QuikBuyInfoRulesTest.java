/*
 * Tests the order-confirm screen's rules by feeding it a ConfirmOrderInfos. The infos either come
 * from the in-process server's quickBuyInfo endpoint and are then edited field by field, or come
 * from reaching the screen through the cart. The address test checks that neither buy now nor the
 * cart path places an order without an address. The points and payable tests set totals, points
 * and discounts directly and read the texts the screen computes. open starts a fresh confirm
 * screen for each set of values.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.model.Event.ConponSelectEvent;
import com.tellazo.personal.model.entity.ConfirmOrderInfos;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.popup.CreateAddressPopup;
import com.tellazo.personal.retail.retailUtils.RetailConstant;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The confirm screen (QuikBuyInfoActivity): no order without an address; points, payable and discount rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuikBuyInfoRulesTest {

    /** The server's confirm info for a week of milk (buy now), as the product screen receives it. */
    static ConfirmOrderInfos quickBuyInfo() throws Exception {
        // TODAY+3 to TODAY+9 spans seven days inclusive, which meets the daily rule's minimum for
        // module 3, the value daily delivery produced in ProductDetailDeliveryTest.
        String start = ProductDetailDeliveryTest.TODAY.plusDays(3).toString();
        JSONObject info = new JSONObject().put("productId", "P1001").put("cityCode", "310100").put("shipModuleId", "3")
                .put("startDate", start).put("endate", ProductDetailDeliveryTest.TODAY.plusDays(9).toString())
                .put("unitQuantity", "1");
        JSONObject answer = ShopSeed.post("productStore/quickBuyInfo/310100", info);
        // Only the result object of the server's answer is turned into ConfirmOrderInfos; the
        // envelope around it is dropped.
        return new Gson().fromJson(answer.getJSONObject("result").toString(), ConfirmOrderInfos.class);
    }

    static QuikBuyInfoActivity open(AppRunner app, ConfirmOrderInfos infos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuikBuyInfoActivity.class);
        // The whole ConfirmOrderInfos is passed in as the serializable extra under
        // RetailConstant's key.
        intent.putExtra(RetailConstant.COMMON_SERIALIZABLE_EXTRA_NAME, infos);
        return app.start(QuikBuyInfoActivity.class, intent);
    }

    static String text(QuikBuyInfoActivity confirm, int id) {
        return ((TextView) confirm.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderNeedsAnAddress() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = ShopSeed.login("tz12000000031", 0, null, null);
        // Removing every address of this user on the server leaves the account without one for
        // both paths below.
        ShopServer.state().addresses.removeIf(a -> user.userLoginId.equals(a.userLoginId));
        int orders = ShopServer.state().orders.size();

        // From the product page, buy now asks for an address first.
        ProductDetailActivity detail = app.start(ProductDetailActivity.class,
                new Intent().putExtra("productId", "P1001").putExtra("from", "首页"));
        assertTrue(app.tap("立即购买"));
        app.settle();
        // Buy now shows CreateAddressPopup on the product screen instead of opening the confirm
        // screen.
        assertNotNull(ProductDetailDeliveryTest.popup(detail, CreateAddressPopup.class));

        // From the cart, the confirm screen opens without one and refuses to place the order.
        List<ShopState.CartLine> cart = ShopServer.state().cart(user.userLoginId);
        cart.clear();
        // A single line makes the settle button read 去结算(1) on the cart screen.
        cart.add(ShopCartActivityTest.line("CI12N", "P1001", "SUP_SH"));
        ShopCartActivity cartScreen = app.start(ShopCartActivity.class, new Intent());
        assertTrue(app.tap("去结算(1)"));
        QuikBuyInfoActivity confirm = app.await(QuikBuyInfoActivity.class, 3);
        assertNotNull(confirm);
        assertEquals("", text(confirm, R.id.txtview_confirm_order_default_address));
        assertTrue(app.tap("提交订单"));
        app.settle();
        assertEquals("请选择配送地址", ShadowToast.getTextOfLatestToast());
        // After the refused submit, the order count, the cart line and the open confirm screen are
        // all unchanged.
        assertEquals(orders, ShopServer.state().orders.size());
        assertEquals(1, cart.size());
        assertFalse(confirm.isFinishing());
        cartScreen.finish();
    }

    /**
     * Points: usable only past 100 points and a total past 10; at most min(points, 2000, a tenth
     * of the total in yuan x 100), floored to hundreds.
     */
    @Test
    public void pointsFollowTheirLimits() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12000000032", 0, null, null);
        ConfirmOrderInfos infos = quickBuyInfo();
        // First case: a tenth of 123.45 yuan is 12.345, times 100 gives 1234.5, and min(1750,
        // 2000, 1234.5) floored to hundreds is 1200 for 12 yuan. The second hits the 2000 cap, and
        // the third floors the 1750 balance to 1700. The last two fail the thresholds, since 100
        // is not past 100 and 10 is not past 10.
        Object[][] cases = {
                {123.45, 1750, "本单可用1200分抵扣12元"},
                {500.0, 5000, "本单可用2000分抵扣20元"},
                {500.0, 1750, "本单可用1700分抵扣17元"},
                {123.45, 100, "有效积分100分，本单不可使用"},
                {10.0, 500, "有效积分500分，本单不可使用"},
        };
        for (Object[] c : cases) {
            infos.orderTotalAmt = (Double) c[0];
            infos.availablePoints = (Integer) c[1];
            // Each case opens its own screen with the edited infos, so every text is computed from
            // that case's values.
            QuikBuyInfoActivity confirm = open(app, infos);
            assertEquals(c[2], text(confirm, R.id.txtview_confirm_order_total_points));
        }
        // 250 points deduct 2 yuan (whole hundreds count).
        infos.orderTotalAmt = 123.45;
        infos.availablePoints = 1750;
        QuikBuyInfoActivity confirm = open(app, infos);
        ((CheckBox) confirm.findViewById(R.id.checkbox_confirm_order_if_use_points)).setChecked(true);
        app.settle();
        assertEquals("¥111.45", text(confirm, R.id.txtview_confirm_order_need_cost));
    }

    /**
     * Payable = total - coupon + full cut - points/100 + employee - super member; the larger of the
     * employee and super-member discounts is applied, and a coupon switches both off.
     */
    @Test
    public void payableAndDiscounts() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12000000033", 0, null, null);
        ConfirmOrderInfos infos = quickBuyInfo();
        infos.orderTotalAmt = 100;
        // With these signs the opening payable is 100 + (-10) + (-8) = 82. The employee box starts
        // checked because 8 exceeds the super-member 5.
        infos.cartDiscountAmount = -10;
        infos.availablePoints = 1750;
        infos.empDiscountAmt = "-8.00";
        infos.spmPriceDiscountAmt = "5.00";
        QuikBuyInfoActivity confirm = open(app, infos);
        assertTrue(((CheckBox) confirm.findViewById(R.id.checkbox_emp_discount)).isChecked());
        assertFalse(((CheckBox) confirm.findViewById(R.id.checkbox_spm_discount)).isChecked());
        assertEquals("¥82.00", text(confirm, R.id.txtview_confirm_order_need_cost));

        // 500 of the 1000 usable points.
        ((CheckBox) confirm.findViewById(R.id.checkbox_confirm_order_if_use_points)).setChecked(true);
        // Checking the box starts at the most usable, 1000 points, a tenth of 100 yuan. Five
        // presses of - bring it to 500, 100 per step, with settle(400) after each; 82 - 5 = 77,
        // and 77 points are shown as earned.
        for (int i = 0; i < 5; i++) {
            assertTrue(AppRunner.tapIn(confirm.findViewById(R.id.addsubbtn_confirm_order_select_points), "-"));
            app.settle(400);
        }
        assertEquals("¥77.00", text(confirm, R.id.txtview_confirm_order_need_cost));
        assertEquals("77", text(confirm, R.id.txtview_confirm_order_get_points));

        // The super-member discount instead: 100 - 10 - 5 - 5.
        confirm.findViewById(R.id.ll_select_spm_discount).performClick();
        assertEquals("¥80.00", text(confirm, R.id.txtview_confirm_order_need_cost));

        // A coupon of 5: no discount any more, and none can be chosen (the points go back to the
        // most usable, 1000): 100 - 5 - 10 - 10.
        Coupon coupon = new Coupon("PX", "满50减5", "5.00", "满减券", "上海市", null, null, null, "red", null, null);
        // The coupon choice arrives as a ConponSelectEvent on the RxBus, which the open confirm
        // screen handles.
        RxBus.EventBus().dispatchEvent(new ConponSelectEvent(coupon, 0, 2));
        app.settle();
        assertFalse(((CheckBox) confirm.findViewById(R.id.checkbox_emp_discount)).isChecked());
        assertFalse(((CheckBox) confirm.findViewById(R.id.checkbox_spm_discount)).isChecked());
        // Tapping the employee row while a coupon is chosen leaves its box unchecked, so discounts
        // stay blocked as long as the coupon applies.
        confirm.findViewById(R.id.ll_select_emp_discount).performClick();
        assertFalse(((CheckBox) confirm.findViewById(R.id.checkbox_emp_discount)).isChecked());
        assertEquals("¥75.00", text(confirm, R.id.txtview_confirm_order_need_cost));
    }
}
