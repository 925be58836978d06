/*
 * Rates a paid order from its detail screen, attaches a photo through a faked picker result, and
 * checks that the photo's bytes reach the server. The default time zone is set to Shanghai before
 * each test and restored after it. The upload is found under a path built from the id that the
 * success screen receives.
 */
package com.tellazo.personal.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellazo.personal.AppRunner;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.HttpReqBody.GetEncourageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TimeZone;

import me.iwf.photopicker.PhotoPicker;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Evaluating the milkman and the milk of a paid order from its detail, with a photo that goes up to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EvaluateActivityTest {
    /**
     * Holds the default time zone from before the test, restored by back().
     */
    private TimeZone zone;

    @Before
    public void inShanghai() {
        // OwnOrders.inShanghai returns the zone it replaced, which is kept here so it can be
        // restored.
        zone = OwnOrders.inShanghai();
    }

    @After
    public void back() {
        // Restoring the zone keeps the Shanghai setting from leaking into later tests in the same
        // process.
        TimeZone.setDefault(zone);
    }

    @Test
    public void anEvaluationWithAPhotoIsSubmittedAndThePhotoUploaded() throws Exception {
        AppRunner app = AppRunner.withServer();
        String orderId = OwnOrders.paidOrder();
        OrderDetailActivity detail = app.start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        app.settle(1000);
        assertTrue(app.tap("评价"));
        EvaluateActivity evaluate = app.await(EvaluateActivity.class, 3);
        assertNotNull(evaluate);
        app.settle(1000);

        ((ViewGroup) evaluate.findViewById(R.id.rt_bar_service_quality)).getChildAt(4).performClick();
        app.settle();
        assertTrue(app.tap("风雨无阻"));
        evaluate.findViewById(R.id.rd_btn_evaluate_good).performClick();
        app.settle();
        assertTrue(app.tap("新鲜"));

        // The photo picker answers with one photo from the phone.
        byte[] photo = "a photo of the milk box".getBytes(StandardCharsets.UTF_8);
        File file = File.createTempFile("milkbox", ".jpg");
        Files.write(file.toPath(), photo);
        RecyclerView photos = (RecyclerView) evaluate.findViewById(R.id.grid_evaluate_milk_man);
        // The first cell of the photo grid holds the add button that starts the picker.
        assertTrue(photos.getChildAt(0).findViewById(R.id.iv_add).performClick());
        Intent picker = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getAbsolutePath());
        shadowOf(evaluate).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
        app.settle();

        assertTrue(app.tap("提交评价"));
        EvaluateSuccessActivity done = app.await(EvaluateSuccessActivity.class, 3);
        assertNotNull(AppRunner.texts(evaluate).toString(), done);
        app.settle(1000);
        // The id in the GetEncourageInfo extra names the folder the server stores the milkman
        // photo under.
        String id = ((GetEncourageInfo) done.getIntent().getSerializableExtra("getEncourageInfo")).id;
        byte[] uploaded = null;
        // The upload may finish after the success screen shows, so the file is polled every 100 ms
        // for up to 50 tries, about 5 s.
        for (int i = 0; i < 50 && uploaded == null; i++) {
            Thread.sleep(100);
            uploaded = get("/upload/milkman/" + id + "/1.jpg");
        }
        assertArrayEquals(photo, uploaded);
    }

    /**
     * Fetches a path from the test server. It returns the body on HTTP 200 and null otherwise, so
     * the poll above keeps trying. The response is closed by try-with-resources.
     */
    static byte[] get(String path) throws Exception {
        Request request = new Request.Builder().url(GlobalHttpConfig.SERVER_ROOT + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code() == 200 ? response.body().bytes() : null;
        }
    }
}
