/*
 * Covers the milk-card screen in one flow. The screen is reached through an action click from the
 * wallet password screen. A wrong password gives a toast, while the right one shows the balance
 * and clears the number field. The typed number is offered again from a popup when the field
 * regains focus, and a bar code fed into the scanner's camera preview fills the number. Finally
 * the change-password screen rejects mismatched new passwords before updating the server's card.
 * The card input history is cleared first, so the popup offers only numbers typed here.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.fragment.OrderCenterFragmentTest;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.CardInputHistoryUtils;
import com.tellazo.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My milk card ("wdnk"): its balance by a typed or scanned number, numbers offered again, and its password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QueryMilkCardActivityTest {

    @Test
    public void balanceTypedOrScannedAndPasswordChanged() throws Exception {
        AppRunner app = AppRunner.withServer();
        OrderCenterFragmentTest.login("tz13714000002");
        CardInputHistoryUtils.clearHis();
        BaseActivity from = app.start(WalletPswManagerActivity.class, new Intent());
        ActionClick.click(from, "function", "wdnk", "我的奶卡", "我的随心订");
        QueryMilkCardActivity query = (QueryMilkCardActivity) app.followNext();

        text(query, R.id.edit_query_milk_card_card_no, "8814000002");
        text(query, R.id.edit_query_milk_card_card_pwd, "000000");
        assertTrue(app.tap("查询"));
        app.settle();
        assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());
        text(query, R.id.edit_query_milk_card_card_pwd, "445566");
        assertTrue(app.tap("查询"));
        app.settle();
        assertEquals("66.00", ((TextView) query.findViewById(R.id.txt_milk_card_balance)).getText().toString());
        // A successful query empties the number field, so the history popup below is the way the
        // number comes back without retyping.
        assertEquals("", ((EditText) query.findViewById(R.id.edit_query_milk_card_card_no)).getText().toString());

        // The number typed before is offered when the field is entered again.
        query.findViewById(R.id.edit_query_milk_card_card_no).requestFocus();
        app.settle();
        // Regaining focus shows the history as a PopupWindow; the latest one registered with the
        // application is the one tapped.
        PopupWindow offered = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(offered);
        assertTrue(AppRunner.tapIn(offered.getContentView(), "8814000002"));
        assertEquals("8814000002", ((EditText) query.findViewById(R.id.edit_query_milk_card_card_no)).getText().toString());

        // The scanner reads the card's bar code.
        text(query, R.id.edit_query_milk_card_card_no, "");
        Application application = RuntimeEnvironment.getApplication();
        // Camera permission is granted first so the scanner button goes straight on to start the
        // scanner activity.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        query.findViewById(R.id.btn_scanner).performClick();
        // The intent is only peeked, because followNext still has to start the scanner from it,
        // and the same intent later routes the scanner's result back.
        Intent toScanner = shadowOf(query).peekNextStartedActivityForResult().intent;
        CardScannerActivity scanner = (CardScannerActivity) app.followNext();
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.sv_scanner);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's fake surface does not call back on its own, so surfaceCreated is invoked
        // by hand to let the scanner open its camera.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // The camera field is private in ScannerActivity, so reflection reads the instance the
        // scanner opened; its preview size fixes the frame dimensions.
        java.lang.reflect.Field field = ScannerActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One synthesized frame suffices: the scanner decodes it, sets its result and finishes, as
        // the next assert checks.
        shadowOf(camera).invokePreviewCallback(frame("8814000002", size.width, size.height));
        app.settle();
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are delivered by hand to the query screen as the
        // answer to its original request.
        shadowOf(query).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("8814000002", ((EditText) query.findViewById(R.id.edit_query_milk_card_card_no)).getText().toString());

        // Change its password.
        assertTrue(AppRunner.tapIn(query.getWindow().getDecorView(), "修改密码"));
        // The tap only records the next started activity; starting it through app.start runs the
        // modify screen with the card number that intent carries.
        ModifyCardPwdActivity modify = app.start(ModifyCardPwdActivity.class, shadowOf(query).getNextStartedActivity());
        assertEquals("8814000002", ((EditText) modify.findViewById(R.id.edit_milk_card_no)).getText().toString());
        text(modify, R.id.edit__milk_card_old_pwd, "445566");
        text(modify, R.id.edit__milk_card_new_pwd, "778899");
        // The confirmation differs in its last digit, so the toast appears; the retry with
        // matching values is what changes the password held by the server.
        text(modify, R.id.edit__milk_card_new_pwd2, "778890");
        assertTrue(app.tap("确认修改"));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        text(modify, R.id.edit__milk_card_new_pwd2, "778899");
        assertTrue(app.tap("确认修改"));
        app.settle();
        assertEquals("778899", ShopServer.state().milkCard("8814000002").password);
    }

    /** Types into the field, as a person does: it takes the focus first. */
    static void text(android.app.Activity screen, int id, String value) {
        // Focus is requested first so focus-driven behaviour, such as the number field's history
        // popup, runs as it would for a person typing.
        screen.findViewById(id).requestFocus();
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** A camera frame (its luminance plane) showing the bar code of {@code number}. */
    private static byte[] frame(String number, int width, int height) {
        // The code is requested at three quarters of the width and a third of the height and
        // centred; a 640x480 preview asks for 480x160, placed at left 80 and top 160.
        BitMatrix code = new Code128Writer().encode(number, BarcodeFormat.CODE_128, width * 3 / 4, height / 3);
        // A preview buffer holds width*height luminance bytes plus half as many again, hence the
        // 3/2; everything starts at 0xff, so the background is white.
        byte[] yuv = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 0xff);
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Row y of the code lies on frame row top+y, so a dark module at column x goes
                    // to index (top+y)*width+left+x and is set to 0.
                    yuv[(top + y) * width + left + x] = 0;
                }
            }
        }
        return yuv;
    }
}
