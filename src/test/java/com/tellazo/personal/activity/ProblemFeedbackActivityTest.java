/*
 * Drives the feedback screen end to end against the in-process shop server. A session is opened
 * for a known login, and the settings screen is started. The test then follows the 意见反馈 tap to
 * ProblemFeedbackActivity, picks a topic and feeds two photo paths back as the photo picker's
 * result. It fills the phone and content fields, submits, and checks the thank-you toast, that the
 * screen finishes, and the last feedback row the server stored for that user. GlobalHttpConfig.UID
 * and TID are static, so they are set before the first screen starts.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.server.ShopServer;
import com.tellazo.server.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import java.util.function.BooleanSupplier;

/** 意见反馈 from the settings: a topic, the phone, a text and two photos go up as one multipart form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProblemFeedbackActivityTest {

    @Test
    public void feedbackWithTwoPhotosReachesTheServer() throws IOException {
        AppRunner app = AppRunner.withServer();
        ShopState state = ShopServer.state();
        // Looks the login up first and registers it only when the lookup returns null, so the test
        // runs whether or not the server state already holds this user.
        ShopState.User user = state.userByLogin("13613130901");
        if (user == null) {
            user = state.register("13613130901");
        }
        ShopState.Session session = state.openSession(user);
        GlobalHttpConfig.UID = session.userLoginId;
        GlobalHttpConfig.TID = session.tid;
        app.start(SettingsActivity.class, new Intent());
        assertTrue(app.tap("意见反馈"));
        Activity screen = app.followNext();
        assertTrue(screen instanceof ProblemFeedbackActivity);

        // The topic labels appear only after the server answers, so the test waits for 配送问题 to be
        // rendered; an earlier tap would find no such text and fail the assert.
        settleUntil(app, () -> AppRunner.texts(screen).contains("配送问题"));
        assertTrue(app.tap("配送问题"));
        // The "+" tile opens the photo picker; it answers with two pictures.
        RecyclerView photos = (RecyclerView) screen.findViewById(R.id.rcl_problem_feedback);
        screen.findViewById(R.id.iv_add).performClick();
        // The click started the picker through the activity; that intent is taken back so the
        // result below is delivered as the answer to the same request.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo(screen, "door.jpg"));
        picked.add(photo(screen, "bottle.jpg"));
        // Hands the two file paths to the screen as if the picker had answered RESULT_OK under its
        // selected-photos key.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        app.settle();
        // Two photos give three adapter items, so the list holds one more entry than there are
        // photos.
        assertEquals(3, photos.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.edit_phone)).setText("13613130901");
        ((EditText) screen.findViewById(R.id.edit_content)).setText("奶箱门关不上");
        assertTrue(app.tap("提交"));
        // Submitting is asynchronous; the screen finishes only once the server has answered, so
        // the toast and row checks wait for that.
        settleUntil(app, screen::isFinishing);

        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        List<String[]> sent = state.feedback(user.userLoginId);
        // Only the newest row is compared, so earlier feedback from the same user does not matter;
        // the last field is 2, matching the two photos sent.
        assertArrayEquals(new String[]{"FB01", "13613130901", "奶箱门关不上", "2"}, sent.get(sent.size() - 1));
    }

    /**
     * Writes a few fixed bytes into the activity's cache directory and returns the absolute path,
     * which is the form the picker result carries.
     */
    private static String photo(Activity screen, String name) throws IOException {
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        return file.getAbsolutePath();
    }

    /** Lets the app run until {@code done} (answers from a busy server may take a while). */
    private static void settleUntil(AppRunner app, BooleanSupplier done) {
        // At most 20 settle rounds, stopping as soon as the condition holds; if it never does, the
        // final assert fails the test without a message.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            app.settle();
        }
        assertTrue(done.getAsBoolean());
    }
}
