/*
 * Footer that summarises the new start and end dates of a product. It stays hidden until the first
 * reload. It remembers the dates passed in its arguments and turns a shown date orange once it
 * differs from that original.
 */
package com.tellazo.personal.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;

public class OrderChangeProductDeliveryTimeDetailFooterFragment extends Fragment { 

	private TextView startDateView;
	private TextView endDateView;
	
	/**
	 * Original dates taken from the arguments in onCreate. They are compared against in reload and
	 * never updated afterwards.
	 */
	private String startDate;
	private String endDate;
	
	private OrderProductItem productItem;	
	private RelativeLayout contentLayout;
	private RelativeLayout emptyLayout;
	
	/**
	 * The framework needs a public no-argument constructor to re-create the fragment; newInstance
	 * is the way to pass a product.
	 */
	public OrderChangeProductDeliveryTimeDetailFooterFragment()
	{
		
	}
	
	public static OrderChangeProductDeliveryTimeDetailFooterFragment newInstance(OrderProductItem product, int actionType)
	{
		OrderChangeProductDeliveryTimeDetailFooterFragment fragment = new OrderChangeProductDeliveryTimeDetailFooterFragment();
		Bundle args = new Bundle(); 
		args.putParcelable("productdetail", product);
		fragment.setArguments(args);
		return fragment;
	}
	

	public static final String TAG = OrderChangeProductDeliveryTimeDetailFooterFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			productItem = getArguments().getParcelable("productdetail");
			if (productItem != null)
			{
				startDate = productItem.getStartDate();
				endDate = productItem.getEndDate();
			}			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.layout_order_product_change_delivery_time_summary, container, false);
		startDateView = (TextView) contentView.findViewById(R.id.startDateView);
		endDateView = (TextView) contentView.findViewById(R.id.endDateView);
		contentLayout = (RelativeLayout) contentView.findViewById(R.id.contentLayout);
		emptyLayout = (RelativeLayout) contentView.findViewById(R.id.emptyLayout);
		initViews(contentView);
		return contentView;
	}
	
	/**
	 * A null product changes nothing. Otherwise the content is shown, the empty layout is hidden,
	 * and both dates are written out.
	 */
	public void reload(OrderProductItem product)
	{
		if (product != null)
		{
			contentLayout.setVisibility(View.VISIBLE);
			startDateView.setText(product.getStartDate());
			endDateView.setText(product.getEndDate());	
			emptyLayout.setVisibility(View.GONE);
			// A date is highlighted only if the original was non-empty and differs. Original "A"
			// and new "B" turn orange; an empty original never does. Nothing here sets the colour
			// back.
			if (!TextUtils.isEmpty(startDate) && !startDate.equals(product.getStartDate())) {
				startDateView.setTextColor(getActivity().getResources().getColor(R.color.orange));
			}
			if (!TextUtils.isEmpty(endDate) && !endDate.equals(product.getEndDate())) {
				endDateView.setTextColor(getActivity().getResources().getColor(R.color.orange));
			}	
		}
	}
	
	/**
	 * Hides the content so the empty layout shows until reload is first called with a product.
	 */
	public void initViews(View contentView) {
		contentLayout.setVisibility(View.GONE);
	}
}
