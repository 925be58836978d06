/*
 * Shows an order read-only as an expandable product list, with an address header and an order
 * summary footer. newInstance stores the order under "orderdetail", and onCreate reads it back.
 * onCreateView attaches the header and footer, then initViews builds the adapter in mode 0. Unlike
 * the cancel and pause variants, groups are not expanded, onStart skips the adapter refresh, and
 * every step tolerates a null order.
 */
package com.tellazo.personal.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MyOrderDetailExpandableListAdapter;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.util.ui.view.OrderItemView;
import com.tellazo.personal.view.AddressView;
import com.brasarel.utils.DLog;

import unnamed.OrderProductTouchListener;

public class MyOrderDetailFragment extends Fragment{
	public static final String TAG = MyOrderDetailFragment.class.getSimpleName();
	
	protected MyOrderDetailExpandableListAdapter adapter;
	protected ProductOrder order;
	protected int actionType = 0;
	protected TextView tvOrderValue;
	private static boolean isDirty = false;

	protected AddressView addressView;
	private LayoutInflater inflater;
	protected ExpandableListView lvProductList;
	protected OrderItemView orderItemView;
	private boolean expandOnStart = true;

	public static MyOrderDetailFragment newInstance(ProductOrder order){
		MyOrderDetailFragment f = new MyOrderDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("orderdetail", order);		
		f.setArguments(bundle);
		return f;
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		DLog.i(TAG, "onCreate");
		if(getArguments() != null){
			this.order = getArguments().getParcelable("orderdetail");
			// Reads 0 unless the caller added an "action" int, because newInstance does not write
			// it.
			actionType = getArguments().getInt("action");
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		DLog.i(TAG, "onCreateView");
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_my_order_detail, container,false);
		
		this.addressView = new AddressView(getActivity(), false);
		this.orderItemView = new OrderItemView(getActivity());
		
		lvProductList = (ExpandableListView) view.findViewById(R.id.product_list);
		// Header and footer are attached before initViews sets the adapter.
		lvProductList.addHeaderView(addressView);
		lvProductList.addFooterView(orderItemView);
		this.initViews();
		return view;
	}
	
	public void onStart(){
		super.onStart();
		DLog.i(TAG, "onStart");
		// Set Delivery Address
		if (this.order != null){
			this.orderItemView.setupData(this.order);
			this.addressView.setAddressValue(this.order.getRecipient().getFullAddress());
			this.addressView.setPhoneNumber(this.order.getRecipient().getPhone());
			this.addressView.setReceipientName(this.order.getRecipient().getName());
		}
	}
	
	
	
	
	/**
	 * Protected hook that subclasses may override.
	 */
	protected boolean needLoadOrderFromServer(){
		return true;
	}

	protected ProductOrder getOrder(){
		return order;
	}
	
	protected void initViews(){
		if (order != null){
			
			// The final argument is 0 here, against 1 in the cancel fragment and 3 in the pause
			// fragment.
			adapter = new MyOrderDetailExpandableListAdapter(getActivity(),
					order.getProducts(), order.getProducts(), 0);
			
			lvProductList.setAdapter(adapter);
			lvProductList.setGroupIndicator(null);
			// No groups are expanded, so children stay collapsed until the user opens them.
			lvProductList.setOnTouchListener(new OrderProductTouchListener(this));
		}
	}
	

}
