/*
 * Tests the address book against the in-process server: create, edit, set default, delete,
 * choosing an address for an order, and the map and search pickers. Each test opens a server
 * session directly and copies its ids into GlobalHttpConfig, so no login screen is needed. mine
 * counts one fixed user's addresses on the server. tap searches a dialog's view tree for a text
 * and clicks the nearest clickable view.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.amap.api.location.AMapLocationClient;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

    /** Create (region from the picker), edit, make default and delete, each seen on the server. */
    @Test
    public void createEditDefaultDelete() {
        // The session is opened on the server and its ids are copied into the app's static config,
        // so requests act as 13900139000 without a login screen.
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.Session session = state.openSession(state.userByLogin("13900139000"));
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        Intent intent = new Intent();
        intent.putExtra("cityCode", "310100");
        MyAddressActivity screen = app.start(MyAddressActivity.class, intent);
        // Addresses are counted on the server before any change, so each step checks against this
        // base count.
        int before = mine(state).size();

        assertTrue(app.tap("新增收货地址"));
        ((EditText) screen.findViewById(R.id.et_address_to_name)).setText("赵六");
        ((EditText) screen.findViewById(R.id.et_address_mobile)).setText("13900139000");
        ((EditText) screen.findViewById(R.id.et_address_detail)).setText("人民路5号");
        screen.findViewById(R.id.tv_address_region).performClick();
        app.settle();
        // The region picker is a dialog fragment tagged "region", searched with the local tap
        // because app.tap works on the screen.
        View picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("region")).getView();
        // A city is chosen and then a district; each pick needs settle for the next list to load
        // before confirm.
        assertTrue(tap(picker, "上海市"));
        app.settle();
        assertTrue(tap(picker, "黄浦区"));
        app.settle();
        picker.findViewById(R.id.btn_confirm_address).performClick();
        app.settle();
        assertTrue(app.tap("保存"));
        app.settle();
        List<ShopState.Address> mine = mine(state);
        assertEquals(before + 1, mine.size());
        ShopState.Address added = mine.get(mine.size() - 1);
        assertEquals("赵六", added.toName);
        // Choosing 黄浦区 stores county code 310101 on the server.
        assertEquals("310101", added.countyCode);
        assertTrue(AppRunner.texts(screen).contains("赵六"));

        // The flag is cleared on the server object so that the later "设为默认" step has a change to
        // make.
        added.isDefault = "N";
        assertTrue(app.tap("编辑"));
        ((EditText) screen.findViewById(R.id.et_address_to_name)).setText("赵七");
        ((android.widget.CheckBox) screen.findViewById(R.id.checkbox_address_default)).setChecked(false);
        assertTrue(app.tap("保存"));
        app.settle();
        assertEquals("赵七", added.toName);

        assertTrue(app.tap("设为默认"));
        app.settle();
        assertEquals("Y", added.isDefault);

        assertTrue(app.tap("删除"));
        app.settle();
        View confirm = null;
        // Confirm is the view of the last DialogPopup among the screen's fragments; it stays null
        // if none is shown, and tap then fails.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            confirm = f instanceof DialogPopup ? f.getView() : confirm;
        }
        assertTrue(tap(confirm, "确定"));
        app.settle();
        // The server count is back to the base, and the old name is gone from the screen.
        assertEquals(before, mine(state).size());
        assertTrue(!AppRunner.texts(screen).contains("赵七"));
    }

    /** From the order confirmation, the address picker lists the user's addresses; a tap puts one on the order. */
    @Test
    public void chooseAnAddressForAnOrder() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.User user = state.userByLogin("13613131101");
        // The user and its two addresses are created only when missing. The server state outlives
        // a test, so later runs reuse them.
        if (user == null) {
            user = state.register("13613131101");
            state.addresses.add(address(user, "CM1313A", "钱一", "310101", "310101001", "南京东路1号", "Y"));
            state.addresses.add(address(user, "CM1313B", "钱二", "310104", "310104002", "天平路2号", "N"));
        }
        ShopState.Session session = state.openSession(user);
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        GlobalConstants.ZONE_CODE = "310100";
        app.start(ProductDetailActivity.class, new Intent().putExtra("productId", "P1003"));
        assertTrue(app.tap("立即购买"));
        QuikBuyInfoActivity confirm = app.await(QuikBuyInfoActivity.class, 3);
        assertNotNull(confirm);
        // The default address, 钱一, is put on the order first.
        assertTrue(AppRunner.texts(confirm).contains("钱一"));

        confirm.findViewById(R.id.ll_change_address).performClick();
        Activity picker = app.followNext();
        assertTrue(picker instanceof MyAddressActivity);
        assertTrue(AppRunner.texts(picker).containsAll(java.util.Arrays.asList("钱一", "钱二")));
        assertTrue(app.tap("钱二"));
        app.settle();
        // A tap on an address closes the picker and sends that address back to the confirmation
        // screen.
        assertTrue(picker.isFinishing());
        assertTrue(AppRunner.texts(confirm).toString(), AppRunner.texts(confirm).contains("钱二"));
    }

    /** 地图选址: the places near the phone's position, and a search by name; the one tapped fills the form. */
    @Test
    public void mapPicker() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.Session session = state.openSession(state.userByLogin("13900139000"));
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        GlobalConstants.CURR_ZONE_CN_NAME = "上海市";
        // The location permission is granted and a fixed position is set through
        // AMapLocationClient.SETTING, so the map screen lists places near it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(AMapLocationClient.SETTING, "31.2386,121.4846,上海市,021,310101,黄浦区,南京东路300号");
        MyAddressActivity form = app.start(MyAddressActivity.class, new Intent().putExtra("cityCode", "310100"));
        assertTrue(app.tap("新增收货地址"));

        assertTrue(app.tap("地图选址"));
        Activity map = app.followNext();
        assertTrue(map instanceof EditAddressLocationActivity);
        // Two seconds let the nearby search finish before its results are read.
        app.settle(2000);
        List<String> near = AppRunner.texts(map);
        assertTrue(near.toString(), near.containsAll(java.util.Arrays.asList("南京东路步行街", "宏伊国际广场")));
        assertTrue(app.tap("宏伊国际广场"));
        assertTrue(map.isFinishing());
        // The tapped place fills the detail field and closes the map.
        assertEquals("南京东路299号", ((EditText) form.findViewById(R.id.et_address_detail)).getText().toString());

        form.findViewById(R.id.tv_address_locate).performClick();
        map = app.followNext();
        ((EditText) map.findViewById(R.id.et_location_search)).setText("贵州路");
        // "搜索" opens a separate search screen; its chosen result fills the same field.
        assertTrue(app.tap("搜索"));
        Activity search = app.followNext();
        assertTrue(search instanceof EditAddressLocationSearchActivity);
        assertTrue(app.tap("贵州路小区"));
        assertTrue(search.isFinishing());
        assertEquals("贵州路118弄", ((EditText) form.findViewById(R.id.et_address_detail)).getText().toString());
    }

    /**
     * This builds a server-side address for a seeded user, always in city 310100, with the user's
     * phone as its mobile.
     */
    private static ShopState.Address address(ShopState.User user, String id, String toName, String county,
                                             String street, String detail, String isDefault) {
        ShopState.Address a = new ShopState.Address();
        a.contactMechId = id;
        a.userLoginId = user.userLoginId;
        a.toName = toName;
        a.mobile = user.phone;
        a.cityCode = "310100";
        a.countyCode = county;
        a.streetCode = street;
        a.address = detail;
        a.isDefault = isDefault;
        return a;
    }

    /**
     * Only addresses of the fixed login "tz13900139000" are counted, whichever user a test is
     * logged in as.
     */
    private static List<ShopState.Address> mine(ShopState state) {
        List<ShopState.Address> out = new ArrayList<>();
        for (ShopState.Address a : state.addresses) {
            if ("tz13900139000".equals(a.userLoginId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** Clicks the first shown view in a popup whose text is {@code text}, or its clickable parent. */
    private static boolean tap(View view, String text) {
        // A missing view fails the test here instead of returning false.
        assertNotNull(view);
        // The search is depth first and stops at the first match whose trimmed text equals the
        // text. The match climbs parents until it finds a clickable view. A match with no
        // clickable ancestor does not end the search.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
