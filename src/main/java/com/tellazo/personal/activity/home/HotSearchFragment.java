/*
 * Inflates the fragment_hot_search layout and stores its host activity as a context when attached;
 * it holds no data and sets no listeners.
 */
package com.tellazo.personal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;

public class HotSearchFragment extends Fragment {

	public static final String TAG = HotSearchFragment.class.getSimpleName();
	private Context context;

	/**
	 * param1 is ignored, and no arguments are set.
	 */
	public static HotSearchFragment newInstance(String param1) {

		HotSearchFragment fragment = new HotSearchFragment();

		return fragment;
	}

	public HotSearchFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passes false for attachToRoot because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_hot_search, container, false);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;

	}

}
