/*
 * Builds a start-up pager of five pages inflated from one item layout, with a row of dot
 * indicators under it. The activity passes itself to an adapter and a page-change listener, and
 * the static getters give code holding the activity read access to its private pages, dots, dot
 * container and image options.
 */
package com.tellazo.personal.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import unnamed.ViewPageStartAdapter;
import unnamed.ViewPageStartPageChangeListener;

public class ViewPageStartActivity extends Activity {
	private ViewPager viewPager;

	private ArrayList<View> pageViews;

	private ImageView dotImage;

	private ImageView[] dotImages;

	private ViewGroup rootView;
	private ViewGroup dotContainer;

	// 用于显示图片的配置对象
	private DisplayImageOptions imageOptions;
	// 用于显示图片的ImageLoader对象
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Static accessors expose private fields to any code that is handed this activity instance.
	 */
	public static ArrayList getPageViews(ViewPageStartActivity context) {
		return context.pageViews;
	}

	public static ImageView[] getDotImages(ViewPageStartActivity context) {
		return context.dotImages;
	}

	public static ViewGroup getDotContainer(ViewPageStartActivity context) {
		return context.dotContainer;
	}

	public static DisplayImageOptions getImageOptions(
			ViewPageStartActivity context) {
		return context.imageOptions;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.view_page_start_item, null));
		pageViews.add(inflater.inflate(R.layout.view_page_start_item, null));
		pageViews.add(inflater.inflate(R.layout.view_page_start_item, null));
		pageViews.add(inflater.inflate(R.layout.view_page_start_item, null));
		pageViews.add(inflater.inflate(R.layout.view_page_start_item, null));

		// Sized to the page count, five here, before the loop below fills it.
		dotImages = new ImageView[pageViews.size()];

		// 加载小圆点按钮
		rootView = (ViewGroup) inflater.inflate(
				R.layout.activity_view_page_start, null);
		dotContainer = (ViewGroup) rootView.findViewById(R.id.dot_container);

		// 加载ViewPage
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

		// The bound stops one short of the page count, so five pages give four dots at indices 0
		// to 3.
		for (int i = 0; i < pageViews.size() - 1; i++) {
			dotImage = new ImageView(ViewPageStartActivity.this);
			// Plain ViewGroup.LayoutParams take raw pixels, so each dot is 20 by 20 px with 20 px
			// padding on the left and right.
			dotImage.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			dotImage.setPadding(20, 0, 20, 0);
			dotImages[i] = dotImage;
			// The first dot starts selected because the pager opens on page 0.
			if (i == 0) {
				// 默认选中的第一张图片
				dotImages[i].setBackgroundResource(R.drawable.guide_dot_selected);
			} else {
				dotImages[i].setBackgroundResource(R.drawable.guide_dot_normal);
			}
			// 小圆点按钮 添加到 布局器当中
			dotContainer.addView(dotImages[i]);
		}
		// The root is set as the content view only after the dots are added to its container.
		setContentView(rootView);

		// 给ViewPage设置adapter
		viewPager.setAdapter(new ViewPageStartAdapter(this));
		viewPager.setOnPageChangeListener(new ViewPageStartPageChangeListener(
				this));

		// An empty URI and a failed load both fall back to the default product image, and RGB_565
		// stores 2 bytes per pixel instead of 4 for ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_product_img)
				.showImageOnFail(R.drawable.default_product_img)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();

	}

}
