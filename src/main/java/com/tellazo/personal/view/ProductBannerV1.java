/*
 * A ViewPager, a row of dot views and a text counter are stacked in one FrameLayout. setImages
 * fills all three from the URL array and starts autoPlay, which moves the pager one page on and
 * reposts itself. The banner listens to its own pager, so every page change, by swipe or by
 * autoPlay, reaches showIndicator through onPageSelected. images is the one array read by the
 * adapter, the runnable and the indicator, and only setImages replaces it. Detaching from the
 * window stops the advance.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.DensityUtil;

/**
 * Product image banner: the images on a ViewPager that advances by itself every delayTime ms
 * (wrapping round), with an indicator at the bottom.
 * Indicator styles: 0 none, 1 dots, 2 "current/total". Indicator gravity: 5 left, 6 centre,
 * 7 right.
 */
public class ProductBannerV1 extends FrameLayout implements ViewPager.OnPageChangeListener {

    public static final int STYLE_NONE = 0;
    public static final int STYLE_CIRCLE = 1;
    public static final int STYLE_NUM = 2;
    public static final int GRAVITY_LEFT = 5;
    public static final int GRAVITY_CENTER = 6;
    public static final int GRAVITY_RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private final TextView numIndicator;
    /**
     * Never null: it starts empty and setImages turns null into an empty array, so the length
     * checks elsewhere need no null test.
     */
    private String[] images = new String[0];
    private int delayTime = 3000;
    private int bannerStyle = STYLE_CIRCLE;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // Runs only with two or more images; e.g. with 3 images on page 2, (2+1)%3 = 0 wraps
            // back to the first. With fewer it does not repost, so the loop ends.
            if (images.length > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.length);
                // delayTime is read at each post, so setDelayTime takes effect from the next step
                // onward.
                postDelayed(this, delayTime);
            }
        }
    };

    public ProductBannerV1(Context context) {
        this(context, null);
    }

    public ProductBannerV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        // The pager is added first so the indicators, added after it, are drawn on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int margin = DensityUtil.dp2px(8);
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.setMargins(margin, margin, margin, margin);
        addView(dots, dotsParams);
        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setBackgroundColor(0x66000000);
        numIndicator.setPadding(margin, 0, margin, 0);
        // A copy of dotsParams gives the counter the same bottom-centre spot and margins in its
        // own object, so setIndicatorGravity can change each one; showIndicator keeps at most one
        // of them visible.
        addView(numIndicator, new LayoutParams(dotsParams));
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setIndicatorGravity(int gravity) {
        // Any value other than GRAVITY_LEFT or GRAVITY_RIGHT centres the indicator; it always
        // stays at the bottom.
        int horizontal = gravity == GRAVITY_LEFT ? Gravity.LEFT
                : gravity == GRAVITY_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        for (View v : new View[]{dots, numIndicator}) {
            LayoutParams params = (LayoutParams) v.getLayoutParams();
            params.gravity = Gravity.BOTTOM | horizontal;
            v.setLayoutParams(params);
        }
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        // Refreshes visibility at once for the current page, so the style can be set before or
        // after setImages.
        showIndicator(viewPager.getCurrentItem());
    }

    /**
     * Shows the images from the first one and restarts the automatic advance.
     */
    public void setImages(String[] imageUrls) {
        images = imageUrls == null ? new String[0] : imageUrls;
        // Cancels a pending advance, so calling setImages again does not leave two loops running.
        removeCallbacks(autoPlay);
        dots.removeAllViews();
        // One 6 dp square per image, with half-size margins on each side, so dots are 6 dp apart;
        // showIndicator gives them their colour.
        int size = DensityUtil.dp2px(6);
        for (int i = 0; i < images.length; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, params);
        }
        // A fresh adapter makes the pager rebuild its pages from the new array instead of keeping
        // the old ones.
        viewPager.setAdapter(new ImageAdapter());
        viewPager.setCurrentItem(0);
        // Called directly because onPageSelected may not fire when the pager is already on page 0.
        showIndicator(0);
        if (images.length > 1) {
            postDelayed(autoPlay, delayTime);
        }
    }

    private void showIndicator(int position) {
        // Dots show only for STYLE_CIRCLE with at least two images, the counter only for STYLE_NUM
        // with at least one (e.g. "1/1"); STYLE_NONE or any other value hides both.
        dots.setVisibility(bannerStyle == STYLE_CIRCLE && images.length > 1 ? VISIBLE : GONE);
        numIndicator.setVisibility(bannerStyle == STYLE_NUM && images.length > 0 ? VISIBLE : GONE);
        // Positions are 0-based, hence the +1; the text is set even while hidden so it is right
        // when the style changes.
        numIndicator.setText((position + 1) + "/" + images.length);
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot gets its own drawable so colours don't share state: the current dot is
            // opaque white, the others half-transparent white, all with a faint dark outline.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            circle.setStroke(1, 0x33000000);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the runnable from reposting while off screen; only setImages starts it again.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is a new ImageView that Glide loads from the URL, showing the placeholder
         * until then; the view itself is the key object that isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(images[position])
                    .placeholder(R.mipmap.product_default_x).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager has dropped out of its kept range.
            container.removeView((View) object);
        }
    }
}
