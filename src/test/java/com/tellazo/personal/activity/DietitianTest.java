/*
 * Covers dietitian screens against the in-process server. Registration is tested with a phone
 * proved by an SMS code, an occupation from a dialog, a region from a popup and two ID photos.
 * Then come the status page it leads to, a registration with no city, and the gift page opened by
 * a dietitian's number. Popups are found among the form's fragments, and RecyclerViews inside them
 * are laid out by hand so their rows can be tapped. The photo picker is skipped by feeding the
 * form a picker result with files written to the cache directory.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.popup.AddressSelectorNoStreetPopup;
import com.tellazo.personal.popup.InputCodeDialogPopup;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/** Dietitians: registering with a proved phone and ID photos, the registration's status, a dietitian's gift page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DietitianTest {

    @Test
    public void registerWithAnSmsCodeAndPhotosThenSeeTheStatus() throws Exception {
        AppRunner app = AppRunner.withServer();
        // Each test signs in its own phone number, so registrations from different tests don't
        // meet in the shared server state.
        OrderCenterFragmentTest.login("tz13714000001");
        // WalletPswManagerActivity only serves as a started BaseActivity from which ActionClick
        // can fire the Dietician function.
        BaseActivity from = app.start(WalletPswManagerActivity.class, new Intent());
        ActionClick.click(from, "function", "Dietician", "健康顾问", "我的随心订");
        app.settle();
        DietitianActivity home = (DietitianActivity) app.followNext();
        home.findViewById(R.id.fl_register_online).performClick();
        DietitianRegisterActivity form = (DietitianRegisterActivity) app.followNext();

        text(form, R.id.et_name, "钱开通");
        text(form, R.id.et_phone, "13714000001");
        assertTrue(app.tap("获取验证码"));
        app.settle();
        View code = dialog(form, InputCodeDialogPopup.class);
        ((EditText) code.findViewById(R.id.et_input_code)).setText(ShopServer.state().lastSmsCode("13714000001"));
        assertTrue(AppRunner.tapIn(code, "确定"));
        app.settle();
        assertTrue(AppRunner.texts(form).contains("13714000001"));

        form.findViewById(R.id.tv_is_valid).performClick();
        app.settle();
        // The occupation list is the latest AlertDialog, and 无业 is tapped in its ListView.
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog
                .getLatestDialog()).getListView();
        assertTrue(AppRunner.tapIn(choices, "无业"));
        assertTrue(AppRunner.texts(form).contains("无业"));

        form.findViewById(R.id.tv_city_county).performClick();
        app.settle();
        View region = dialog(form, AddressSelectorNoStreetPopup.class);
        // The region popup's lists have no rows until laid out. They are laid out again after the
        // province tap, so the district rows are there to tap.
        layoutLists(region);
        assertTrue(AppRunner.tapIn(region, "上海市"));
        app.settle();
        layoutLists(region);
        assertTrue(AppRunner.tapIn(region, "徐汇区"));
        assertTrue(AppRunner.tapIn(region, "确定"));
        text(form, R.id.et_detail_address, "虹桥路1号");
        text(form, R.id.et_id_card_no, "110105198507231238");

        // Both sides of the ID card, each from the photo picker.
        pick(app, form, R.id.image_id_card1, photo(form, "front.jpg", Color.BLUE));
        // Each slot gets its own file and colour, front and back, through pick.
        pick(app, form, R.id.image_id_card2, photo(form, "back.jpg", Color.GREEN));
        assertTrue(app.tap("提交"));
        app.settle();

        // The status screen is started from the intent the form fired on submit, and the form
        // itself must be finishing.
        DietitianStatusActivity shown = app.start(DietitianStatusActivity.class, shadowOf(form).getNextStartedActivity());
        assertTrue(form.isFinishing());
        List<String> texts = AppRunner.texts(shown);
        assertTrue(texts.toString(), texts.contains("审核中"));
        // The address shown joins province, district and detail: 上海市 + 徐汇区 + 虹桥路1号.
        assertTrue(texts.toString(), texts.contains("上海市徐汇区虹桥路1号"));
        // The shown ID number keeps the first four and last four digits, 1101 and 1238, with
        // asterisks between.
        assertTrue(texts.contains("1101********1238"));
    }

    /** The city is not asked for, so a registration without one is sent with an empty city. */
    @Test
    public void registerWithoutACity() throws Exception {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13700137002");
        DietitianRegisterActivity form = app.start(DietitianRegisterActivity.class, new Intent());
        text(form, R.id.et_name, "李乙");
        text(form, R.id.et_phone, "13700137002");
        assertTrue(app.tap("获取验证码"));
        app.settle();
        View code = dialog(form, InputCodeDialogPopup.class);
        ((EditText) code.findViewById(R.id.et_input_code)).setText(ShopServer.state().lastSmsCode("13700137002"));
        assertTrue(AppRunner.tapIn(code, "确定"));
        app.settle();
        form.findViewById(R.id.tv_is_valid).performClick();
        app.settle();
        assertTrue(AppRunner.tapIn(((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog
                .getLatestDialog()).getListView(), "无业"));
        text(form, R.id.et_detail_address, "虹桥路1号");
        text(form, R.id.et_id_card_no, "110105198507231238");
        pick(app, form, R.id.image_id_card1, photo(form, "front.jpg", Color.BLUE));
        pick(app, form, R.id.image_id_card2, photo(form, "back.jpg", Color.GREEN));
        assertTrue(app.tap("提交"));
        app.settle();
        assertTrue(form.isFinishing());
    }

    /** A passed dietitian's number opens the coupons he shares. */
    @Test
    public void giftCodeOpensTheDietitiansCoupons() {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13714000002");
        BaseActivity from = app.start(WalletPswManagerActivity.class, new Intent());
        // The healthConsultant function opens the number input screen, and D0001 below is a
        // dietitian the server knows.
        ActionClick.click(from, "function", "healthConsultant", "健康顾问礼包", "首页");
        DietitianGiftInputActivity input = (DietitianGiftInputActivity) app.followNext();
        text(input, R.id.et_dietitian_num, "D0001");
        input.findViewById(R.id.btn_submit_dietitian_num).performClick();
        DietitianShareGiftActivity gift = (DietitianShareGiftActivity) app.followNext();
        app.settle();
        // The gift coupons are in RecyclerViews, which need layout before their texts can be read.
        layoutLists(gift.getWindow().getDecorView());
        List<String> texts = AppRunner.texts(gift);
        assertTrue(texts.toString(), texts.contains("健康顾问专享满30减6"));
        assertTrue(texts.contains("健康顾问专享酸奶9折"));
    }

    /** The picker answers with the photo, as its "完成" does. */
    private static void pick(AppRunner app, DietitianRegisterActivity form, int slot, String path) {
        // Tapping a slot makes the form start the picker. The intent it started is answered with
        // RESULT_OK and a one-path list under KEY_SELECTED_PHOTOS, and the picker screen never
        // runs.
        form.findViewById(slot).performClick();
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(path);
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        app.settle();
    }

    /**
     * Writes a 64×40 image of one colour as a JPEG at quality 90 into the screen's cache
     * directory, and returns its absolute path. A real file exists at that path.
     */
    private static String photo(Activity screen, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Returns the view of the first fragment of the given type in the form's fragment manager, and
     * fails naming the type if there is none.
     */
    private static View dialog(DietitianRegisterActivity form, Class<?> type) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Walks the view tree. Each RecyclerView found is given an exact 720×4000 size at its own left
     * and top, so all its rows bind. The walk doesn't go into a RecyclerView's children.
     */
    private static void layoutLists(View v) {
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getLeft() + 720, v.getTop() + 4000);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                layoutLists(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
