/*
 * Adds a progress bar, vertically centred at the left, to the library's loading layout, and fills
 * in the pull, release and refreshing labels from string resources. The bar is hidden at
 * construction and by reset, and is shown only while refreshing.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.LoadingLayout;
import com.tellazo.personal.R;

/**
 * The app's pull-to-refresh header: the pull labels in Chinese and a spinner while refreshing.
 */
public class pulltorefreshHeaderView extends LoadingLayout {

    private final ProgressBar progressBar;

    public pulltorefreshHeaderView(Context context) {
        super(context);
        int size = getResources().getDimensionPixelSize(R.dimen.pull_header_progress_size);
        progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.START);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.pull_header_progress_margin);
        addView(progressBar, params);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.pull_header_height));
        setPullLabel(getResources().getString(R.string.pull_to_refresh_pull));
        setReleaseLabel(getResources().getString(R.string.pull_to_refresh_release));
        setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void refreshing() {
        super.refreshing();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        super.reset();
        // progressBar is assigned only after super(context) returns, so a reset reached during the
        // superclass constructor would find it null.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
