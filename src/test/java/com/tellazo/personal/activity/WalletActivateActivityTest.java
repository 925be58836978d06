/*
 * Walks the wallet opening form's checks in order. Each step fixes one more field, taps activate,
 * and expects the next check's toast while no screen is started. A step is {expected toast, what
 * to change, value}. A null change does nothing, "agree" ticks the agreement, and any other entry
 * is a view id written as text, parsed back and filled with the value.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.utils.LocalStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet opening form's checks, in their order; nothing is sent until all pass. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivateActivityTest {

    @Test
    public void eachCheckStopsTheOpeningInTurn() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13714000002");
        // Clearing the bound phone leaves the phone field empty, so its check fires.
        LocalStoreUtil.setBindPhone("");
        WalletActivateActivity form = app.start(WalletActivateActivity.class, new Intent());
        // The 246811 step triggers the mismatch toast; the next step sets the confirmation back to
        // 246810, so the form moves on to the ID number check.
        String[][] steps = {
                {"请先阅读并同意随心订钱包使用规则", null},
                {"请输入绑定手机号", "agree"},
                {"请输入验证码", "" + R.id.et_bind_phone, "13714000002"},
                {"请输入密码", "" + R.id.et_code, "123456"},
                {"请确认密码", "" + R.id.et_pay_pwd, "246810"},
                {"两次输入密码不一致", "" + R.id.et_re_pay_pwd, "246811"},
                {"请输入身份证号码", "" + R.id.et_re_pay_pwd, "246810"},
        };
        for (String[] step : steps) {
            if ("agree".equals(step[1])) {
                ((CheckBox) form.findViewById(R.id.checkbox_agreement)).setChecked(true);
            } else if (step[1] != null) {
                WalletTest.text(form, Integer.parseInt(step[1]), step[2]);
            }
            form.findViewById(R.id.btn_activate).performClick();
            app.settle();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // `getNextStartedActivity` returns null when the tap started no screen, so a check
            // that let the form through would fail here.
            assertNull(shadowNext(form));
        }
    }

    private static Intent shadowNext(WalletActivateActivity form) {
        return org.robolectric.Shadows.shadowOf(form).getNextStartedActivity();
    }
}
