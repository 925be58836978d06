/*
 * Opens the personal-information screen for a seeded user, edits the profile through its form and
 * picker dialogs, and checks what the server then stores. `choose` drives the latest list dialog,
 * and `text` reads a label. The default time zone is switched to the app's zone around each test
 * and then restored, so dates are handled as the app handles them and other tests are not
 * affected.
 */
package com.tellazo.personal.activity.settings;

import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.type;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.V1Screens;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowPersonalInforActivityTest {
    /**
     * The default zone that was in effect before the test, kept here so it can be restored
     * afterwards.
     */
    private java.util.TimeZone zone;

    /** The app's zone (see V1Screens.appZone). */
    @org.junit.Before
    public void inTheAppsZone() throws Exception {
        // Saves the zone before changing it; this must happen before `setDefault`.
        zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(V1Screens.appZone());
    }

    @org.junit.After
    public void back() {
        // Restores the saved zone even when a test fails, because `@After` still runs.
        java.util.TimeZone.setDefault(zone);
    }


    /** Shows the profile, edits it (the ID card fills the birthday, district and salary from their
     *  dialogs, married) and submits: the server keeps it and the profile shows it. Own user: 13700137002. */
    @Test
    public void showAndUpdate() {
        AppRunner app = AppRunner.withServer();
        login(app, "13700137002", "milk2024");
        ShowPersonalInforActivity show = app.start(ShowPersonalInforActivity.class, new Intent());
        // The profile loads asynchronously, so the test polls until the nickname shows.
        assertTrue(until(app, () -> "老用户乙".equals(text(show, R.id.tv_show_pi_nickname))));
        assertEquals("黄浦区", text(show, R.id.tv_show_pi_region));

        assertTrue(app.tap("编辑"));
        UpdatePersonaInforActivity update = (UpdatePersonaInforActivity) app.followNext();
        View root = update.getWindow().getDecorView();
        // Typing the ID number fills in the birthday by itself, taken from the number's date
        // digits.
        type(root, R.id.cardid_edittext, "110105198507231238");
        assertEquals("1985-7-23", text(update, R.id.birthday_text));
        root.findViewById(R.id.district_layout).performClick();
        // Picks item 1 of the district dialog and confirms it.
        choose(1);
        app.settle();
        assertEquals("徐汇区", text(update, R.id.district_text));
        root.findViewById(R.id.salary_layout).performClick();
        // Item 3 is the salary band shown below.
        choose(3);
        app.settle();
        assertEquals("10000-20000", text(update, R.id.salary_text));
        root.findViewById(R.id.married_radio).performClick();
        assertTrue(app.tap("提交"));
        assertTrue(until(app, update::isFinishing));

        ShopState.User u = ShopServer.state().userByLogin("13700137002");
        assertEquals("110105198507231238", u.cardId);
        assertEquals("徐汇区", u.area);
        // The server keeps only the band's lower bound: "10000-20000" is stored as "10000".
        assertEquals("10000", u.salary);
        assertEquals("M", u.maritalStatus);
        // The birthday is stored as separate year, month and day fields.
        assertEquals(1985, u.year);
        assertEquals(7, u.month);
        assertEquals(23, u.date);
    }

    /**
     * Items are counted from 0; the choice only counts once the positive button is pressed.
     */
    private static void choose(int index) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Assumes the view with this id is a `TextView`; any other type makes the cast fail.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
