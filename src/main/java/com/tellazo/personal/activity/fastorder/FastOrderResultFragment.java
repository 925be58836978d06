/*
 * Shows the products of a fast order in an expandable list, with a price and score footer. The
 * order arrives in the fragment arguments. onCreateView builds the list from the order's products.
 * onStart calls WebService.loadOrderPreviewInfo with a FastOrderResultHandler on every start until
 * markLoaded sets orderLoaded. refreshView re-renders the list and footer from the order field.
 */
package com.tellazo.personal.activity.fastorder;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.FastOrderProductExpandableListAdapter;
import com.tellazo.personal.adapter.ProductExpandableListAdapter;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.WebService;
import com.tellazo.personal.util.Utils;
import com.tellazo.personal.util.ui.view.ScoreAmountView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FastOrderChildClickListener;
import unnamed.FastOrderGroupExpandListener;
import unnamed.FastOrderResultHandler;

public class FastOrderResultFragment extends Fragment {
	public static final String TAG = FastOrderResultFragment.class.getSimpleName();
	private ExpandableListView listView;
	private ProductExpandableListAdapter adapter;
	private ProductOrder order;
	private List<OrderProductItem> products;
	private ScoreAmountView amountView;

	/**
	 * Receives this fragment, and is the handler passed to loadOrderPreviewInfo.
	 */
	private Handler handler = new FastOrderResultHandler(this);
	/**
	 * Once markLoaded sets this, later onStart calls skip the preview request.
	 */
	private boolean orderLoaded = false;

	public FastOrderResultFragment() {
	}

	public static FastOrderResultFragment newInstance(ProductOrder order) {
		FastOrderResultFragment fragment = new FastOrderResultFragment();
		Bundle args = new Bundle();
		args.putParcelable("orderdetail", order);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			order = getArguments().getParcelable("orderdetail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_fast_order_result, container, false);

		listView = (ExpandableListView) rootView.findViewById(R.id.fast_order_list_exp_list);

		amountView = (ScoreAmountView) rootView.findViewById(R.id.price_layout);
		// The footer shows "0" until refreshView writes the order's price and score.
		amountView.setAmount("0");
		amountView.setScore("0");

		if (order != null) {
			products = order.getProducts();
		}
		// A missing order or a null product list falls back to an empty list, so the adapter never
		// receives null.
		if (products == null) {
			products = new ArrayList<OrderProductItem>();
		}

		// The adapter is built once; if the view is recreated, the existing adapter is attached
		// again.
		if (adapter == null) {
			// The same list is passed for both adapter arguments.
			adapter = new FastOrderProductExpandableListAdapter(getActivity(), products, products);
		}
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(new FastOrderGroupExpandListener(this));
		listView.setOnChildClickListener(new FastOrderChildClickListener(this));

		// Opens groups 0 through count-1 so the children are visible without a tap.
		int count = listView.getCount();
		for (int position = 0; position < count; position++) {
			listView.expandGroup(position);
		}
		// Hides the expand/collapse arrow next to each group.
		listView.setGroupIndicator(null);
		adapter.notifyDataSetChanged();

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (!orderLoaded) {
			// Passes the order as read from the arguments, which may be null when no arguments
			// were set.
			WebService.loadOrderPreviewInfo(getActivity(), handler, order);
		}
	}

	public static void refreshView(FastOrderResultFragment fragment) {
		fragment.adapter.notifyDataSetChanged();
		if (fragment.order != null) {
			// The price is turned into a String and formatted as currency; the score is set as
			// returned.
			fragment.amountView.setAmount(Utils.formatCurrenyString(fragment.getActivity(), String.valueOf(fragment.order.getOrderPrice())));
			fragment.amountView.setScore(fragment.order.getScore());
		}
	}

	public static void markLoaded(FastOrderResultFragment fragment) {
		fragment.orderLoaded = true;
	}
}
