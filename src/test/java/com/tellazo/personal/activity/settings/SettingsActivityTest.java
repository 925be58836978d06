/*
 * Exercises the older settings screens against the shop server started by AppRunner. The first
 * test logs in and toggles push through a check box in the table, waiting for the binding and for
 * the server's device record. It taps the cache, update and VIP rows by their labels, then logs
 * out and checks that the session is gone and the login screen follows. The second changes a
 * password, first with a mismatched confirmation, checks that cancel leaves the stored password
 * alone, and sends feedback. checkBoxes and collect gather the table's check boxes in view order.
 */
package com.tellazo.personal.activity.settings;

import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.toast;
import static com.tellazo.personal.V1Screens.type;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.LoginActivity;
import com.tellazo.personal.activity.superMember.SuperMemberAboutBuyActivity;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.util.PushUtils;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The old settings menu: push on (the device reaches the server for this user) and off, clear
     *  cache, check update, the VIP scheme, then log out (the session ends and the login screen opens). */
    @Test
    public void pushCacheUpdateLogout() {
        AppRunner app = AppRunner.withServer();
        login(app, "13800138000", "milk2024");
        // Keeps the token of this login to check, after logout, that the server dropped exactly
        // this session.
        String token = ResponseAccount.getToken();
        // Starts from unbound so that checking the box has to produce a new binding.
        PushUtils.setBind(app.current(), false);
        SettingsActivity settings = app.start(SettingsActivity.class, new Intent());

        // Takes the push row's check box as the first one in the table's view order.
        CheckBox push = checkBoxes(settings)[0];
        push.setChecked(true);
        assertTrue(until(app, () -> PushUtils.hasBind(settings)));
        // The channel id from the binding is the key under which the server must record the
        // device, along with the logged-in user's id.
        String channel = PushUtils.getBaiduChannelId(settings);
        assertTrue(until(app, () -> ShopServer.state().devices.containsKey(channel)));
        assertEquals("tz13800138000", ((Map<?, ?>) ShopServer.state().devices.get(channel)).get("userLoginId"));
        push.setChecked(false);
        assertTrue(until(app, () -> !PushUtils.hasBind(settings)));

        assertTrue(app.tap("清除缓存"));
        assertEquals("缓存已清除", toast());
        assertTrue(app.tap("检查更新"));
        // The update check answers after a server round trip, so its toast is awaited, while the
        // cache toast is read at once.
        assertTrue(until(app, () -> toast().equals("已是最新版本")));
        assertTrue(app.tap("会员计划"));
        assertEquals(SuperMemberAboutBuyActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        assertTrue(app.tap("退出登录"));
        // Confirms the logout dialog by tapping the confirm text inside the latest dialog's
        // window.
        assertTrue(AppRunner.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(until(app, settings::isFinishing));
        assertFalse(ShopServer.state().sessions.containsKey(token));
        Activity next = app.followNext();
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
    }

    /** Change password with the old one (the confirm button changes it on the server, cancel leaves),
     *  and feedback reaches the shop. Own user: 13700137001. */
    @Test
    public void changePasswordAndFeedback() {
        AppRunner app = AppRunner.withServer();
        login(app, "13700137001", "milk2024");
        ChangePasswordActivity change = app.start(ChangePasswordActivity.class, new Intent());
        View root = change.getWindow().getDecorView();
        type(root, R.id.et_oldpassword, "milk2024");
        type(root, R.id.et_newpassword, "milk2025");
        // The confirmation differs from the new password, so the first confirm tap must be refused
        // with a mismatch toast.
        type(root, R.id.et_confirm_newpassword, "milk2026");
        assertTrue(app.tap("确定"));
        assertEquals("两次输入的新密码不一致", toast());
        type(root, R.id.et_confirm_newpassword, "milk2025");
        assertTrue(app.tap("确定"));
        assertTrue(until(app, change::isFinishing));
        assertEquals("密码修改成功", toast());
        // The server keeps the password as AppLocalUtils.encyptPwd encodes it, so the check
        // encodes the new password the same way.
        assertEquals(AppLocalUtils.encyptPwd("milk2025"), ShopServer.state().userByLogin("13700137001").password);

        ChangePasswordActivity again = app.start(ChangePasswordActivity.class, new Intent());
        // Cancel finishes the screen at once, and the stored password stays the one set above.
        assertTrue(app.tap("取消"));
        assertTrue(again.isFinishing());
        assertEquals(AppLocalUtils.encyptPwd("milk2025"), ShopServer.state().userByLogin("13700137001").password);

        FeedBackActivity feedback = app.start(FeedBackActivity.class, new Intent());
        type(feedback.getWindow().getDecorView(), R.id.et_input_feedback, "希望增加晚上配送");
        feedback.findViewById(R.id.b_submit_feedback).performClick();
        assertTrue(until(app, feedback::isFinishing));
        // Each line of the server's feedback log holds the user login id, a colon, a space and the
        // text.
        assertTrue(com.tellazo.server.V1Probe.feedback().contains("tz13700137001: 希望增加晚上配送"));
    }

    /**
     * Returns every CheckBox under the settings table in depth-first order.
     */
    private static CheckBox[] checkBoxes(Activity screen) {
        java.util.List<CheckBox> out = new java.util.ArrayList<>();
        collect(screen.findViewById(R.id.tableView), out);
        return out.toArray(new CheckBox[0]);
    }

    /**
     * Adds v when it is a CheckBox; otherwise recurses into a ViewGroup's children in order and
     * ignores other views.
     */
    private static void collect(View v, java.util.List<CheckBox> out) {
        if (v instanceof CheckBox) {
            out.add((CheckBox) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
