/*
 * Shows three promotional images on the home screen. Each image is tied to an ActivityContent
 * whose home index is "1", "2" or "3". On resume, until loaded is set, the fragment runs an
 * ActivitesLoadTask. The activities list and the ActivitesHandler returned by getHandler are
 * public for outside code. bindImageToSlot loads a slot's picture with the shared display options,
 * or hides the slot when nothing matches. A tap maps the view id to a home index, finds the first
 * matching activity and opens ShowWebViewActivity with its url.
 */
package com.tellazo.personal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.ActivityContent;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.brasarel.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import unnamed.ActivitesHandler;
import unnamed.ActivitesLoadTask;

public class ActivitesFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = ActivitesFragment.class.getSimpleName();
	/**
	 * Message codes defined for the handler: 1 when the list loads and 2 when it fails.
	 */
	public static final int MSG_GET_ACTIVITY_LIST_OK = 1;
	public static final int MSG_GET_ACTIVITY_LIST_FAILED = 2;

	/**
	 * Filled from outside; while it is null, no slot can be bound and taps open nothing.
	 */
	public List<ActivityContent> activities;

	private Context context;
	private ImageView firstImage;
	private ImageView secondImage;
	private ImageView thirdImage;
	private DisplayImageOptions displayOptions;
	private String url = null;

	/**
	 * Public flag that stops onResume from starting another load once it is set.
	 */
	public boolean loaded = false;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageListener = new AnimateFirstDisplayListener();

	public static ImageView getFirstImage(ActivitesFragment fragment) {

		return fragment.firstImage;
	}

	public static ImageView getSecondImage(ActivitesFragment fragment) {

		return fragment.secondImage;
	}

	public static ImageView getThirdImage(ActivitesFragment fragment) {

		return fragment.thirdImage;
	}

	private Handler handler = new ActivitesHandler(this);

	/**
	 * param1 is ignored, and no arguments are set.
	 */
	public static ActivitesFragment newInstance(String param1) {

		ActivitesFragment fragment = new ActivitesFragment();

		return fragment;
	}

	public ActivitesFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}

		// Uses the default product image for an empty URI or a failed load, caches on disk, scales
		// exactly, decodes as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and fades
		// images in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_product_img).showImageOnFail(R.drawable.default_product_img).resetViewBeforeLoading(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_activites, container, false);

		firstImage = (ImageView) rootView.findViewById(R.id.clear_search_btn);
		secondImage = (ImageView) rootView.findViewById(R.id.search_btn);
		// The three slots are looked up by these ids and mapped to home indexes 1, 2 and 3 in
		// onClick.
		thirdImage = (ImageView) rootView.findViewById(R.id.cart_title_layout);

		firstImage.setOnClickListener(this);
		secondImage.setOnClickListener(this);
		thirdImage.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!loaded) {
			// run() is called directly on the task, and this repeats on each resume until loaded
			// is true.
			new ActivitesLoadTask(this, getActivity()).run();
		}
	}

	/**
	 * Compares each activity's home index as a string, so index 2 matches "2". Every match loads
	 * into the same view, so the last matching activity's picture wins. A match with a null
	 * picture URL still counts as bound and keeps the slot visible. Returns true if any activity
	 * matched.
	 */
	public static boolean bindImageToSlot(ActivitesFragment fragment, final ImageView imageView, int index) {
		boolean bound = false;
		String indexStr = String.valueOf(index);

		if (imageView != null && fragment.activities != null) {
			for (ActivityContent activity : fragment.activities) {
				if (activity.getHomeIndex() != null && activity.getHomeIndex().equals(indexStr)) {
					String url = activity.getPicUrl();
					if (url != null) {
						fragment.imageLoader.displayImage(url, imageView, fragment.displayOptions, fragment.imageListener);
					}
					bound = true;
				}
			}
		}

		if (!bound) {
			// With no matching activity the slot is removed from the layout rather than left
			// empty.
			imageView.setVisibility(View.GONE);
		}

		return bound;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;

	}

	/**
	 * Returns the first activity whose home index equals the number as a string, or null when
	 * activities is null or nothing matches.
	 */
	private ActivityContent findActivityByIndex(int index) {
		ActivityContent matched = null;
		String indexStr = String.valueOf(index);

		if (activities != null) {
			for (ActivityContent activity : activities) {
				if (activity.getHomeIndex() != null && activity.getHomeIndex().equals(indexStr)) {
					matched = activity;
					break;
				}
			}
		}

		return matched;
	}

	@Override
	public void onClick(View v) {

		ActivityContent activity = null;

		// Each of the three image ids maps to a fixed home index; any other id leaves activity
		// null.
		switch (v.getId()) {
		case R.id.clear_search_btn:
			activity = findActivityByIndex(1);
			break;
		case R.id.search_btn:
			activity = findActivityByIndex(2);
			break;
		case R.id.cart_title_layout:
			activity = findActivityByIndex(3);
			break;
		}

		// A tap on a slot with no matching activity does nothing.
		if (activity != null) {
			url = activity.getUrl();

			Intent intent = new Intent();
			// Passes showType 2 together with the activity's URL to the web view screen.
			intent.putExtra("showType", 2);
			intent.putExtra("showURL", url);
			intent.setClass(getActivity(), ShowWebViewActivity.class);
			startActivity(intent);
			// Runs after startActivity to apply the slide transition to the new screen.
			UIUtil.slide2NextScreen(getActivity());
		}
	}

	public static Handler getHandler(ActivitesFragment fragment) {
		return fragment.handler;
	}

}
