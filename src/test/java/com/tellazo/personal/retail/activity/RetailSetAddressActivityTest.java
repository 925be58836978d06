package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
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

/** Job 2: the delivery place, by text search (back to the address chooser) and on the map (back to the address form). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailSetAddressActivityTest {

    @Test
    public void aSearchedPlaceComesBackAndBecomesTheDeliveryPlace() {
        AppRunner app = RetailJobs.fresh();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("tellazo.location", "31.2380,121.4850,上海市,021,310101,黄浦区,南京东路1号");
        RetailAppUtil.setCityName("上海市");

        RetailSetAddressActivity chooser = app.start(RetailSetAddressActivity.class, new Intent());
        app.settle(500);
        List<String> texts = AppRunner.texts(chooser);
        assertTrue(texts.toString(), texts.contains("南京东路1号"));            // the fix
        assertTrue(texts.toString(), texts.contains("上海市黄浦区南京东路1号")); // a saved address
        assertTrue(texts.toString(), texts.contains("南京东路300号"));          // a place nearby

        chooser.findViewById(R.id.tv_location_search).performClick();
        ShadowActivity.IntentForResult asked = RetailJobs.askedFor(chooser);
        assertEquals(1001, asked.requestCode);
        RetailSearchActivity search = app.start(RetailSearchActivity.class, asked.intent);
        ((EditText) search.findViewById(R.id.et_location_search)).setText("外滩");
        app.settle();
        app.settle(100);
        assertTrue(AppRunner.texts(search).toString(), app.tap("外滩源"));
        app.settle();
        assertTrue(search.isFinishing());
        assertEquals(1002, Shadows.shadowOf(search).getResultCode());
        RetailJobs.handBack(chooser, asked, search);
        app.settle();

        RetailMainActivity home = app.await(RetailMainActivity.class, 2);
        assertNotNull(home);
        assertEquals("Y", home.getIntent().getStringExtra("Extra"));
        assertEquals("外滩源", RetailAppUtil.getAddress().getAddress());
        assertEquals("RF_SH_HP", RetailAppUtil.getFacility().getFacilityId());
    }

    @Test
    public void aPlacePickedOnTheMapFillsTheAddressForm() {
        AppRunner app = RetailJobs.atHuangpu();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("tellazo.location", "31.1950,121.4365,上海市,021,310104,徐汇区,虹桥路1号");
        RetailAppUtil.setArea(null);

        RetailCreateAddressActivity form = app.start(RetailCreateAddressActivity.class, new Intent());
        form.findViewById(R.id.retail_activity_create_address_et_address).performClick();
        app.settle();
        ShadowActivity.IntentForResult asked = RetailJobs.askedFor(form);
        assertEquals(2, RetailAppUtil.getArea().size()); // Shanghai's two delivery areas, fetched first
        RetailSearchWithMapActivity map = app.start(RetailSearchWithMapActivity.class, asked.intent);
        app.settle(500);
        // The map centres on the fix; the places around the centre are listed, the fix first.
        assertTrue(AppRunner.texts(map).toString(), AppRunner.texts(map).contains("[当前位置]港汇恒隆广场"));
        assertTrue(AppRunner.texts(map).toString(), app.tap("徐家汇花园"));
        app.settle();
        assertEquals(1002, Shadows.shadowOf(map).getResultCode());
        RetailJobs.handBack(form, asked, map);

        assertEquals("徐家汇花园",
                ((TextView) form.findViewById(R.id.retail_activity_create_address_et_address)).getText().toString());
    }
}
