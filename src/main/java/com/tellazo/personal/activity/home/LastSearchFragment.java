/*
 * Shows a list of strings through LastSearchListAdapter for the search screen. newInstance stores
 * the list type and the category-change flag as arguments, and onCreate reads them back. The host
 * pushes data through sendData or changeType. Each call copies the strings into this fragment's
 * own list and builds a new adapter. Type 2 shows the list without item clicks; other types
 * install an ItemClickListener. A product returned under request code 4 is relayed back through
 * the host activity.
 */
package com.tellazo.personal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.LastSearchListAdapter;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;

public class LastSearchFragment extends Fragment implements LastSearchActivity.OnMainListener {
	public final static String TAG = LastSearchFragment.class.getSimpleName();
	
	private Context context;
	private ListView listView;
	private  LastSearchListAdapter adapter;
	private static String TYPE_ARG_KEY = "current_type";
	private int listType;
 	/**
 	 * Set only by sendData and read in onCreateView to choose adapter type 2 or 1.
 	 */
 	private boolean showAsSearchMode ;
 	public boolean categoryChangeMode = false;
 	
	/**
	 * Owned by this fragment; changeType copies data into it, so the caller's list can change
	 * without affecting what is shown.
	 */
	private List<String> recentList = new ArrayList<String>(); 

	public static List<String> getRecentList(LastSearchFragment fragment) {
		return fragment.recentList;
	}

	public static LastSearchFragment newInstance(int type, boolean categoryChangeMode) {
    	LastSearchFragment f = new LastSearchFragment();

        Bundle args = new Bundle();
        args.putInt(TYPE_ARG_KEY, type);
        args.putBoolean("category_change_product_mode", categoryChangeMode);
        f.setArguments(args);

        return f;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        if (getArguments() != null) {
            listType = getArguments().getInt(TYPE_ARG_KEY);
            categoryChangeMode = getArguments().getBoolean("category_change_product_mode");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_last_search, container, false);
		listView = (ListView) view.findViewById(R.id.last_search_list);
		listView.setDivider(null);
		// If sendData arrives before the view exists, changeType only fills recentList and this
		// flag. The view built here still shows that data.
		if (showAsSearchMode) {
			adapter = new LastSearchListAdapter(getActivity(), recentList, 2, this.categoryChangeMode);
		} else {
			adapter = new LastSearchListAdapter(getActivity(), recentList, 1, this.categoryChangeMode);
		}
		// Clicks depend on the argument type, while the adapter type depends on showAsSearchMode.
		// The two can differ until changeType runs.
		if (listType == 1) {
			listView.setOnItemClickListener(new ItemClickListener(this, (byte) 0));
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		return view;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }	

	/**
	 * Clears and refills recentList before any view check, so the data survives even with no view.
	 * Example: type 2 removes the click listener, and type 1 adds one back.
	 */
	public void changeType(int type, List<String> data) {
		recentList.clear();
		recentList.addAll(data);
		if (listView != null ) {
			adapter = new LastSearchListAdapter(getActivity(), recentList, type, this.categoryChangeMode);
			listView.setAdapter(adapter);
			if (type == 2) {
				listView.setDividerHeight(0);
				listView.setOnItemClickListener(null);
			} else {
				listView.setDividerHeight(0);
				listView.setOnItemClickListener(new ItemClickListener(this, (byte) 0));
			}
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void sendData(int type, ArrayList<String> data) {
		if (type == 2 ) {
			this.showAsSearchMode = true;
		}else {
			this.showAsSearchMode = false;
		}
		changeType(type, data);
	}
	
	/**
	 * Handles request code 4 when this fragment started the result screen. It passes the product
	 * to the host activity's result and finishes the host.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			Log.d(TAG, "onActivityResult");
			OrderProductItem item = (OrderProductItem) data.getParcelableExtra("product");
			Intent intent = new Intent();
			intent.putExtra("product", item);
			getActivity().setResult(getActivity().RESULT_OK, intent);
			getActivity().finish();
			UIUtil.slide2PreviousScreen(getActivity());
		}
	}
}
