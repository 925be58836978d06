/*
 * Footer that shows the chosen quantity. It stays hidden until the first reload and turns the text
 * orange when the quantity differs from the one in its arguments.
 */
package com.tellazo.personal.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;

public class OrderChangeProductQuantityDetailFooterFragment extends Fragment { 

	private TextView quantityView;
	private OrderProductItem productItem;	
	private RelativeLayout contentLayout;
	private RelativeLayout emptyLayout;
	
	/**
	 * Stays 0 when the arguments carry no product.
	 */
	private int originalQuantity = 0;
	
	public static OrderChangeProductQuantityDetailFooterFragment newInstance(OrderProductItem product, int actionType)
	{
		OrderChangeProductQuantityDetailFooterFragment fragment = new OrderChangeProductQuantityDetailFooterFragment();
		Bundle args = new Bundle(); 
		args.putParcelable("productdetail", product);
		fragment.setArguments(args);
		return fragment;
	}

	public static final String TAG = OrderChangeProductQuantityDetailFooterFragment.class.getSimpleName();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			productItem = getArguments().getParcelable("productdetail");
			if (productItem != null)
			{
				originalQuantity = productItem.getUnitQuantity();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.layout_order_product_change_quantity_summary, container, false);
		quantityView = (TextView) contentView.findViewById(R.id.quantityView);
		contentLayout = (RelativeLayout) contentView.findViewById(R.id.contentLayout);
		emptyLayout = (RelativeLayout) contentView.findViewById(R.id.emptyLayout);
		initViews(contentView);
		return contentView;
	}
	

	public void reload(OrderProductItem product)
	{
		if (product != null)
		{
			contentLayout.setVisibility(View.VISIBLE);
			// Puts the quantity as text into the cartoon_quantity format string; for example,
			// quantity 3 fills in "3".
			String text = String.format(getString(R.string.cartoon_quantity), String.valueOf(product.getUnitQuantity()));
			quantityView.setText(text);
			// For example, original 2 and new 3 turn the text orange. Returning to 2 leaves it
			// orange, since nothing here resets the colour.
			if (originalQuantity != product.getUnitQuantity())
			{
				quantityView.setTextColor(getActivity().getResources().getColor(R.color.orange));
			}
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the content until reload is first called with a product.
	 */
	public void initViews(View contentView) {
		contentLayout.setVisibility(View.GONE);
	}
}
