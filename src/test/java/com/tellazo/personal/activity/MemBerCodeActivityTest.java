/*
 * Opens the member code screen for a logged-in user, passing in the "My" data fetched directly
 * from the store API. It decodes the QR bitmap to check the member code, then switches to the
 * wallet pay code. The wallet code is read again just before and just after the 15-second mark.
 * Each reading goes through read, which turns the ImageView's bitmap into pixels and hands them to
 * the ZXing QR reader.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.model.entity.MySXD;
import com.tellazo.personal.retail.retailUtils.RetailConstant;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member QR code, and the wallet pay code that a new one replaces every 15 seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemBerCodeActivityTest {

    /**
     * The test keeps one ImageView across both modes, since the member code and the wallet code
     * share img_code.
     */
    @Test
    public void memberCodeThenWalletCodeRefreshedEvery15Seconds() throws Exception {
        AppRunner app = AppRunner.withServer();
        // The user is logged in through another test's helper, and the bound phone is stored
        // locally, before any request is made.
        OrderCenterFragmentTest.login("tz13714000003");
        LocalStoreUtil.setBindPhone("13714000003");
        // What the "My" tab loaded and passes on.
        MySXD mine = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class).getNewMySXD(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, "310100", "HOME_NEW_IMG", "SUP_SH")
                .toBlocking().first().result;
        // The screen takes its data only from the serializable extra, so it is given the same
        // object the "My" tab would pass.
        MemBerCodeActivity screen = app.start(MemBerCodeActivity.class,
                new Intent().putExtra(RetailConstant.COMMON_SERIALIZABLE_EXTRA_NAME, mine));
        ImageView code = (ImageView) screen.findViewById(R.id.img_code);
        assertTrue(AppRunner.texts(screen).contains("会员等级：V3 成长值：2100"));
        // The member code is "TZM14003" followed by six digits.
        assertTrue(read(code).matches("TZM14003\\d{6}"));

        // Tapping img_pay_mode switches to the wallet code and its balance.
        screen.findViewById(R.id.img_pay_mode).performClick();
        app.settle();
        assertTrue(AppRunner.texts(screen).contains("钱包码"));
        assertTrue(AppRunner.texts(screen).contains("钱包余额：12.50"));
        String first = read(code);
        // The wallet code is "9914000003" followed by eight digits.
        assertTrue(first.matches("9914000003\\d{8}"));
        // After 14 seconds the code must still be the same. After another 1.5 seconds (15.5 in
        // all) it must have been replaced by a new one.
        app.settle(14000);
        assertEquals(first, read(code));
        app.settle(1500);
        String second = read(code);
        assertTrue(second.matches("9914000003\\d{8}"));
        assertNotEquals(first, second);
    }

    /** The text of the QR code shown. */
    private static String read(ImageView view) throws Exception {
        // The bitmap is copied out as ARGB pixels, row stride equal to its width. A binarized
        // luminance source is built from them, and the QR reader decodes that. decode throws when
        // no QR code is found, which fails the test.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
