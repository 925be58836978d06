/*
 * Each test puts a user straight into the shop state and points the app's session at that user,
 * new or existing. It then opens account screens over one another, fills their fields and presses
 * their buttons, reading the toast after each press. Finally it checks the server's user record to
 * show that no refused form changed it. The screens are never finished, and each press first
 * sleeps for more than a second.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks the account screens make before they ask the server, in their order: an empty field,
 * a password that breaks the rule, a re-entered password that differs, a name with special
 * characters. Each refusal is a toast, and nothing reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFormRulesTest {

    @Test
    public void passwordForms() throws InterruptedException {
        AppRunner app = AppRunner.withServer();
        // Each test uses its own phone number, so the users of other tests do not interfere.
        ShopState.User user = login("13613131201");
        // The password as the server holds it; it is compared at the end to show that no request
        // changed it.
        String before = user.password;
        Activity change = app.start(SettingsChangePasswordByPasswordActivity.class, new Intent());
        assertEquals("请填写原始密码及新密码！", press(change, R.id.b_confirm));
        fill(change, R.id.et_password, "old123");
        // Five characters, one below the six-character minimum.
        fill(change, R.id.et_new_password, "12345");
        fill(change, R.id.et_confirm_password, "12345");
        assertEquals("密码由6-20位英文字母、数字或符号组成！", press(change, R.id.b_confirm));
        fill(change, R.id.et_new_password, "new456");
        // The two entries differ only in their last digit.
        fill(change, R.id.et_confirm_password, "new457");
        assertEquals("两次输入的密码不一致！请重新输入！", press(change, R.id.b_confirm));
        // A password equal to the login id passes the earlier checks but is still refused.
        fill(change, R.id.et_new_password, user.userLoginId);
        fill(change, R.id.et_confirm_password, user.userLoginId);
        assertEquals("密码不能与用户名相同，请设置其它密码", press(change, R.id.b_confirm));
        assertEquals(before, user.password);

        Activity reset = app.start(FindPwdBackValideCodeActivity.class, new Intent());
        fill(reset, R.id.et_find_pwd_phone, "13613131201");
        // Only the phone is filled; the code, the password and its confirmation are all required
        // as well.
        assertEquals("请填写完整信息", press(reset, R.id.btn_find_pwd_confirm));
        fill(reset, R.id.et_find_pwd_code, "123456");
        fill(reset, R.id.et_find_pwd_password, "abc");
        fill(reset, R.id.et_find_pwd_confirm_password, "abc");
        assertEquals("密码为6-20位字母、数字或符号", press(reset, R.id.btn_find_pwd_confirm));
        // Both entries are six letters, so the length is valid, but they differ in the last
        // letter.
        fill(reset, R.id.et_find_pwd_confirm_password, "abcdef");
        fill(reset, R.id.et_find_pwd_password, "abcdeg");
        assertEquals("两次输入的密码不一致", press(reset, R.id.btn_find_pwd_confirm));
        assertEquals(before, user.password);
    }

    @Test
    public void phoneAndCodeForms() throws InterruptedException {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = login("13613131202");
        Activity login = app.start(LoginSmsActivity.class, new Intent());
        // Ten digits starting with 2 is refused before any code is asked for.
        fill(login, R.id.et_login_phone, "2361313120");
        assertEquals("请输入正确的手机号", press(login, R.id.tv_login_get_code));
        fill(login, R.id.et_login_phone, "13613131202");
        assertEquals("请输入验证码", press(login, R.id.btn_login));
        // Switches the login screen to its password tab, where an empty password is refused.
        login.findViewById(R.id.tv_login_tab_pwd).performClick();
        fill(login, R.id.et_login_user_name, "13613131202");
        assertEquals("请输入密码", press(login, R.id.btn_login));

        Activity bind = app.start(UpdateBoundPhoneNumActivity.class, new Intent());
        // Seven digits; the bind screen refuses a short number with its 'enter phone' toast.
        fill(bind, R.id.et_bind_phone, "1361313");
        assertEquals("请输入手机号", press(bind, R.id.btn_get_code));
        fill(bind, R.id.et_bind_phone, "13613131299");
        assertEquals("请输入验证码", press(bind, R.id.btn_binding));

        Activity byPhone = app.start(SettingsChangePasswordByPhoneInputPhoneNumActivity.class, new Intent());
        // Nothing was typed on this screen, so the empty number is refused.
        assertEquals("请输入有效的手机号！", press(byPhone, R.id.b_get_validation_num));
        // No SMS code was recorded for the phone, so no code request reached the server.
        assertNull(ShopServer.state().lastSmsCode("13613131202"));
        assertEquals("13613131202", user.phone);
    }

    @Test
    public void profileAndEmployeeForms() throws InterruptedException {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = login("13613131203");
        // Empty account info before the editors open; the birthday editor later gets an all-zero
        // date instead.
        MyApplication.app().setAccountInfo("");
        app.start(SettingsPersonEmailActivity.class, new Intent().putExtra("rightTitle", "li.ming@example"));
        assertEquals("邮箱格式不正确！", save(app));
        // A space inside the name is refused.
        app.start(SettingsPersonNameActivity.class, new Intent().putExtra("rightTitle", "张 三"));
        assertEquals("姓名不允许包含空格及特殊字符", save(app));
        app.start(SettingsPersonPhoneActivity.class, new Intent().putExtra("rightTitle", ""));
        assertEquals("请输入有效的手机号！", save(app));
        // Year, month and day of 0 are refused as a birthday.
        MyApplication.app().setAccountInfo("{\"year\":0,\"month\":0,\"date\":0}");
        app.start(SettingsPersonBirthdayActivity.class, new Intent());
        assertEquals("请填写正确的生日信息", save(app));
        assertNull(user.emailAddress);
        assertNull(user.firstName);
        assertEquals(0, user.year);

        Activity employee = app.start(SettingsEmployeeActivity.class, new Intent().putExtra(BaseActivity.SIMPLE_EXTRA, "N"));
        // The fields are checked in order: name, name characters, phone, then employee number;
        // each fill moves the refusal on to the next field.
        assertEquals("请输入姓名", press(employee, R.id.btn_emp_submit));
        fill(employee, R.id.et_emp_name, "张#");
        assertEquals("姓名中不允许包含空格及特殊字符", press(employee, R.id.btn_emp_submit));
        fill(employee, R.id.et_emp_name, "张三");
        assertEquals("请输入手机号", press(employee, R.id.btn_emp_submit));
        fill(employee, R.id.et_emp_phone, "13613131203");
        assertEquals("请输入员工编号", press(employee, R.id.btn_emp_submit));
        // The employee form never set a company on the user.
        assertNull(user.companyId);
    }

    /** 保存 in the title bar of the editor on top; returns the toast it raised, or null. */
    private static String save(AppRunner app) throws InterruptedException {
        Thread.sleep(1100);
        // Earlier toasts are cleared, so the value returned belongs only to this tap.
        ShadowToast.reset();
        assertTrue(app.tap("保存"));
        return ShadowToast.getTextOfLatestToast();
    }

    private static ShopState.User login(String phone) {
        ShopState state = ShopServer.state();
        ShopState.User user = state.userByLogin(phone);
        // The phone is registered on first use; later calls with the same phone get the same user
        // back.
        if (user == null) {
            user = state.register(phone);
        }
        // The session's ids go into GlobalHttpConfig, so the app's requests carry this user
        // without any login screen.
        ShopState.Session session = state.openSession(user);
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        return user;
    }

    private static void fill(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Taps the control after a pause (the screens drop a second tap within a second) and returns
     * the toast it raised, or null.
     */
    private static String press(Activity screen, int control) throws InterruptedException {
        Thread.sleep(1100);
        // Clearing first makes a press that raises no toast return null rather than an older text.
        ShadowToast.reset();
        screen.findViewById(control).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
