/*
 * Shows a product's name and price. newInstance stores the OrderProductItem under "product",
 * onCreate turns it into a name string and a price string, and onCreateView writes those into the
 * inflated views.
 */
package com.tellazo.personal.activity.order;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;

/**
 * 商品的基本信息
 */
public class ProductionTitleFragment extends Fragment {
	
	public static final String TAG = ProductionTitleFragment.class.getSimpleName();
	
	private OrderProductItem item;
	
	// 商品图片
	private ImageView imageView;
	
	private TextView nameView;
	
	private TextView priceView;
	
	private String productName;
	
	private String price;
	
    private Drawable background = null;
	
	public static ProductionTitleFragment newInstance(OrderProductItem target) {
		ProductionTitleFragment fragment = new ProductionTitleFragment();
		
		Bundle args = new Bundle();
		args.putParcelable("product", target);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			item = getArguments().getParcelable("product");
			// When no item was given, productName and price both stay null.
			if (item != null) {
				productName = item.getProductName();
				price = String.valueOf(item.getPrice());
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_order_product_information, container, false);

		imageView = (ImageView) view.findViewById(R.id.order_product_iv_image);
		nameView = (TextView) view.findViewById(R.id.order_product_tv_name);
		priceView = (TextView) view.findViewById(R.id.order_product_tv_price);
		
		// 仅当有背景图片时才设置
		if (background != null) {
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
	        	imageView.setBackgroundDrawable(background); 
	        else 
	        	imageView.setBackground(background);  
		}
		nameView.setText(productName);
		// The price string from item.getPrice is shown after a fixed currency sign, with no
		// further formatting.
		priceView.setText("\uffe5"+price);
		
		return view;
	}
}
