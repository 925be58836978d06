/*
 * Exercises the pay screen for an order placed on the shared server state. The first test tries
 * each payment row in turn and checks that none of them pays the order, then marks it paid on the
 * server and feeds a successful WeChat answer to the app's WeChat entry. That answer must lead to
 * the result screen. The second test sets a different city code before the screen starts and
 * checks which pay rows are shown. Both leave the screen and cancel the order in a finally block.
 */
package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tellazo.server.Retail;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 7: pay an order; WeChat, Alipay and UnionPay (stand-ins) leave it unpaid; a paid WeChat answer leads to the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailPayActivityTest {

    @Test
    public void unpaidAnswersKeepTheOrderOpenAndAPaidOneShowsTheResult() {
        AppRunner app = RetailJobs.atHuangpu();
        String orderId = RetailJobs.placeOrder();
        // The pay screen gets the order as an OrderListItem under the common extra, built by item
        // below.
        RetailPayActivity pay = app.start(RetailPayActivity.class, new Intent().putExtra("commonExtraKey", item(orderId)));
        try {
            List<String> texts = AppRunner.texts(pay);
            assertTrue(texts.toString(), texts.contains("¥44.80"));
            // At the Huangpu city all three payment rows are shown.
            assertTrue(texts.toString(), texts.contains("支付宝支付") && texts.contains("微信支付") && texts.contains("银联支付"));

            // Alipay (the default): the cashier answers "cancelled".
            assertTrue(app.tap("确认支付"));
            app.settle();
            // ShadowToast keeps the newest toast, so each check sees only the answer to the
            // attempt just made.
            assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
            app.settle(2100);
            assertTrue(app.tap("微信支付"));
            assertTrue(app.tap("确认支付"));
            app.settle();
            assertEquals("对不起，您的手机还未安装微信，不能发起支付", ShadowToast.getTextOfLatestToast());
            app.settle(2100);
            assertTrue(app.tap("银联支付"));
            assertTrue(app.tap("确认支付"));
            app.settle();
            // After UnionPay the server's newest order is still ORDER_CREATED, and the pay screen
            // stays current and open.
            assertEquals("ORDER_CREATED", RetailJobs.lastOrder()[1]);
            assertTrue(pay == app.current() && !pay.isFinishing());

            // The test's own call: WeChat reports the order paid (to the server, and to the app's WeChat entry).
            Retail.markPaid(ShopServer.state(), orderId, "WECHATPAY_APP");
            WXPayEntryActivity entry = app.start(WXPayEntryActivity.class, new Intent());
            PayResp paid = new PayResp();
            // An errCode of 0 is the WeChat SDK's success code.
            paid.errCode = 0;
            entry.onResp(paid);
            // The result screen must appear after the entry handles the paid answer; await gives
            // null if it doesn't.
            RetailPayResultActivity result = app.await(RetailPayResultActivity.class, 2);
            // On failure the message carries the newest toast and the current screen, to show
            // where the flow stopped.
            assertNotNull(ShadowToast.getTextOfLatestToast() + " " + app.current(), result);
            texts = AppRunner.texts(result);
            assertTrue(texts.toString(), texts.contains(orderId) && texts.contains("44.80"));
        } finally {
            // The screen is left before the order is cancelled, in both tests.
            RetailJobs.leave(pay);
            Retail.cancel(ShopServer.state(), orderId);
        }
    }

    /** The city's pay configuration decides the rows: Beijing has no UnionPay; Alipay is the preset choice. */
    @Test
    public void payRowsFollowTheCitysConfiguration() {
        AppRunner app = RetailJobs.atHuangpu();
        String orderId = RetailJobs.placeOrder();
        // Set before the screen starts, so the screen is built with this city's pay configuration.
        RetailAppUtil.setCityCode("110100");
        RetailPayActivity pay = app.start(RetailPayActivity.class, new Intent().putExtra("commonExtraKey", item(orderId)));
        try {
            assertEquals(View.VISIBLE, pay.findViewById(R.id.fl_ali_pay).getVisibility());
            assertEquals(View.VISIBLE, pay.findViewById(R.id.fl_chat_pay).getVisibility());
            assertEquals(View.GONE, pay.findViewById(R.id.fl_up_pay).getVisibility());
            // Alipay is ticked with no tap made.
            assertTrue(((CheckBox) pay.findViewById(R.id.checkbox_ali_Pay)).isChecked());
        } finally {
            RetailJobs.leave(pay);
            Retail.cancel(ShopServer.state(), orderId);
        }
    }

    /** What the checkout hands to the pay screen. */
    private static OrderListItem item(String orderId) {
        // Both amounts are 44.80, so the whole order is still to be paid.
        OrderListItem item = new OrderListItem();
        item.setOrderId(orderId);
        item.setCompanyId("SUP_SH");
        item.setOrderAmount("44.80");
        item.setOrderRemaningAmount("44.80");
        return item;
    }
}
