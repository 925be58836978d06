/*
 * Covers choosing the delivery place by text search and marking search results against delivery
 * areas. The first test sets a location fix and city, starts the chooser, asks for the search
 * screen, picks a result and hands it back. The chooser must then open the home screen with that
 * place as the address and a facility chosen. The second test loads two area rings into
 * RetailAppUtil before the search screen starts and compares the title colours of found places.
 */
package com.tellazo.personal.retail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.retailAddress.FacilityArea;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the delivery place by text search, handed back to the address chooser (the map picker: RetailMyAddressActivityTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RetailSetAddressActivityTest {

    @Test
    public void aSearchedPlaceComesBackAndBecomesTheDeliveryPlace() {
        // Starts from a fresh state, so the place and facility asserted at the end come only from
        // this flow.
        AppRunner app = RetailJobs.fresh();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("tellazo.location", "31.2380,121.4850,上海市,021,310101,黄浦区,南京东路1号");
        RetailAppUtil.setCityName("上海市");

        RetailSetAddressActivity chooser = app.start(RetailSetAddressActivity.class, new Intent());
        // The longer settle lets the fix and the nearby places load before the chooser's texts are
        // read.
        app.settle(500);
        List<String> texts = AppRunner.texts(chooser);
        assertTrue(texts.toString(), texts.contains("南京东路1号"));            // the fix
        assertTrue(texts.toString(), texts.contains("上海市黄浦区南京东路1号")); // a saved address
        assertTrue(texts.toString(), texts.contains("南京东路300号"));          // a place nearby

        chooser.findViewById(R.id.tv_location_search).performClick();
        ShadowActivity.IntentForResult asked = RetailJobs.askedFor(chooser);
        // The search is asked for with request code 1001; the same request answers the chooser
        // later.
        assertEquals(1001, asked.requestCode);
        RetailSearchActivity search = app.start(RetailSearchActivity.class, asked.intent);
        ((EditText) search.findViewById(R.id.et_location_search)).setText("外滩");
        app.settle();
        app.settle(100);
        assertTrue(AppRunner.texts(search).toString(), app.tap("外滩源"));
        app.settle();
        // Picking a result finishes the search with result code 1002.
        assertTrue(search.isFinishing());
        assertEquals(1002, Shadows.shadowOf(search).getResultCode());
        RetailJobs.handBack(chooser, asked, search);
        app.settle();

        // Handing the result to the chooser opens the home screen, with "Y" under the "Extra" key.
        RetailMainActivity home = app.await(RetailMainActivity.class, 2);
        assertNotNull(home);
        assertEquals("Y", home.getIntent().getStringExtra("Extra"));
        // The picked place becomes the current address, and facility RF_SH_HP becomes the chosen
        // facility.
        assertEquals("外滩源", RetailAppUtil.getAddress().getAddress());
        assertEquals("RF_SH_HP", RetailAppUtil.getFacility().getFacilityId());
    }

    /** A found place inside any delivery area ("lng,lat,..." as the server sends them) is written dark, else grey. */
    @Test
    public void placesInsideADeliveryAreaAreMarked() {
        AppRunner app = RetailJobs.fresh();
        List<FacilityArea> areas = new ArrayList<>();
        // Each ring is pairs of "lng,lat": the first is four corners of a rectangle from 121.4890
        // to 121.4920 and from 31.2410 to 31.2430, the second is a five-point polygon.
        for (String ring : new String[]{"121.4890,31.2410,121.4920,31.2410,121.4920,31.2430,121.4890,31.2430",
                "121.4100,31.1700,121.4550,31.1700,121.4600,31.2000,121.4350,31.2140,121.4100,31.2000"}) {
            FacilityArea area = new FacilityArea();
            area.setRegionLogLat(ring);
            areas.add(area);
        }
        // Set before the search screen starts, so its results are checked against these rings.
        RetailAppUtil.setArea(areas);
        RetailSearchActivity search = app.start(RetailSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_location_search)).setText("路");
        app.settle();
        app.settle(100);
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // Both colours are read from resources and compared as ints with each title's current text
        // colour.
        int dark = search.getResources().getColor(R.color.KBlackColor);
        int grey = search.getResources().getColor(R.color.DefaultTxtColor);
        assertEquals(dark, titleColour(list, "外滩源"));       // in the first area
        assertEquals(dark, titleColour(list, "港汇恒隆广场"));  // in the second
        assertEquals(grey, titleColour(list, "南京东路步行街")); // in neither
    }

    /**
     * Finds the result row by its title and returns the colour of its title view.
     */
    private static int titleColour(ListView list, String title) {
        TextView t = (TextView) RetailJobs.row(list, title).findViewById(R.id.item_title);
        return t.getCurrentTextColor();
    }
}
