/*
 * Drives the address book across several screens: the list of saved addresses, a new address whose
 * place is picked on the map, and an edit of an existing one. Each screen that another screen asks
 * for is read back from the asking activity with RetailJobs.askedFor, started by hand with
 * app.start, and answered through RetailJobs.handBack. The steps must stay in the order start,
 * act, settle, hand back. The permission and the location property are set before any screen
 * starts. The list's texts are read again after each hand back because its rows change.
 */
package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Job 6: my addresses (in range of the facility first, then the others below a divider); a new one whose
 * place is picked on the map (job 2's map half), and an edit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailMyAddressActivityTest {

    @Test
    public void listCreateWithAPlaceFromTheMapAndEdit() {
        AppRunner app = RetailJobs.atHuangpu();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Set before the first screen is created, so the fix it carries is in place when the map
        // later centres on it.
        System.setProperty("tellazo.location", "31.2380,121.4850,上海市,021,310101,黄浦区,南京东路1号");
        RetailJobs.chooseSavedAddress();
        // The checkout's address area opens the list with the address in use.
        RetailMyAddressActivity mine = app.start(RetailMyAddressActivity.class,
                new Intent().putExtra("commonExtraKey", RetailAppUtil.getAddress()));
        // Texts come in screen order, so a text's index relative to the divider tells which group
        // its row sits in; indexOf gives -1 for a missing text, which the >= 0 check turns into a
        // failure.
        List<String> texts = AppRunner.texts(mine);
        int divider = texts.indexOf("以下地址超出配送范围");
        assertTrue(texts.toString(), texts.indexOf("1号楼101室") >= 0 && texts.indexOf("1号楼101室") < divider);
        assertTrue(texts.toString(), texts.indexOf("8楼") > divider && texts.indexOf("3号门") > divider);

        // New address: the place comes from the map picker, the rest is typed.
        assertTrue(app.tap("+ 新增收货地址"));
        // The tap starts the form for a result instead of showing it; askedFor returns that
        // pending request, whose code is pinned at 1003 and is reused below to answer the list.
        ShadowActivity.IntentForResult asked = RetailJobs.askedFor(mine);
        assertEquals(1003, asked.requestCode);
        RetailCreateAddressActivity form = app.start(RetailCreateAddressActivity.class, asked.intent);
        form.findViewById(R.id.retail_activity_create_address_et_address).performClick();
        app.settle();
        // The click on the address field asks for the map picker the same way; that request's
        // intent starts the map, and the request answers the form later.
        ShadowActivity.IntentForResult askedPlace = RetailJobs.askedFor(form);
        RetailSearchWithMapActivity map = app.start(RetailSearchWithMapActivity.class, askedPlace.intent);
        app.settle(500);
        // The map centres on the fix; the places around its centre are listed, the centre first.
        assertTrue(AppRunner.texts(map).toString(), AppRunner.texts(map).contains("[当前位置]南京东路步行街"));
        assertTrue(app.tap("贵州路小区"));
        app.settle();
        // Picking a row finishes the map with result code 1002; handBack delivers it to the form's
        // pending request, and the form then shows the picked place's name in its address field.
        assertEquals(1002, Shadows.shadowOf(map).getResultCode());
        RetailJobs.handBack(form, askedPlace, map);
        assertEquals("贵州路小区", text(form, R.id.retail_activity_create_address_et_address));
        ((EditText) form.findViewById(R.id.retail_activity_create_address_et_contacts)).setText("王五");
        ((EditText) form.findViewById(R.id.retail_activity_create_address_et_mobile)).setText("13700137000");
        ((EditText) form.findViewById(R.id.retail_activity_create_address_et_doorplate)).setText("2号402室");
        assertTrue(RetailJobs.tap(form, "家"));
        assertTrue(RetailJobs.tap(form, "保存"));
        app.settle();
        // A saved form answers 1004; handing it to the list's first request makes the list show
        // the new address, which must sit above the divider, in range.
        assertEquals(1004, Shadows.shadowOf(form).getResultCode());
        RetailJobs.handBack(mine, asked, form);
        app.settle();
        texts = AppRunner.texts(mine);
        divider = texts.indexOf("以下地址超出配送范围");
        assertTrue(texts.toString(), texts.indexOf("2号402室") >= 0 && texts.indexOf("2号402室") < divider);

        // Edit: the form opens filled in; the changed door number is saved.
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.retail_activity_my_address_rcl_view_available);
        // The row is found by its door number text, and its own edit icon asks for the form with a
        // new request, read back as editAsked.
        RetailJobs.row(list, "3号门").findViewById(R.id.retail_item_address_choose_img_edit).performClick();
        ShadowActivity.IntentForResult editAsked = RetailJobs.askedFor(mine);
        RetailCreateAddressActivity edit = app.start(RetailCreateAddressActivity.class, editAsked.intent);
        // The edit form opens filled from the chosen row, so this address's contact appears
        // without typing.
        assertEquals("李四", text(edit, R.id.retail_activity_create_address_et_contacts));
        ((EditText) edit.findViewById(R.id.retail_activity_create_address_et_doorplate)).setText("5号门");
        assertTrue(app.tap("保存"));
        app.settle();
        RetailJobs.handBack(mine, editAsked, edit);
        app.settle();
        texts = AppRunner.texts(mine);
        // Both checks are needed: the new text proves the save reached the list, and the missing
        // old text proves the row was changed, not added.
        assertTrue(texts.toString(), texts.contains("5号门") && !texts.contains("3号门"));
    }

    /**
     * The view must exist and be a TextView, else the cast or the call fails the test.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
