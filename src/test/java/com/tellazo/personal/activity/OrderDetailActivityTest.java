/*
 * Opens an order's detail screen by its orderId extra and checks its shown fields. The first test
 * covers an order paid in full by milk card. The second covers an order bought with points, where
 * the grand total, the amount paid, the points discount row and the supplier's company and station
 * are shown, and the coupon row is hidden. Each test seeds the server through helpers first, then
 * starts the screen and waits for it to load.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detail of an order paid with a milk card, opened as the payment result screen opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailActivityTest {

    @Test
    public void aPaidOrderShowsItsAmountsAndAddress() throws Exception {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13800138000");
        String orderId = OrderCenterFragmentTest.quickBuy();
        // The card pays the order's whole 45.50, so the order amount and the card amount shown are
        // the same.
        OrderCenterFragmentTest.payByCard(orderId, "45.50");

        // Only the orderId extra is passed; the screen loads the rest from the server.
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);

        String seen = AppRunner.texts(detail).toString();
        assertTrue(seen, text(detail, R.id.tv_order_detail_order_id).contains(orderId));
        assertEquals(seen, "王小鲜", text(detail, R.id.tv_order_detail_to_name));
        assertTrue(seen, text(detail, R.id.tv_order_detail_address).contains("南京东路100号"));
        assertTrue(seen, text(detail, R.id.tv_order_detail_order_amount).contains("45.50"));
        assertTrue(seen, text(detail, R.id.tv_order_detail_card_pay_amount).contains("45.50"));
        assertTrue(seen, seen.contains("全脂鲜牛奶"));
    }

    /** Bought with 400 points: 总价 is the goods' 45.50, 实付 the 41.50 to pay, 积分抵扣 4.00; the station with its company. */
    @Test
    public void aDiscountedOrderShowsItsTotalWhatIsPaidAndItsCompany() throws Exception {
        AppRunner app = AppRunner.withServer();
        // The user starts with 400 points, all of which weekOfMilk spends.
        ShopSeed.login("tz12400000001", 400, null, null);
        // 400 points take 4.00 off the 45.50 goods, leaving 41.50 to pay, which is 100 points to
        // the yuan.
        String orderId = ShopSeed.weekOfMilk(400).orderId;

        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);

        String seen = AppRunner.texts(detail).toString();
        assertEquals(seen, "¥45.50", text(detail, R.id.tv_order_detail_order_grand_total));
        assertEquals(seen, "¥41.50", text(detail, R.id.tv_order_detail_order_amount));
        assertEquals(seen, "上海分公司/上海直营站", text(detail, R.id.tv_order_detail_supplier_name));
        // the points row shows the points' 4.00; no coupon, no coupon row
        assertEquals(seen, "4.00", text(detail, R.id.tv_order_detail_points_promo_amount));
        // isShown checks that the row and its parents are visible, not just that the view exists.
        assertTrue(detail.findViewById(R.id.fl_points_promo_amount).isShown());
        assertFalse(detail.findViewById(R.id.fl_promo_amount).isShown());
    }

    /**
     * The view under the id is cast to TextView, so it fails if that id is some other kind of
     * view.
     */
    static String text(OrderDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
