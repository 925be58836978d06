// Stand-in for PhotoPicker's picking and preview screens: a list of photos, each with a check box;
// "完成" returns the checked paths under PhotoPicker.KEY_SELECTED_PHOTOS, back returns nothing.
// Picking lists the photos picked before (checked) and then the device's images, with at most
// the photo count checked; preview lists the photos it is given, scrolled to the current one.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    static final String EXTRA_PHOTOS = "photos", EXTRA_MAX_COUNT = "max_count", EXTRA_PREVIEW = "preview",
            EXTRA_CURRENT = "current";

    private final ArrayList<String> checked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> given = intent.getStringArrayListExtra(EXTRA_PHOTOS);
        if (given != null) {
            checked.addAll(given);
        }
        List<String> photos = new ArrayList<>(checked);
        if (!intent.getBooleanExtra(EXTRA_PREVIEW, false)) {
            addDeviceImages(photos);
        }
        final int maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        int thumbSize = (int) (64 * getResources().getDisplayMetrics().density);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String path : photos) {
            LinearLayout row = new LinearLayout(this);
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(new File(path)).into(thumb);
            row.addView(thumb, new LinearLayout.LayoutParams(thumbSize, thumbSize));
            CheckBox box = new CheckBox(this);
            box.setText(new File(path).getName());
            box.setChecked(checked.contains(path));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (!isChecked) {
                        checked.remove(path);
                    } else if (checked.size() < maxCount) {
                        checked.add(path);
                    } else {
                        // When the limit is reached, this stub just unchecks the box again and
                        // shows nothing, unlike the picker library, which shows a toast naming the
                        // maximum count.
                        button.setChecked(false);
                    }
                }
            });
            row.addView(box);
            list.addView(row);
        }
        final ScrollView scroll = new ScrollView(this);
        scroll.addView(list);

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, checked));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done);
        setContentView(root);

        final int current = intent.getIntExtra(EXTRA_CURRENT, 0);
        if (current > 0 && current < list.getChildCount()) {
            final View currentRow = list.getChildAt(current);
            scroll.post(new Runnable() {
                @Override
                public void run() {
                    scroll.scrollTo(0, currentRow.getTop());
                }
            });
        }
    }

    /** The paths of the device's images, newest first, that are not listed yet. */
    private void addDeviceImages(List<String> photos) {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && !photos.contains(path)) {
                photos.add(path);
            }
        }
        cursor.close();
    }
}
