/*
 * Shows ads in an image pager with a row of indicator dots, auto-scrolling unless in full-screen
 * mode. newInstance packs the list and mode into arguments, which onCreate reads back together
 * with any saved position. onCreateView then builds the adapter and pager from them. updateViews
 * swaps in a new list, rebuilds one dot per ad and restarts auto-scroll at an interval taken from
 * system params. A receiver registered between onStart and onStop restarts scrolling on the
 * scroll-interval broadcast.
 */
package com.tellazo.personal.activity.ad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.ViewPagerAdapter;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.entity.product.AdProduct;
import com.tellazo.personal.receiver.ReceiverAction;
import com.brasarel.utils.ui.ImageViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display advertisements in ViewPager
 */
public class AdViewPagerFragment extends Fragment {
    public static final String TAG = AdViewPagerFragment.class.getSimpleName();
    private Context context;
    private ImageViewPager viewPager; // 广告图片轮播控件
    private LinearLayout indicatorLayout;
    public static final String EXTRA_AD_LIST = "EXTRA_AD_LIST";
    public static final String EXTRA_IS_FULL_SCREEN = "EXTRA_IS_FULL_SCREEN";
    public static final String EXTRA_IMAGE_POSITION = "EXTRA_IMAGE_POSITION";

    private ViewPagerAdapter adapter;

    private DisplayImageOptions imageOptions; // 图片显示配置参数
    private LayoutInflater layoutInflater;

    public final static String STATE_POSITION = "STATE_POSITION";
    /**
     * Page shown first. It is set only in onCreate, from the arguments or saved state, and is not
     * updated when the page changes.
     */
    private int currentPosition = 0;
    private ArrayList<AdProduct> adList = new ArrayList<AdProduct>();
    /**
     * When true, resume, pause and the interval receiver leave auto-scroll alone.
     */
    boolean fullScreen = false;

    public static ImageViewPager getViewPager(AdViewPagerFragment context) {
        return context.viewPager;
    }

    public static ArrayList getAdList(AdViewPagerFragment context) {
        return context.adList;
    }

    public static AdViewPagerFragment newInstance(List<AdProduct> adProductList, boolean fullScreen) {
        AdViewPagerFragment fragment = new AdViewPagerFragment();
        Bundle args = new Bundle();
        // The cast requires the caller's list to be an ArrayList. Any other List implementation
        // throws ClassCastException here.
        args.putParcelableArrayList(EXTRA_AD_LIST, (ArrayList<? extends Parcelable>) adProductList);
        args.putBoolean(EXTRA_IS_FULL_SCREEN, fullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getActivity().getLayoutInflater();
        if (getArguments() != null) {
            Bundle args = getArguments();
            // newInstance never puts EXTRA_IMAGE_POSITION, so from that path the position defaults
            // to 0.
            currentPosition = args.getInt(EXTRA_IMAGE_POSITION, 0);
            adList = args.getParcelableArrayList(EXTRA_AD_LIST);
            fullScreen = args.getBoolean(EXTRA_IS_FULL_SCREEN);
        }

        if (savedInstanceState != null) {
            // A saved position overrides the argument, so the page is restored after recreation.
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Because the view is not reset before loading, the previous image stays until the new one
        // fades in over 300 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_product_img)
                .showImageOnFail(R.drawable.default_product_img)
                .resetViewBeforeLoading(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_ad_view_pager, container, false);

        indicatorLayout = (LinearLayout)convertView.findViewById(R.id.viewGroup);
        viewPager = (ImageViewPager) convertView.findViewById(R.id.viewPagerAD);

        // context is assigned in onAttach, which runs before onCreateView, so it is set here.
        adapter = new ViewPagerAdapter(context, adList, imageOptions, fullScreen);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.setScrollDurationFactor(1.2f);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener is attached after setCurrentItem, so the initial page reaches the dots
        // through this direct call.
        updateIndicator(currentPosition);
        return convertView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under STATE_POSITION, which onCreate reads back when the fragment is recreated.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the non-full-screen pager ties auto-scroll to resume and pause.
        if (viewPager != null && !fullScreen) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewPager != null && !fullScreen) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverAction.ADScrollIntervalAction);
        // Registered here and unregistered in onStop, so the receiver is live only while the
        // fragment is started.
        getActivity().registerReceiver(scrollIntervalReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(scrollIntervalReceiver);
    }

    /**
     * A null list is ignored. Otherwise one indicator is inflated per ad, attached false and then
     * added, and the dots are recoloured for currentPosition before the adapter gets the list.
     */
    public void updateViews(ArrayList<AdProduct> list) {
        if (list != null) {
            //notify data changed
            adList = list;
            if (adList != null) {
                int count = adList.size();
                indicatorLayout.removeAllViews();
                for (int index = 0; index < count; index++) {
                    View indicator = layoutInflater.inflate(
                            R.layout.view_ad_indicator,
                            indicatorLayout,
                            false);
                    indicatorLayout.addView(indicator);
                }
            }
            updateIndicator(currentPosition);
            adapter.updateViews(list);
            // Seconds are converted to milliseconds. For example, 3 gives 3000 ms, while 0 gives
            // 0, which is below 100 and is replaced with 2500.
            int interval = ResGetSystemParam.getInstance().getAdLastTime() * 1000;

            // 间隔过小时使用默认的2500ms
            if (interval < 100) {
                interval = 2500;
            }

            // Unlike onResume, this starts auto-scroll regardless of fullScreen.
            viewPager.startAutoScroll(interval);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateIndicator(int position) {
        // A dot is selected only when its index equals the position. With four dots and position
        // 2, the third dot is highlighted.
        int count = indicatorLayout.getChildCount();
        // 更新滑动指示条
        for (int index = 0; index < count; index++) {
            View indicator = indicatorLayout.getChildAt(index);
            int resId = index == position ?
                    R.drawable.shape_banner_selected_dot : R.drawable.shape_banner_unselected_dot;
            // getResources needs the fragment attached to an activity, so detached calls skip
            // recolouring.
            if (isAdded()) {
                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    indicator.setBackgroundDrawable(getResources().getDrawable(resId));
                } else {
                    indicator.setBackground(getResources().getDrawable(resId));
                }
            }
        }
    }

    /**
     * The interval comes from the system-param singleton, not the intent, with the same 100 ms
     * floor and 2500 ms fallback as updateViews.
     */
    private BroadcastReceiver scrollIntervalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ResGetSystemParam resGetSystemParam = ResGetSystemParam.getInstance();
            int interval = resGetSystemParam.getAdLastTime() * 1000;
            if (viewPager != null && !fullScreen) {
                viewPager.stopAutoScroll();
                viewPager.startAutoScroll(interval < 100 ? 2500: interval);
            }
        }
    };
}
