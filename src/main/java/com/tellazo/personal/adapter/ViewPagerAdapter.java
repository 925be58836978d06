/*
 * Supplies ViewPager pages for advertisement images. Each page is a ViewPagerItemView whose image
 * is loaded by the shared ImageLoader, with the page's spinner passed to the loading listener. In
 * full-screen mode the image is stretched to the display size and its click listener gets no
 * position; otherwise each page's listener gets its position. The page view itself is the key
 * object, so isViewFromObject and destroyItem work on it directly. updateViews refills the list in
 * place and notifies the pager, and no page state is saved.
 */
package com.tellazo.personal.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tellazo.personal.activity.ad.ViewPagerItemView;
import com.tellazo.personal.entity.product.AdProduct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdClickListener;
import unnamed.AdImageLoadingListener;
import unnamed.FullScreenAdClickListener;

/**
 * Description : ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

    private static final String TAG = ViewPagerAdapter.class.getSimpleName();
    private Context context;

    private ArrayList<AdProduct> adProducts = new ArrayList<AdProduct>();
    // 显示图片选项
    private DisplayImageOptions displayOptions;
    // 默认的ImageLoader
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    // 广告图是否填充整个空间
    boolean fullScreen = false;

    /**
     * 构造函数
     *
     * @param context        上下文
     * @param adProducts    数据源
     * @param displayOptions 显示图片选项
     */
    public ViewPagerAdapter(Context context, ArrayList<AdProduct> adProducts,
                            DisplayImageOptions displayOptions, boolean fullScreen) {
        super();
        this.context = context;
        // A null list leaves the empty list made at the field, so adProducts is never null. A
        // non-null list is kept by reference, not copied.
        if (adProducts != null) {
            this.adProducts = adProducts;
        }
        this.displayOptions = displayOptions;
        this.fullScreen = fullScreen;
    }

    // 供外部的监听器访问内部状态
    public static Context getContext(ViewPagerAdapter adapter) {
        return adapter.context;
    }

    public static ArrayList getAdProducts(ViewPagerAdapter adapter) {
        return adapter.adProducts;
    }

    @Override
    public int getCount() {
        return (adProducts != null) ? adProducts.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so plain equality identifies it.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @SuppressLint("NewApi")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPagerItemView imageLayout = new ViewPagerItemView(context);

        final ProgressBar spinner = imageLayout.spinner();
        final ImageView imageView = imageLayout.imageView();
        // 广告填充屏幕时调整广告图和屏幕大小一致
        if (fullScreen) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            int width;
            int height;
            // 广告大小和屏幕大小一致
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            // Display.getSize needs API 13; older versions fall back to getWidth and getHeight.
            if (android.os.Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                display.getSize(size);
                width = size.x;
                height = size.y;
            } else {
                width = display.getWidth();
                height = display.getHeight();
            }

            // The existing layout params are changed in place, so the image view must already have
            // params from ViewPagerItemView.
            lp.width = width;
            lp.height = height;

            // FIT_XY stretches the image to exactly width by height without keeping its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 设置可填充屏幕

            imageView.setOnClickListener(new FullScreenAdClickListener(this));
        } else {
            imageView.setOnClickListener(new AdClickListener(this, position));

        }

        // 设置图片
        String imageUrl = adProducts.get(position).getImageUrl();
        this.imageLoader.displayImage(imageUrl, imageView, displayOptions,
                new AdImageLoadingListener(this, spinner));
        // Added at index 0 of the container, and the same view is returned as the page's key
        // object.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves nothing, and restoreState above ignores its input to match.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * 更新ViewPager所有页面-自定义方法
     *
     * @param products 数据源
     */
    public void updateViews(List<AdProduct> products) {
        if (products != null) {
            // Clearing and refilling keeps the same list object: the one passed to the constructor
            // when that was non-null, so the caller's list changes too. A null argument leaves
            // everything as it was.
            adProducts.clear();
            adProducts.addAll(products);
            this.notifyDataSetChanged();
        }
    }

}
