/*
 * Ties a pager page's spinner to the image loader's callbacks. The spinner shows when loading
 * starts and hides when loading fails or completes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tellazo.personal.adapter.ViewPagerAdapter;

/**
 * Shows the page's spinner while its ad picture loads.
 */
public class AdImageLoadingListener extends SimpleImageLoadingListener {
    private final ViewPagerAdapter adapter;
    private final ProgressBar spinner;

    public AdImageLoadingListener(ViewPagerAdapter adapter, ProgressBar spinner) {
        this.adapter = adapter;
        this.spinner = spinner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The spinner is hidden on failure as well, so a broken image does not leave it spinning.
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        spinner.setVisibility(View.GONE);
    }
}
