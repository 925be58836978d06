/*
 * Frame layout that wraps an inflated item layout holding an image and a progress bar, and exposes
 * both so callers can load an image and show progress. Measuring defers to FrameLayout, and each
 * layout pass logs its bounds before the normal layout.
 */
package com.tellazo.personal.activity.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tellazo.personal.R;
import com.brasarel.utils.DLog;

/**
 * 广告ViewPager图片项View，封装图片和加载进度控件
 */
public class ViewPagerItemView extends FrameLayout {

    private ImageView image;
    private ProgressBar progressBar;
    private static final String TAG = ViewPagerItemView.class.getSimpleName();

    public ViewPagerItemView(Context context) {
        this(context, null);
    }

    public ViewPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a null root, the item layout's own root layout params are dropped. addView then
        // gives it FrameLayout defaults, which match the parent in both directions.
        View convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_pager_item, null);

        image = (ImageView) convertView.findViewById(R.id.adContent);
        progressBar = (ProgressBar) convertView.findViewById(R.id.progress);

        addView(convertView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Logs whether the size changed and the four edges on every layout pass.
        DLog.d(TAG, "[onLayout] changed:" + (changed?"new size":"not change")
                + " left:" + left +
                " top:" + top +
                " right:" + right +
                " bottom:" + bottom);

        super.onLayout(changed, left, top, right, bottom);
    }

    public ImageView imageView() {
        return image;
    }

    public ProgressBar spinner() {
        return progressBar;
    }

    /**
     * Only the image's scale type changes. The progress bar is left as it is.
     */
    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }
}
