/*
 * Certifies a not-yet-certified user as an employee from the settings screen. The test first fills
 * the name, number and phone fields. It checks that submitting is refused until a unit is picked
 * from the unit picker. After the second submit it waits until the form shows the stored record in
 * place of the submit area. The picker helper finds the picker popup's view, and settleUntil polls
 * the app for answers that take more than one round.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.popup.GroupSelectPopupV2;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** 员工认证 from the settings of a user not yet certified: the form, the unit picker, the record shown. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEmployeeActivityTest {

    @Test
    public void certifyAsAnEmployee() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.User user = state.userByLogin("13613130801");
        if (user == null) {
            user = state.register("13613130801");
        }
        ShopState.Session session = state.openSession(user);
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        Intent intent = new Intent();
        // "N" marks the user as not certified, so the settings row leads to the form.
        intent.putExtra("isEmployeeCertification", "N");
        app.start(SettingsActivity.class, intent);
        assertTrue(app.tap("员工认证"));
        Activity form = app.followNext();
        assertTrue(form instanceof SettingsEmployeeActivity);

        ((EditText) form.findViewById(R.id.et_emp_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_emp_no)).setText("E1024");
        ((EditText) form.findViewById(R.id.et_emp_phone)).setText("13613130801");
        assertTrue(app.tap("提交认证"));
        // Submitting without a unit must be refused with this toast.
        assertEquals("请选择所属单位", ShadowToast.getTextOfLatestToast());

        assertTrue(app.tap("选择所属单位"));
        // The picker's view may not exist until the server's list of units arrives, so the test
        // waits for it.
        settleUntil(app, () -> picker(form) != null);
        assertTrue(AppRunner.tapIn(picker(form), "光明物流"));
        app.settle();
        assertEquals("光明物流", ((TextView) form.findViewById(R.id.tv_group_name)).getText().toString());
        assertTrue(app.tap("提交认证"));
        // Waits for both the info area and the employee number, since the record shows only after
        // the server answers.
        settleUntil(app, () -> form.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE
                && AppRunner.texts(form).contains("E1024"));

        // The server records the id of the picked unit on the user.
        assertEquals("G02", user.companyId);
        // Once certified, the submit area is hidden and the record is shown.
        assertEquals(View.GONE, form.findViewById(R.id.ll_submit).getVisibility());
        assertTrue(AppRunner.texts(form).containsAll(java.util.Arrays.asList("姓名", "张三", "员工编号", "所属单位", "光明物流")));
    }

    /**
     * Returns the first GroupSelectPopupV2 fragment whose view exists, or null while none does.
     */
    private static View picker(Activity form) {
        for (Fragment f : ((FragmentActivity) form).getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupSelectPopupV2 && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Lets the app run until {@code done} (answers from a busy server may take a while). */
    private static void settleUntil(AppRunner app, BooleanSupplier done) {
        // Up to 20 rounds, stopping early once done holds; the final assert fails if it never
        // does.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            app.settle();
        }
        assertTrue(done.getAsBoolean());
    }
}
