/*
 * Shows one product image full screen and closes on the first touch release. onCreate builds a
 * plain ImageView showing the default product image, reads the URI from the "image_uri" extra and,
 * when one is present, loads it into the view with memory and disk caching. The default image
 * stays while loading, for an empty URI and when loading fails.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageZoonActivity extends Activity {

    ImageView imageView;
    String imageUri;
    Bitmap bitmap = null;
    boolean imageLoaded = false;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the imageview to display
        imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.default_product_img);
        setContentView(imageView);
        imageUri = getIntent().getStringExtra("image_uri");
        // FIT_CENTER scales the whole image to fit the screen while keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_product_img) // resource or drawable
		.showImageForEmptyUri(R.drawable.default_product_img) // resource or drawable
		.showImageOnFail(R.drawable.default_product_img) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		if (imageUri != null)
			imageLoader.displayImage(imageUri, imageView, displayOptions, loadingListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger lift closes the screen; the event still goes on to the default handling.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            finish();
        }
        return super.onTouchEvent(event);
    }
}
