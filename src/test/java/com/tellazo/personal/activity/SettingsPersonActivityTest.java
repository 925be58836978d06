/*
 * Edits every field of the personal info screen. Each row opens an editor; saving sends the field
 * to the server, finishes the editor and starts a new list, which must show the value again. The
 * birthday test adds the check against the stored ID card number and the rule that a set birthday
 * can no longer be edited. The helpers open rows, scrolling when a row is not laid out, and follow
 * the screen changes. They also set the date picker and answer the DialogPopup confirmations.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 个人信息: each editor saves its field on the server, and the list shows it again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPersonActivityTest {

    @Test
    public void eachFieldIsSavedAndShownAgain() {
        AppRunner app = AppRunner.withServer();
        // Logs a fresh or existing user in directly through ShopState; the returned user is read
        // to see what the server stored.
        ShopState.User user = login("13613130601");
        app.start(SettingsPersonActivity.class, new Intent());

        Activity editor = open(app, "真实姓名");
        ((EditText) editor.findViewById(R.id.et_settings_person_name_input)).setText("王小明");
        save(app);
        assertEquals("王小明", user.firstName);
        assertTrue(shown(app, "王小明"));

        // Choice editors save on the tap itself, so saved() is used without pressing 保存.
        open(app, "性别");
        assertTrue(app.tap("女"));
        saved(app);
        assertEquals("F", user.gender);
        assertTrue(shown(app, "女"));

        open(app, "月收入");
        assertTrue(app.tap("5000-10000"));
        saved(app);
        // The server stores the range as its lower bound: the choice 5000-10000 becomes 5000, just
        // as 女 becomes F and 已婚 becomes M.
        assertEquals("5000", user.salary);
        assertTrue(shown(app, "5000-10000"));

        open(app, "婚姻状况");
        assertTrue(app.tap("已婚"));
        saved(app);
        assertEquals("M", user.maritalStatus);
        assertTrue(shown(app, "已婚"));

        editor = open(app, "身份证号码");
        ((EditText) editor.findViewById(R.id.et_settings_person_id_card_no_input)).setText("110105198507231238");
        save(app);
        assertEquals("110105198507231238", user.cardId);
        assertTrue(shown(app, "110105198507231238"));

        editor = open(app, "邮箱");
        ((EditText) editor.findViewById(R.id.et_settings_person_email_input)).setText("xm@example.com");
        save(app);
        assertEquals("xm@example.com", user.emailAddress);
        assertTrue(shown(app, "xm@example.com"));

        editor = open(app, "手机号码");
        ((EditText) editor.findViewById(R.id.et_settings_person_phone_input)).setText("13613130699");
        save(app);
        assertEquals("13613130699", user.contactNumber);
        assertTrue(shown(app, "13613130699"));

        editor = open(app, "所在地区");
        editor.findViewById(R.id.tv_settings_person_district_select).performClick();
        app.settle();
        // The address picker is found by its fragment tag, not by type.
        View picker = ((DialogFragment) ((FragmentActivity) editor).getSupportFragmentManager()
                .findFragmentByTag("addressSelectorPopup")).getView();
        // Each settle lets the next level of places load before it is tapped.
        assertTrue(AppRunner.tapIn(picker, "上海市"));
        app.settle();
        assertTrue(AppRunner.tapIn(picker, "黄浦区"));
        app.settle();
        picker.findViewById(R.id.btn_confirm_address).performClick();
        ((EditText) editor.findViewById(R.id.et_settings_person_district_address)).setText("人民路5号");
        save(app);
        // The picked district is stored as this area code and the street line as address2; the
        // list shows the province and district joined by a space.
        assertEquals("310101", user.area);
        assertEquals("人民路5号", user.address2);
        assertTrue(shown(app, "上海市 黄浦区"));
    }

    /** A birthday that the ID card contradicts asks first; one that agrees is saved, once. */
    @Test
    public void birthdayAgainstIdCard() {
        AppRunner app = AppRunner.withServer();
        ShopState.User user = login("13613130602");
        // A stored card number gives the birthday check something to compare the picked date
        // against.
        user.cardId = "110105198507231238";
        app.start(SettingsPersonActivity.class, new Intent());

        Activity editor = open(app, "生日");
        pick(app, editor, 1990, 3, 5);
        assertTrue(app.tap("保存"));
        app.settle();
        // The first popup confirms the picked date; on a mismatch a second popup warns, and 取消
        // there drops the save.
        assertTrue(confirm(editor, "您已设置出生日期为1990-3-5，\n请确认", "继续"));
        app.settle();
        assertTrue(confirm(editor, "生日与身份证信息不一致\n是否继续?", "取消"));
        app.settle();
        // A year of 0 means no birthday was saved.
        assertEquals(0, user.year);

        pick(app, editor, 1985, 7, 23);
        assertTrue(app.tap("保存"));
        app.settle();
        assertTrue(confirm(editor, "您已设置出生日期为1985-7-23，\n请确认", "继续"));
        app.settle();
        // A date that agrees is saved after the first confirmation alone, and the editor closes.
        assertTrue(editor.isFinishing());
        assertEquals(1985, user.year);
        assertEquals(7, user.month);
        assertEquals(23, user.date);

        // Once set, the birthday row opens nothing.
        Activity list = app.start(SettingsPersonActivity.class, new Intent());
        // The list shows the date zero-padded, 1985-07-23, while the confirmation popup wrote
        // 1985-7-23.
        assertTrue(AppRunner.texts(list).contains("1985-07-23"));
        assertTrue(app.tap("1985-07-23"));
        // A null from followNext means the tap started no screen.
        assertNull(app.followNext());
    }

    private static ShopState.User login(String phone) {
        ShopState state = ShopServer.state();
        ShopState.User user = state.userByLogin(phone);
        if (user == null) {
            user = state.register(phone);
        }
        ShopState.Session session = state.openSession(user);
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        return user;
    }

    /** Taps the row of the list on top and returns the editor it opened. */
    private static Activity open(AppRunner app, String row) {
        // Taps first and scrolls only when the row was not found; scrollDown always returns true,
        // so the second tap decides.
        assertTrue(row, app.tap(row) || scrollDown(app) && app.tap(row));
        Activity editor = app.followNext();
        assertNotNull(row, editor);
        return editor;
    }

    /** Scrolls the list on top to its last row (the rows below the window are not laid out). */
    private static boolean scrollDown(AppRunner app) {
        RecyclerView rows = (RecyclerView) app.current().findViewById(R.id.rv_settings_person);
        // Scrolling to the last item lays out the lower rows that the window cut off; settle lets
        // that layout happen.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.settle();
        return true;
    }

    private static boolean shown(AppRunner app, String text) {
        // Looks at the visible rows first, then at the rows after scrolling down.
        return AppRunner.texts(app.current()).contains(text) || scrollDown(app) && AppRunner.texts(app.current()).contains(text);
    }

    /** 保存 on the editor; it goes back to a new list once the server has the field. */
    private static Activity save(AppRunner app) {
        assertTrue(app.tap("保存"));
        return saved(app);
    }

    private static Activity saved(AppRunner app) {
        app.settle();
        // The editor is read before following, because followNext moves on to the screen that
        // saving started.
        Activity editor = app.current();
        Activity list = app.followNext();
        assertTrue(editor.isFinishing());
        assertTrue(list instanceof SettingsPersonActivity);
        return list;
    }

    private static void pick(AppRunner app, Activity editor, int year, int month, int day) {
        editor.findViewById(R.id.ll_settings_person_birthday_select).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The DatePickerDialog counts months from 0, so the 1-based month is lowered by one: 3
        // becomes 2, which is March.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    /** Answers the DialogPopup that shows {@code text}. */
    private static boolean confirm(Activity screen, String text, String answer) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Only a DialogPopup with a created view whose texts include the whole message counts;
            // if none matches, false makes the caller's assert fail.
            if (f instanceof DialogPopup && f.getView() != null && AppRunner.textsOf(f.getView()).contains(text)) {
                return AppRunner.tapIn(f.getView(), answer);
            }
        }
        return false;
    }
}
