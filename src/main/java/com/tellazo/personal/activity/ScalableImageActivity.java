/*
 * Shows a local image file full screen with pinch zoom and panning, taking the file path from the
 * simple string extra; tapping the image closes the activity.
 */
package com.tellazo.personal.activity;

import android.net.Uri;
import android.view.View;

import com.tellazo.personal.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * 功  能：大图显示
 */
public class ScalableImageActivity extends BaseActivity {
    private SubsamplingScaleImageView mScaleImageView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scalable_image);

        mScaleImageView = (SubsamplingScaleImageView)findViewById(R.id.scale_image_view);
        mScaleImageView.setZoomEnabled(true);
        mScaleImageView.setPanEnabled(true);

    }

    @Override
    protected void initData() {
        mScaleImageView.setDebug(false);
        String resource = getSimpleExtraString();
        // The extra is treated as a file path, not a URI string; a null value makes new File throw
        // NullPointerException.
        mScaleImageView.setImage(ImageSource.uri(Uri.fromFile(new File(resource))));
    }

    @Override
    protected void initListener() {
        mScaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
