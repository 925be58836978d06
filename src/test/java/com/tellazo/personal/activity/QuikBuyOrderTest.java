/*
 * Drives a buy-now purchase from start to finish against the shop server, then pays part of the
 * new order with a milk card. It opens a product detail and taps buy, submits on the confirm
 * screen, and answers the popups that submitting may raise. It then checks that the server's
 * ShopState holds exactly one new order for the product and that a pay screen opened. The test
 * reads the same ShopState the app talks to, so it takes counts and amounts before acting and
 * compares them afterwards. The session ids and zone go into the app's globals before the first
 * screen starts.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tellazo.personal.R;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: product detail -> buy now -> confirm (QuikBuyInfoActivity) -> the server holds an unpaid order -> pay screen. */
@RunWith(RobolectricTestRunner.class)
public class QuikBuyOrderTest {

    @Test
    public void buyNowPlacesAnOrderAndOpensThePayScreen() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.Session session = state.openSession(state.userById("tz13800138000"));
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        GlobalConstants.ZONE_CODE = "310100";
        // Counted before any tap, so the later check proves exactly one new order, whatever orders
        // the state already held.
        int ordersBefore = state.orders.size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("productId", "P1003");
        app.start(ProductDetailActivity.class, intent);
        assertTrue(app.tap("立即购买"));
        QuikBuyInfoActivity confirm = app.await(QuikBuyInfoActivity.class, 3);
        assertNotNull(confirm);
        assertTrue(AppRunner.texts(confirm).toString(), AppRunner.texts(confirm).contains("提交订单"));

        assertTrue(app.tap("提交订单"));
        // Lets the submit request answer, so any popup is attached before the fragment list is
        // read.
        app.settle();
        // A one-month plan does not qualify for the three-month offer: order anyway at the plain price.
        for (android.support.v4.app.Fragment f : confirm.getSupportFragmentManager().getFragments()) {
            // When no such popup is attached the loop clicks nothing, so this step does not itself
            // prove the popup appeared.
            if (f instanceof com.tellazo.personal.popup.SanlianCheckPopup) {
                f.getView().findViewById(R.id.txtview_popup_dialog_cancel).performClick();
            }
        }
        app.settle();
        // The month's points limit is reached: the notice is read and the order goes on.
        for (android.support.v4.app.Fragment f : confirm.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.tellazo.personal.popup.ShowInfoDialog) {
                assertTrue(AppRunner.tapIn(f.getView(), "确定"));
            }
        }
        // The result is checked for null only after the order checks, so a missing pay screen
        // fails with the current screen's texts as the message.
        PayModeActivity pay = app.await(PayModeActivity.class, 3);
        assertEquals(ordersBefore + 1, state.orders.size());
        // The newest order is the last one in the list.
        ShopState.Order order = state.orders.get(state.orders.size() - 1);
        assertEquals("P1003", order.items.get(0).productId);
        assertNotNull(AppRunner.texts(app.current()).toString(), pay);

        // Pay 10.00 of it with the user's milk card 8800000001.
        ShopState.MilkCard card = null;
        for (ShopState.MilkCard m : state.milkCards) {
            if ("8800000001".equals(m.cardNo)) {
                card = m;
            }
        }
        // Both amounts are taken before paying so the checks compare a 10.00 drop, not absolute
        // values.
        java.math.BigDecimal balanceBefore = new java.math.BigDecimal(card.balance);
        java.math.BigDecimal dueBefore = order.due;
        pay.findViewById(R.id.ll_use_milk_card_pay).performClick();
        MilkCardPayActivity cardPay = app.await(MilkCardPayActivity.class, 2);
        assertNotNull(cardPay);
        ((EditText) cardPay.findViewById(R.id.edit_query_milk_card_card_no)).setText("8800000001");
        ((EditText) cardPay.findViewById(R.id.edit_query_milk_card_card_pwd)).setText("123456");
        // The settle after the card lookup lets it answer before the amount field is filled.
        cardPay.findViewById(R.id.txt_add_card).performClick();
        app.settle();
        ((EditText) cardPay.findViewById(R.id.card_add_edit_amount_input)).setText("10");
        // Use must come before confirm, so that the amount is applied to the payment before it is
        // sent.
        cardPay.findViewById(R.id.card_add_btn_card_use).performClick();
        cardPay.findViewById(R.id.milk_card_btn_confirm_pay).performClick();
        app.settle();
        // compareTo is used because BigDecimal.equals also compares scale: a balance of 50.00 less
        // 10 gives 40.00, which equals "40" by compareTo but not by equals.
        assertEquals(0, balanceBefore.subtract(new java.math.BigDecimal("10")).compareTo(new java.math.BigDecimal(card.balance)));
        assertEquals(0, dueBefore.subtract(new java.math.BigDecimal("10")).compareTo(order.due));
        // The card pay screen closes itself once the card payment is done.
        assertTrue(cardPay.isFinishing());
    }
}
