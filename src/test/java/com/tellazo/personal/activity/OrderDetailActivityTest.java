package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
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
        OrderCenterFragmentTest.payByCard(orderId, "45.50");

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

    static String text(OrderDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
