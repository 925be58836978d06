/*
 * Builds one page view per image URL and adds a matching dot for each. A carousel entry with a
 * play URL becomes a video player, and every other entry becomes a Glide-loaded image. The
 * PagerAdapter only attaches and detaches those prebuilt views. A main-thread Handler re-posts an
 * auto-advance Runnable every delayTime milliseconds while there is more than one page. Selecting
 * a page recolours the dots and pauses the video page when another page is shown. setCarousels
 * must come before setImages, because setImages reads the carousel list to find video entries and,
 * when given no URLs, to build them.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's top carousel: pages on a ViewPager that advance on their own, with a row of
 * dots. A carousel entry with play info is a video page (its image is the cover); the others are
 * images. A tap on an image page reports its position to the OnBannerClickListener.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<View> pages = new ArrayList<>();
    /**
     * Bound to the main looper, so the auto-advance Runnable touches the ViewPager on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ItemPages> carousels;
    private OnBannerClickListener listener;
    private int delayTime;
    /** The player of the video page, if the carousel has one. */
    private AliyunVodPlayerView mAliyunVodPlayerView;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With one page or none, the Runnable stops re-posting itself, and the loop ends
            // there.
            if (pages.size() > 1) {
                // Wraps from the last page back to the first; e.g. with 3 pages the current item
                // goes 0, 1, 2, 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        // Delay between automatic page turns in milliseconds: 4000 unless the layout sets
        // banner_delay_time.
        delayTime = a.getInt(R.styleable.Banner_banner_delay_time, 4000);
        a.recycle();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = DensityUtil.dp2px(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The carousel entries behind the images, by position: they tell the video pages, and their
     * images are shown when setImages gets none.
     */
    public void setCarousels(List<ItemPages> carousels) {
        this.carousels = carousels;
    }

    public void setImages(String[] imagesUrl) {
        // A null or empty URL array falls back to the carousel images, one per entry, each passed
        // through AppLocalUtils.getFullImgUrl.
        if ((imagesUrl == null || imagesUrl.length == 0) && carousels != null) {
            imagesUrl = new String[carousels.size()];
            for (int i = 0; i < imagesUrl.length; i++) {
                imagesUrl[i] = AppLocalUtils.getFullImgUrl(carousels.get(i).getImgUrl());
            }
        }
        // With no URLs and no carousels, the current pages, dots and timer are left as they are.
        if (imagesUrl == null) {
            return;
        }
        // The pending turn is cancelled first, so the old loop cannot run against the page list
        // being rebuilt.
        handler.removeCallbacks(autoPlay);
        pages.clear();
        indicator.removeAllViews();
        // Cleared so that a rebuilt carousel without video does not keep pausing a player from an
        // earlier list.
        mAliyunVodPlayerView = null;
        for (int i = 0; i < imagesUrl.length; i++) {
            final int position = i;
            // Carousel entries are matched to URLs by index; URLs beyond the end of the carousel
            // list always become images.
            ItemPages.PlayInfo playInfo = carousels != null && i < carousels.size() ? carousels.get(i).getPlayInfo() : null;
            if (playInfo != null && playInfo.getPlayURL() != null) {
                // If several entries have play info, only the last player stays in
                // mAliyunVodPlayerView, which is the one onPageSelected pauses and the getter
                // returns.
                mAliyunVodPlayerView = new AliyunVodPlayerView(getContext());
                mAliyunVodPlayerView.setCoverUri(imagesUrl[i]);
                AliyunLocalSource.AliyunLocalSourceBuilder source = new AliyunLocalSource.AliyunLocalSourceBuilder();
                // The play URL is passed through AppLocalUtils.decrypt2 before it becomes the
                // player's source.
                source.setSource(AppLocalUtils.decrypt2(playInfo.getPlayURL()));
                mAliyunVodPlayerView.setLocalSource(source.build());
                pages.add(mAliyunVodPlayerView);
                addDot();
                // Video pages get no click listener, so only image pages report taps.
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(imagesUrl[i])
                    .placeholder(R.drawable.shape_home_top_placeholder)
                    .error(R.drawable.shape_home_top_placeholder)
                    .into(imageView);
            // position is the index in the URL array, which is also the page index and the dot
            // index.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(v, position);
                    }
                }
            });
            pages.add(imageView);
            addDot();
        }
        // A fresh adapter each time makes the ViewPager drop the old pages.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0);
        // Called directly, so the dots get their colours right away whether or not the pager
        // reports a selection for item 0.
        onPageSelected(0);
        if (pages.size() > 1) {
            handler.postDelayed(autoPlay, delayTime);
        }
    }

    private void addDot() {
        View dot = new View(getContext());
        int size = DensityUtil.dp2px(6);
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(size, size);
        dotLp.leftMargin = dotLp.rightMargin = size / 2;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // The oval gets no colour here; onPageSelected sets it to either the selected or the
        // normal colour.
        dot.setBackground(shape);
        indicator.addView(dot, dotLp);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public AliyunVodPlayerView getmAliyunVodPlayerView() {
        return mAliyunVodPlayerView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so that no turn is posted to a detached pager.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A video left behind stops playing.
        if (mAliyunVodPlayerView != null && pages.indexOf(mAliyunVodPlayerView) != position) {
            mAliyunVodPlayerView.pause();
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Every dot's background is the GradientDrawable made in addDot, so the cast holds and
            // each dot can be coloured on its own.
            GradientDrawable shape = (GradientDrawable) indicator.getChildAt(i).getBackground();
            shape.setColor(getResources().getColor(i == position
                    ? R.color.banner_indicator_selected : R.color.banner_indicator_normal));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The adapter never creates views: it attaches the prebuilt view and returns that same
            // view as the page key, which isViewFromObject compares by identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
