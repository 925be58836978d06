/*
 * Runs the address manager against the test server and checks both the screen and the server
 * records from V1Probe, read as name|street|default flag. A new address is made in
 * CreateRecipientActivity, and its result code and data are handed back to the manager explicitly
 * with receiveResult, after which the list must hold two entries. Deleting the default entry in
 * edit mode must make the remaining address the default.
 */
package com.tellazo.personal.activity.adress;

import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.type;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.server.V1Probe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdressManagerActivityTest {

    /** The address manager as "my own" opens it: lists the profile address, creates a second one
     *  (checked, then saved), and in edit mode deletes the default one, so the other becomes the
     *  default. Own user: 13700137003. */
    @Test
    public void listCreateDeleteDefault() {
        AppRunner app = AppRunner.withServer();
        login(app, "13700137003", "milk2024");
        AdressManagerActivity manager = app.start(AdressManagerActivity.class, new Intent());
        ListView list = manager.findViewById(R.id.listView1);
        // The first load is asynchronous, so the test waits until the profile name shows before
        // reading the server.
        assertTrue(until(app, () -> AppRunner.texts(manager).contains("王丙")));
        assertEquals(Arrays.asList("王丙|天平路9号|Y"), V1Probe.addresses("tz13700137003"));

        manager.findViewById(R.id.addButton).performClick();
        CreateRecipientActivity create = (CreateRecipientActivity) app.followNext();
        View form = create.getWindow().getDecorView();
        type(form, R.id.edittext_nick_name, "王小丙");
        type(form, R.id.edittext_phone, "13700137333");
        type(form, R.id.edittext_address, "漕溪北路20号");
        // Opens the district picker; item 1 is chosen and then confirmed with the positive button.
        form.findViewById(R.id.district_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(app.tap("保存"));
        assertTrue(until(app, create::isFinishing));
        ShadowActivity shadow = shadowOf(create);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Passes the create screen's starting intent, result code and result data, as the manager
        // would get them on a real return.
        shadowOf(manager).receiveResult(create.getIntent(),
                shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(until(app, () -> manager.adapter.getCount() == 2));
        assertEquals(Arrays.asList("王丙|天平路9号|Y", "王小丙|漕溪北路20号|N"), V1Probe.addresses("tz13700137003"));

        assertTrue(AppRunner.tapIn(manager.getWindow().getDecorView(), "编辑"));
        app.settle();
        // Only rows that are currently laid out are scanned; the delete button exists on a row
        // only after 编辑 has switched on edit mode.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && "王丙".equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.delete_address).performClick();
            }
        }
        // Once the default address is gone, the remaining address's flag must flip from N to Y on
        // the server, and the adapter must shrink to one.
        assertTrue(until(app, () -> V1Probe.addresses("tz13700137003").equals(Arrays.asList("王小丙|漕溪北路20号|Y"))));
        assertEquals(1, manager.adapter.getCount());
    }
}
