/*
 * Exercises the wallet screens against the local server: opening a wallet with an SMS code,
 * topping up from a milk card, reading the monthly history, and changing and resetting the payment
 * password. Screens are started by the runner or built by Robolectric. When one screen starts
 * another, the test takes the started Intent from the Robolectric shadow and starts it itself.
 * Server state is checked straight after each action, and passwords are compared as their md5, the
 * form in which they are stored. The static helpers `text`, `tap` and `dialog` are also used by
 * other tests in the package.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wallet: opening it, its balance, a milk card's balance moved in, its history by month, its password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {

    /** The "My" tab opens activation for a user without a wallet; the SMS code opens it; its balance shows. */
    @Test
    public void openTheWalletWithAnSmsCode() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13714000001");
        LocalStoreUtil.setBindPhone("");
        WalletActivateActivity form = app.start(WalletActivateActivity.class,
                new Intent().putExtra(BaseActivity.SIMPLE_EXTRA, "tz13714000001"));
        assertTrue(AppRunner.texts(form).contains("随心订账户 tz13714000001"));
        text(form, R.id.et_bind_phone, "13714000001");
        assertTrue(app.tap("获取验证码"));
        app.settle();
        text(form, R.id.et_code, ShopServer.state().lastSmsCode("13714000001"));
        text(form, R.id.et_name, "钱开通");
        text(form, R.id.et_pay_pwd, "864200");
        text(form, R.id.et_re_pay_pwd, "864200");
        text(form, R.id.tv_idcard, "110105198507231238");
        ((CheckBox) form.findViewById(R.id.checkbox_agreement)).setChecked(true);
        assertTrue(app.tap("立即开通"));
        app.settle();

        // After opening, the server user has a wallet card number and the md5 of the chosen
        // password.
        ShopState.User u = ShopServer.state().userById("tz13714000001");
        assertNotNull(u.walletCardNo);
        assertEquals(ShopState.md5("864200"), u.walletPassword);
        assertTrue(form.isFinishing());
        // The form finishes and starts the wallet home, where a new wallet shows 0.00.
        WalletMineActivity mine = (WalletMineActivity) app.followNext();
        assertEquals("0.00", ((TextView) mine.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("13714000001", LocalStoreUtil.getBindPhone());
    }

    /**
     * A milk card's whole balance moves into the wallet, which shows it on return; the history
     * shows the current month, then the month picked.
     */
    @Test
    public void topUpFromAMilkCardAndTheHistoryByMonth() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13714000002");
        LocalStoreUtil.setBindPhone("13714000002");
        // Built through an ActivityController so the test can pause it before the top-up and
        // resume it afterwards, as happens when returning to a screen.
        ActivityController<WalletMineActivity> mineScreen = Robolectric.buildActivity(WalletMineActivity.class).setup();
        WalletMineActivity mine = mineScreen.get();
        app.settle();
        TextView balance = (TextView) mine.findViewById(R.id.tv_balance);
        assertEquals("50.00", balance.getText().toString());

        mine.findViewById(R.id.tv_card_recharge).performClick();
        mineScreen.pause();
        // The recharge screen is started from the Intent the wallet home fired, so it receives the
        // same extras.
        Intent next = shadowOf(mine).getNextStartedActivity();
        WalletMilkCardRechargeActivity recharge = app.start(WalletMilkCardRechargeActivity.class, next);
        text(recharge, R.id.et_card_id, "8814000001");
        text(recharge, R.id.et_card_pwd, "112233");
        assertTrue(app.tap("充值"));
        app.settle();
        View confirm = dialog(recharge).getView();
        // The confirmation dialog states the card's current balance, 30.00, before anything moves.
        assertTrue(AppRunner.textsOf(confirm).contains("当前奶卡查询余额为30.00元，请确认是否转入线上钱包确认"));
        assertTrue(AppRunner.tapIn(confirm, "确定"));
        app.settle();
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
        // The whole card balance moved, leaving the card at 0.00.
        assertEquals("0.00", ShopServer.state().milkCard("8814000001").balance);
        mineScreen.resume();
        app.settle();
        // Resuming the wallet home refreshes its balance: 50.00 + 30.00 = 80.00.
        assertEquals("80.00", balance.getText().toString());

        assertTrue(tap(mine, "明细"));
        WalletDetailActivity detail = app.start(WalletDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        app.settle();
        // The second text of the first history row is its amount.
        assertEquals("+30.00", rowTexts(detail).get(1));
        assertTrue(app.tap("选择月份"));
        app.settle();
        View picker = dialog(detail).getView();
        View pickView = picker.findViewById(R.id.date_pick_view);
        ((NumberPicker) ((android.view.ViewGroup) pickView).getChildAt(0)).setValue(2026);
        ((NumberPicker) ((android.view.ViewGroup) pickView).getChildAt(1)).setValue(1);
        assertTrue(AppRunner.tapIn(picker, "确定"));
        app.settle();
        assertTrue(AppRunner.texts(detail).contains("2026年1月"));
        List<String> rows = rowTexts(detail);
        // The picked month's first row lists type, amount and time, in that order.
        assertEquals("[奶卡充值, +20.00, 2026-01-15 10:20:00]", rows.toString());
    }

    /** The password changes with the old one, and is reset to a new one by an SMS code to the bound phone. */
    @Test
    public void changeAndResetThePassword() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13714000003");
        LocalStoreUtil.setBindPhone("13714000003");
        WalletPswManagerActivity manager = app.start(WalletPswManagerActivity.class, new Intent());
        assertTrue(app.tap("修改支付密码"));
        WalletModifyPwdActivity modify = (WalletModifyPwdActivity) app.followNext();
        text(modify, R.id.et_old_pwd, "111111");
        text(modify, R.id.et_new_pwd, "975310");
        text(modify, R.id.et_re_old_pwd, "975310");
        assertTrue(app.tap("确认修改"));
        app.settle();
        // The old password given is wrong, so the form stays open and the stored md5 is still that
        // of 135246.
        assertFalse(modify.isFinishing());
        ShopState.User u = ShopServer.state().userById("tz13714000003");
        assertEquals(ShopState.md5("135246"), u.walletPassword);
        text(modify, R.id.et_old_pwd, "135246");
        assertTrue(app.tap("确认修改"));
        app.settle();
        assertEquals("修改钱包密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        assertEquals(ShopState.md5("975310"), u.walletPassword);

        // `tap` searches the manager's own window, since the modify screen has just finished.
        assertTrue(tap(manager, "忘记支付密码"));
        WalletResetPwdActivity reset = app.start(WalletResetPwdActivity.class, shadowOf(manager).getNextStartedActivity());
        assertTrue(AppRunner.texts(reset).contains("13714000003"));
        assertTrue(app.tap("获取验证码"));
        app.settle();
        text(reset, R.id.et_code, ShopServer.state().lastSmsCode("13714000003"));
        assertTrue(app.tap("提交"));
        app.settle();
        String shown = ((TextView) dialog(reset).getView().findViewById(R.id.tv_content)).getText().toString();
        // The new password is every digit in the dialog text; it must be six digits long and
        // stored as its md5.
        String pwd = shown.replaceAll("\\D", "");
        assertEquals(6, pwd.length());
        assertEquals(ShopState.md5(pwd), u.walletPassword);
    }

    static void text(android.app.Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    static boolean tap(android.app.Activity screen, String text) {
        return AppRunner.tapIn(screen.getWindow().getDecorView(), text);
    }

    /**
     * Keeps the last added DialogFragment in the fragment list and fails if there is none.
     */
    static DialogFragment dialog(android.support.v4.app.FragmentActivity screen) {
        DialogFragment shown = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            shown = f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : shown;
        }
        assertNotNull(shown);
        return shown;
    }

    /** The texts of the first row of the history. */
    private static List<String> rowTexts(WalletDetailActivity detail) {
        // The history's RecyclerView sits inside the pull-to-refresh view, so it is searched for
        // among that view's descendants.
        RecyclerView rows = findRecycler(detail.findViewById(R.id.pull_to_refresh_recycle_view));
        // An exact 720 × 1280 measure and layout creates the rows, so a first child exists to
        // read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        assertTrue(rows.getChildCount() > 0);
        return AppRunner.textsOf(rows.getChildAt(0));
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null when the tree has
     * none.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
