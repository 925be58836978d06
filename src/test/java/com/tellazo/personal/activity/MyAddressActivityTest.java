package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

    /** Create (region from the picker), edit, make default and delete, each seen on the server. */
    @Test
    public void createEditDefaultDelete() {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        ShopState.Session session = state.openSession(state.userByLogin("13900139000"));
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        Intent intent = new Intent();
        intent.putExtra("cityCode", "310100");
        MyAddressActivity screen = app.start(MyAddressActivity.class, intent);
        int before = mine(state).size();

        assertTrue(app.tap("新增收货地址"));
        ((EditText) screen.findViewById(R.id.et_address_to_name)).setText("赵六");
        ((EditText) screen.findViewById(R.id.et_address_mobile)).setText("13900139000");
        ((EditText) screen.findViewById(R.id.et_address_detail)).setText("人民路5号");
        screen.findViewById(R.id.tv_address_region).performClick();
        app.settle();
        View picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("region")).getView();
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
        assertEquals("310101", added.countyCode);
        assertTrue(AppRunner.texts(screen).contains("赵六"));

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
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            confirm = f instanceof DialogPopup ? f.getView() : confirm;
        }
        assertTrue(tap(confirm, "确定"));
        app.settle();
        assertEquals(before, mine(state).size());
        assertTrue(!AppRunner.texts(screen).contains("赵七"));
    }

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
        assertNotNull(view);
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
