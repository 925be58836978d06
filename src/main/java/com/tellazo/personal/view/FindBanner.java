/*
 * Image carousel built on a ViewPager, with a current/total counter. Each page is an image loaded
 * by Glide, with a bold single-line title pinned to its bottom. setImages builds the pages into
 * the fls list and installs a new adapter over it. The adapter serves pages from that list by
 * position, and the page-change callback keeps the counter in step. Taps on a page are passed,
 * with the page's position, to an optional OnBannerClickListener.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.DensityUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FindBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private Context context;
    private TextView numIndicatorCurrent, numIndicatorTotal;
    private ViewPager viewPager;
    /**
     * Page total shown after the slash. setImages sets it and onPageSelected reads it.
     */
    private int count;
    /**
     * Prebuilt page views, one per image. The adapter adds and removes these same instances and
     * does not create pages of its own.
     */
    private List<FrameLayout> fls;
    private OnBannerClickListener listener;

    public FindBanner(Context context) {
        this(context, null);
    }

    public FindBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindBanner(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        fls = new ArrayList<FrameLayout>();
        initView(context, attrs);
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Banner);
        typedArray.recycle();
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_find_banner, this, true);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        numIndicatorTotal = (TextView) view.findViewById(R.id.numIndicator_total);
        numIndicatorCurrent = (TextView) view.findViewById(R.id.numIndicator_current);

        handleTypedArray(context, attrs);
    }

    public void setImages(String[] imagesUrl, String[] titles) {
        // Rejects a null or empty image array, or a title array of a different length, and leaves
        // the current pages unchanged. titles must be non-null whenever imagesUrl is non-empty,
        // because its length is read.
        if (imagesUrl == null || imagesUrl.length <= 0 || imagesUrl.length != titles.length)
            return;
        this.count = imagesUrl.length;
        fls.clear();
        for (int i = 0; i < imagesUrl.length; i++) {
            FrameLayout layout = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Glide loads the image into the view asynchronously, and a failed load shows
            // newactivity_default.
            Glide.with(context).load(imagesUrl[i])
                    .error(R.mipmap.newactivity_default)
                    .into(imageView);
            TextView textView = getDefultTextView(context);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(titles[i]);
            layout.addView(imageView);
            layout.addView(textView);
            fls.add(layout);
        }
        numIndicatorCurrent.setText("1");
        numIndicatorTotal.setText("/" + imagesUrl.length);
        // Resets the counter to the first page, to match setData moving the pager to item 0.
        setData();
    }

    private TextView getDefultTextView(Context context) {
        TextView textView = new TextView(context);
        // Full width, wrapped height and bottom gravity place the title as a strip along the
        // bottom of the image.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        textView.setLayoutParams(lp);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(10), DensityUtil.dp2px(16), DensityUtil.dp2px(12));
        textView.setSingleLine(true);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 16sp.
        textView.setTextSize(2, 16);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.shape_find_banner_text_bg);
        return textView;
    }

    private void setData() {
        // A fresh adapter on each call makes the pager drop its old pages and read the rebuilt fls
        // list.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(0);
        // The page margin is in pixels: 30 between adjacent pages.
        viewPager.setPageMargin(30);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new CustomTransformer());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // ViewPager positions start at 0, so page index 2 shows as 3 of count.
        numIndicatorCurrent.setText("" + (pos + 1));
        numIndicatorTotal.setText("/" + count);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return fls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      final int position) {
            // The same FrameLayout instance is returned as the page key, and isViewFromObject
            // compares keys by identity.
            container.addView(fls.get(position));
            FrameLayout view = fls.get(position);
            // The listener field is read at click time and the captured position is the page
            // index, so a listener registered later still receives taps.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(v, position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page from the pager but keeps it in fls, so it can be added again when
            // the user scrolls back.
            container.removeView((View) object);
        }

        /**
         * 刷新界面
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it destroys and re-creates all of them.
            return POSITION_NONE;
        }
    }
}
