/*
 * Shows one order for cancellation as an expandable product list, with an address header and an
 * order summary footer. newInstance stores the order under "orderdetail". onCreate reads it back,
 * along with an "action" int that newInstance never writes, so that int is 0 unless a caller adds
 * it. onCreateView adds the header and footer, then initViews builds the adapter in mode 1 and
 * expands every group. onStart fills the footer and header and refreshes the adapter's products.
 */
package com.tellazo.personal.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

import unnamed.CancelOrderProductTouchListener;

public class MyOrderDetailCancelFragment extends Fragment{
	public static final String TAG = MyOrderDetailCancelFragment.class.getSimpleName();
	public static final int MSG_GET_ORDER_DETAIL_OK = 1;
	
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

	public static MyOrderDetailCancelFragment newInstance(ProductOrder order ){
		MyOrderDetailCancelFragment f = new MyOrderDetailCancelFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("orderdetail", order);		
		f.setArguments(bundle);
		return f;
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.i(TAG, "#onCreate");
		if(getArguments() != null){
			this.order = getArguments().getParcelable("orderdetail");
			// Reads 0 unless the caller put an "action" int into the arguments.
			actionType = getArguments().getInt("action");
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_my_order_detail, container,false);
		
		this.addressView = new AddressView(getActivity(), false);
		this.orderItemView = new OrderItemView(getActivity());
		
		lvProductList = (ExpandableListView) view.findViewById(R.id.product_list);
		// Header and footer are added before initViews calls setAdapter.
		lvProductList.addHeaderView(addressView);
		lvProductList.addFooterView(orderItemView);
		this.initViews();
		return view;
	}
	
	public void onStart(){
		super.onStart();
		// Needs a non-null order: without one, initViews never creates the adapter, and the calls
		// below dereference both.
		this.orderItemView.setupData(this.order);
		
		// Refresh expandable listview's data
		this.adapter.refreshData(order.getProducts());
	
		// Set Delivery Address
		this.addressView.setAddressValue(this.order.getRecipient().getFullAddress());
		this.addressView.setPhoneNumber(this.order.getRecipient().getPhone());
		this.addressView.setReceipientName(this.order.getRecipient().getName());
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
			
			// The product list is passed twice. The final argument is 1 here, where the plain
			// detail fragment passes 0 and the pause fragment passes 3.
			adapter = new MyOrderDetailExpandableListAdapter(getActivity(),
					order.getProducts(), order.getProducts(), 1);
			
			lvProductList.setAdapter(adapter);
			lvProductList.setGroupIndicator(null);
			lvProductList.setOnTouchListener(new CancelOrderProductTouchListener(this));
			
			// Every group is opened so all child rows show without a tap; an order with no
			// products expands nothing.
			for (int i = 0; i < order.getProducts().size(); i++) {
				lvProductList.expandGroup(i);
			}
		}
	}
	

}
