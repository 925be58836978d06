/*
 * Creates a paid order on the test server, then drives the complaint flow through to the consult
 * history. Choosing item 1 in the complaint dialog on the order's row must open MyComplainActivity
 * in the service type. The form is filled, sent and confirmed. Success is judged by the form
 * finishing, the success toast, and the text then showing in MyConsultListActivity.
 */
package com.tellazo.personal.activity.myown;

import static com.tellazo.personal.V1Screens.login;
import static com.tellazo.personal.V1Screens.toast;
import static com.tellazo.personal.V1Screens.type;
import static com.tellazo.personal.V1Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.V1Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyComplainListActivityTest {

    /** A paid order is listed for complaints; "投诉" then "建议" opens the suggestion form; a chosen
     *  type and a text are sent, and the suggestion then shows in the consult history. Own user 13700137004. */
    @Test
    public void suggestionReachesTheConsultHistory() throws Exception {
        AppRunner app = AppRunner.withServer();
        // The returned order id is the text the list shows in each row's order id field.
        String orderId = V1Screens.order("tz13700137004", "CM0704", "8800000704", "704704");
        login(app, "13700137004", "milk2024");
        MyComplainListActivity list = app.start(MyComplainListActivity.class, new Intent());
        assertTrue(until(app, () -> AppRunner.texts(list).contains(orderId)));

        android.view.View row = null;
        android.widget.ListView lv = list.findViewById(R.id.listview_frame);
        // Only laid-out rows are scanned; if none matches, row stays null and the click below
        // fails.
        for (int i = 0; i < lv.getChildCount(); i++) {
            android.widget.TextView id = lv.getChildAt(i).findViewById(R.id.tv_order_summary_order_id);
            if (id != null && orderId.equals(id.getText().toString())) {
                row = lv.getChildAt(i);
            }
        }
        row.findViewById(R.id.bt_complaining).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the choice dialog must lead to a form whose complainType is
        // COMPLAIN_TYPE_SERVICE.
        shadowOf(choice).clickOnItem(1);
        app.settle();
        MyComplainActivity form = (MyComplainActivity) app.followNext();
        assertEquals(MyComplainActivity.COMPLAIN_TYPE_SERVICE, form.complainType);
        assertTrue(app.tap("酸奶"));
        type(form.getWindow().getDecorView(), R.id.complain_content, "希望酸奶能早上七点前送到");
        form.findViewById(R.id.complain_commit).performClick();
        // Sending asks for confirmation in a dialog; the form finishes only after 确定 is tapped
        // there.
        assertTrue(AppRunner.tapIn(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(until(app, form::isFinishing));
        assertEquals("提交成功，感谢您的反馈", toast());

        MyConsultListActivity consults = app.start(MyConsultListActivity.class, new Intent());
        assertTrue(until(app, () -> AppRunner.texts(consults).contains("希望酸奶能早上七点前送到")));
    }
}
