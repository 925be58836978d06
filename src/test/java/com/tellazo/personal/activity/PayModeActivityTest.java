/*
 * Robolectric tests of `PayModeActivity` against the shop test server, using users, cards and
 * orders seeded through `ShopSeed`. `openPay` starts the pay screen with the same bundle the
 * confirm screen builds. The card flow runs `MilkCardPayActivity` through `payByCards` and then
 * hands its result back with `returnFrom`, because a test must deliver the activity result itself.
 * The tests check screen texts, toasts and the server's state afterwards: balances, the due
 * amount, the status and the preselected method. `thePreselectedMethodFollowsThePriority` edits
 * the server's pay config in place and puts it back in a `finally` block. `PayResultTest` reuses
 * these helpers.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.popup.WalletPayPopup;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: pay an order (PayModeActivity) with the methods the server's pay config offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayModeActivityTest {

    /** Opens the pay screen as the confirm screen does after placing the order. */
    static PayModeActivity openPay(AppRunner app, ShopState.Order order) {
        // The `GetPayParam` arguments are, in order: due, order id, payable, user login and a
        // fixed "N". The pay screen's amount line shows the first of these.
        GetPayParam param = new GetPayParam(order.due.toPlainString(), order.orderId, order.payable.toPlainString(),
                order.userLoginId, "N");
        Bundle bundle = new Bundle();
        bundle.putSerializable("getPayParam", param);
        bundle.putString("cityCode", "310100");
        // An explicit intent names the activity, and `app.start` returns the created instance so
        // the tests can read its views.
        return app.start(PayModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayModeActivity.class).putExtras(bundle));
    }

    /** Adds each card on the card screen, uses the amount given for it, and confirms. */
    static void payByCards(AppRunner app, MilkCardPayActivity cardPay, String[][] cards) {
        // The no-op `Runnable` keeps the common case free of a hook.
        payByCards(app, cardPay, cards, () -> { });
    }

    /** As above; {@code beforeConfirm} runs just before the payment is confirmed. */
    static void payByCards(AppRunner app, MilkCardPayActivity cardPay, String[][] cards, Runnable beforeConfirm) {
        // Each row is {card number, password, amount}. All cards are added first, and only then is
        // an amount entered on each added row.
        for (String[] card : cards) {
            ((EditText) cardPay.findViewById(R.id.edit_query_milk_card_card_no)).setText(card[0]);
            ((EditText) cardPay.findViewById(R.id.edit_query_milk_card_card_pwd)).setText(card[1]);
            cardPay.findViewById(R.id.txt_add_card).performClick();
            app.settle();
        }
        RecyclerView added = (RecyclerView) cardPay.findViewById(R.id.rcl_view_milk_card_added);
        for (int i = 0; i < cards.length; i++) {
            // Without a measure and layout pass the `RecyclerView` binds no rows, and
            // `findViewHolderForAdapterPosition` answers null. A width of 1080 and a height of at
            // most 4000 leave room for every row, and the pass is redone each time because using a
            // card can change the rows.
            added.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            added.layout(0, 0, 1080, added.getMeasuredHeight());
            View row = added.findViewHolderForAdapterPosition(i).itemView;
            ((EditText) row.findViewById(R.id.card_add_edit_amount_input)).setText(cards[i][2]);
            row.findViewById(R.id.card_add_btn_card_use).performClick();
            app.settle();
        }
        // Runs after every amount is accepted but before the confirm click, so a test can change
        // the server's state in between.
        beforeConfirm.run();
        cardPay.findViewById(R.id.milk_card_btn_confirm_pay).performClick();
        app.settle();
    }

    /** Hands the card screen's answer back to the pay screen, as the system does on finish(). */
    static void returnFrom(MilkCardPayActivity cardPay, PayModeActivity pay) {
        assertTrue(cardPay.isFinishing());
        // The card screen's own intent stands in for the request intent. The result code and data
        // come from what the card screen set before it finished.
        shadowOf(pay).receiveResult(cardPay.getIntent(), shadowOf(cardPay).getResultCode(),
                shadowOf(cardPay).getResultIntent());
    }

    @Test
    public void cardsSplitThenWalletPaysTheRest() throws Exception {
        AppRunner app = AppRunner.withServer();
        // The third and fourth arguments become the wallet balance and wallet password used below;
        // 100.00 less the 10.50 paid later gives the 89.50 checked at the end.
        ShopState.User user = ShopSeed.login("tz12000000001", 0, "100.00", "246810");
        ShopState.MilkCard a = ShopSeed.card("8812000001", "111111", "20.00");
        ShopState.MilkCard b = ShopSeed.card("8812000002", "222222", "15.00");
        ShopState.Order order = ShopSeed.weekOfMilk();
        // The seeded week of milk comes to 45.50, which the split below depends on: 20 + 15 by
        // card, then 10.50 by wallet.
        assertEquals("45.50", order.due.toPlainString());

        PayModeActivity pay = openPay(app, order);
        assertEquals("¥45.50", ((TextView) pay.findViewById(R.id.txtview_pay_amount)).getText().toString());
        pay.findViewById(R.id.ll_use_milk_card_pay).performClick();
        MilkCardPayActivity cardPay = app.await(MilkCardPayActivity.class, 2);
        assertNotNull(cardPay);
        // Each card is asked for its whole balance, so both end at 0.00.
        payByCards(app, cardPay, new String[][]{{a.cardNo, "111111", "20"}, {b.cardNo, "222222", "15"}});
        returnFrom(cardPay, pay);
        app.settle();

        // A partial payment: the cards paid 35.00 within their balances, 10.50 is still due.
        assertEquals("0.00", a.balance);
        assertEquals("0.00", b.balance);
        // `compareTo` is used instead of `equals`, which would fail on a scale difference such as
        // 10.5 against 10.50.
        assertEquals(0, new BigDecimal("10.50").compareTo(order.due));
        assertEquals("¥10.50", ((TextView) pay.findViewById(R.id.txtview_pay_amount)).getText().toString());
        assertEquals("¥35.00", ((TextView) pay.findViewById(R.id.txt_milk_paid_amount)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.txt_milk_paid_amount).getVisibility());

        // The wallet, with its password, pays the rest: the order is paid, the success screen opens.
        pay.findViewById(R.id.ll_use_milk_wallet_pay).performClick();
        app.settle();
        WalletPayPopup wallet = null;
        // The wallet popup has no tag to look it up by, so every fragment is scanned; if there
        // were several, the last would win.
        for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
            if (f instanceof WalletPayPopup) {
                wallet = (WalletPayPopup) f;
            }
        }
        assertNotNull(wallet);
        assertTrue(AppRunner.textsOf(wallet.getView()).toString(), AppRunner.textsOf(wallet.getView()).contains("¥10.50"));
        ((EditText) wallet.getView().findViewById(R.id.et_use_amount)).setText("10.50");
        ((EditText) wallet.getView().findViewById(R.id.et_pwd)).setText("246810");
        wallet.getView().findViewById(R.id.btn_on_pay).performClick();
        app.settle();
        assertEquals("89.50", user.walletBalance);
        // `signum` is 0 only when nothing at all is due, whatever the scale.
        assertEquals(0, order.due.signum());
        assertEquals("ORDER_APPROVED", order.status);
        PaySuccessActivity done = app.await(PaySuccessActivity.class, 2);
        assertNotNull(done);
        assertTrue(AppRunner.texts(done).contains(order.orderId));
    }

    @Test
    public void alipayWeChatAndUnionPayLeaveTheOrderUnpaid() throws Exception {
        AppRunner app = AppRunner.withServer();
        // The null wallet arguments seed a user without a wallet, which is why the wallet row is
        // expected to be gone.
        ShopSeed.login("tz12000000002", 0, null, null);
        ShopState.Order order = ShopSeed.weekOfMilk();
        PayModeActivity pay = openPay(app, order);
        List<String> shown = AppRunner.texts(pay);
        for (int row : new int[]{R.string.pay_mode_union, R.string.pay_mode_alipay, R.string.pay_mode_wechat}) {
            assertTrue(shown.toString(), shown.contains(pay.getString(row)));
        }
        // No wallet: no wallet row; the milk-card row is offered.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_use_milk_wallet_pay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_use_milk_card_pay).getVisibility());

        // Pays with the method the screen preselected. Each of the three attempts must end in its
        // own failure toast and leave the screen open.
        assertTrue(app.tap(pay.getString(R.string.pay_mode_pay)));
        app.settle();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.fl_ali_pay).performClick();
        assertTrue(app.tap(pay.getString(R.string.pay_mode_pay)));
        app.settle(1000);
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());

        // Robolectric has no WeChat app installed, so the app refuses before it makes any call.
        pay.findViewById(R.id.fl_chat_pay).performClick();
        assertTrue(app.tap(pay.getString(R.string.pay_mode_pay)));
        app.settle();
        assertEquals("对不起，您的手机还未安装微信，不能发起支付", ShadowToast.getTextOfLatestToast());

        // None of the three methods touched the order: same status, the same 45.50 due, and no
        // payment recorded.
        assertEquals("ORDER_CREATED", order.status);
        assertEquals(0, new BigDecimal("45.50").compareTo(order.due));
        assertTrue(order.payments.isEmpty());
        assertFalse(pay.isFinishing());
    }

    /** Back from paying: the main screen opens on the order tab, its page shown, not the home page. */
    @Test
    public void backFromPayingShowsTheOrderTab() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12000000004", 0, null, null);
        PayModeActivity pay = openPay(app, ShopSeed.weekOfMilk());
        // Pressing back on the pay screen must open the main screen rather than only close the pay
        // screen, which the await below checks.
        pay.onBackPressed();
        MainActivity main = app.await(MainActivity.class, 2);
        assertNotNull(main);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_home_bottom_bar_order)).isChecked());
        // Page index 3 of the home pager is the order page, which goes with the checked order
        // radio button.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager_home_pages_container)).getCurrentItem());
    }

    /** Rule: UnionPay is preselected, then Alipay, then WeChat, whatever the order of the config. */
    @Test
    public void thePreselectedMethodFollowsThePriority() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12000000003", 0, null, null);
        ShopState.Order order = ShopSeed.weekOfMilk();
        // `methods` is the server's live list, so clearing and refilling it changes what every
        // later `openPay` is offered.
        List<String> methods = ShopServer.state().payConfig.methods;
        List<String> saved = new ArrayList<>(methods);
        try {
            String[][] configs = {{"wechat", "alipay", "unionpay"}, {"wechat", "alipay"}, {"milkcard", "wechat"}, {"milkcard"}};
            // 0 means that no box is checked, because Android resource ids are never 0 and so no
            // real box can match it.
            int[] expected = {R.id.checkbox_up_pay, R.id.checkbox_ali_Pay, R.id.checkbox_chat_pay, 0};
            for (int i = 0; i < configs.length; i++) {
                methods.clear();
                methods.addAll(Arrays.asList(configs[i]));
                PayModeActivity pay = openPay(app, order);
                for (int box : new int[]{R.id.checkbox_up_pay, R.id.checkbox_ali_Pay, R.id.checkbox_chat_pay}) {
                    // The failure message names the config in use, so a failing round shows which
                    // list broke the priority.
                    assertEquals(Arrays.toString(configs[i]), box == expected[i], ((CheckBox) pay.findViewById(box)).isChecked());
                }
                if (expected[i] == 0) {
                    // With no method checked, the pay button only shows a toast asking the user to
                    // choose one.
                    assertTrue(app.tap(pay.getString(R.string.pay_mode_pay)));
                    assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
                }
            }
        } finally {
            // The config is restored even when an assertion fails, so other code that reads it
            // sees the seeded list.
            methods.clear();
            methods.addAll(saved);
        }
    }

    /** The card split: ten cards at most, each card once, and no card pays more than is still due. */
    @Test
    public void theCardSplitTakesTenCardsEachOnceAndNoMoreThanIsDue() throws Exception {
        AppRunner app = AppRunner.withServer();
        ShopSeed.login("tz12000000081", 0, null, null);
        ShopState.Order order = ShopSeed.weekOfMilk();
        // The card screen is started directly with the amount due and the order id, without going
        // through the pay screen.
        MilkCardPayActivity cardPay = app.start(MilkCardPayActivity.class, new Intent()
                .putExtra("needCost", order.due.doubleValue()).putExtra("OrderId", order.orderId));
        // i runs from 0 to 10: eleven cards, 8812008110 through 8812008120, each seeded with 10.00
        // before it is added.
        for (int i = 0; i <= 10; i++) {
            ShopSeed.card("88120081" + (10 + i), "123456", "10.00");
            ((EditText) cardPay.findViewById(R.id.edit_query_milk_card_card_no)).setText("88120081" + (10 + i));
            ((EditText) cardPay.findViewById(R.id.edit_query_milk_card_card_pwd)).setText("123456");
            cardPay.findViewById(R.id.txt_add_card).performClick();
            app.settle();
            // At i = 1 the card just added, 8812008111, is added a second time and must be
            // refused.
            if (i == 1) {
                ((EditText) cardPay.findViewById(R.id.edit_query_milk_card_card_no)).setText("8812008111");
                ((EditText) cardPay.findViewById(R.id.edit_query_milk_card_card_pwd)).setText("123456");
                cardPay.findViewById(R.id.txt_add_card).performClick();
                app.settle();
                assertEquals("你已经添加过该奶卡了！", ShadowToast.getTextOfLatestToast());
            }
        }
        // The eleventh add is refused for the ten-card limit, which is why only ten rows remain.
        assertEquals("最多使用10张奶卡哦！", ShadowToast.getTextOfLatestToast());
        RecyclerView added = (RecyclerView) cardPay.findViewById(R.id.rcl_view_milk_card_added);
        assertEquals(10, added.getAdapter().getItemCount());

        for (int i = 0; i < 4; i++) {
            // Four cards at 10.00 each take 40.00 of the 45.50, leaving 5.50.
            cardPay.onCardUse(i, 10.00);
        }
        // 6.00 is more than the 5.50 left, so the amount is refused and the due stays at 5.50.
        cardPay.onCardUse(4, 6.00);
        assertEquals("输入金额需小于待支付金额", ShadowToast.getTextOfLatestToast());
        TextView due = (TextView) cardPay.findViewById(R.id.txt_need_cost);
        assertEquals("¥5.50", due.getText().toString());
        // Exactly the amount still due is accepted, which brings the due to 0.00.
        cardPay.onCardUse(4, 5.50);
        assertEquals("¥0.00", due.getText().toString());
    }
}
