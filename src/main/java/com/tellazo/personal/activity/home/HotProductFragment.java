/*
 * Shows up to three hot products on the home screen, each with a picture, volume, name and price.
 * setData binds the first three products to three fixed slots and attaches the click listener only
 * to the slots it fills. A tap maps the slot's layout id to list index 0, 1 or 2 and opens
 * ProductDetailsActivity with that product's id. setData needs onAttach to have set context and
 * onCreateView to have set the views and display options.
 */
package com.tellazo.personal.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.shoppingcart.ProductDetailsActivity;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ChangePrice;
import com.brasarel.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HotProductFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = HotProductFragment.class.getSimpleName();
	private Context context;

	/**
	 * Stays null until setData stores the caller's list; onClick reads from it.
	 */
	private ArrayList<OrderProductItem> products;
	private RelativeLayout itemLayout1;
	private RelativeLayout itemLayout2;
	private RelativeLayout itemLayout3;
	private ImageView picture1;
	private ImageView picture2;
	private ImageView picture3;
	private TextView volume1;
	private TextView volume2;
	private TextView volume3;
	private TextView name1;
	private TextView name2;
	private TextView name3;
	private TextView price1;
	private TextView price2;
	private TextView price3;
	private DisplayImageOptions displayOptions;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private ImageLoadingListener imageListener = new AnimateFirstDisplayListener();

	/**
	 * param1 is ignored, and no arguments are set.
	 */
	public static HotProductFragment newInstance(String param1) {

		HotProductFragment fragment = new HotProductFragment();

		return fragment;
	}

	public HotProductFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hot_product, container, false);
		itemLayout1 = (RelativeLayout) rootView.findViewById(R.id.hot_item_layout1);
		itemLayout2 = (RelativeLayout) rootView.findViewById(R.id.hot_item_layout2);
		itemLayout3 = (RelativeLayout) rootView.findViewById(R.id.hot_item_layout3);

		picture1 = (ImageView) rootView.findViewById(R.id.clear_search_btn);
		picture2 = (ImageView) rootView.findViewById(R.id.search_btn);
		picture3 = (ImageView) rootView.findViewById(R.id.cart_title_layout);

		volume1 = (TextView) rootView.findViewById(R.id.hot_volume1);
		volume2 = (TextView) rootView.findViewById(R.id.hot_volume2);
		volume3 = (TextView) rootView.findViewById(R.id.hot_volume3);
		name1 = (TextView) rootView.findViewById(R.id.hot_name1);
		name2 = (TextView) rootView.findViewById(R.id.hot_name2);
		name3 = (TextView) rootView.findViewById(R.id.hot_name3);
		price1 = (TextView) rootView.findViewById(R.id.hot_price1);
		price2 = (TextView) rootView.findViewById(R.id.hot_price2);
		price3 = (TextView) rootView.findViewById(R.id.hot_price3);

		// Built in onCreateView rather than onCreate, so setData must not run before the view
		// exists. Shows the default product image while loading, for an empty URI and on failure,
		// and caches in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_product_img).showImageForEmptyUri(R.drawable.default_product_img).showImageOnFail(R.drawable.default_product_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onClick(View v) {

		// In the shown code, only the three item layouts get this listener, and setData attaches
		// it only to filled slots, so the matched index exists in products.
		OrderProductItem product = null;

		switch (v.getId()) {
		case R.id.hot_item_layout1:
			product = products.get(0);
			break;
		case R.id.hot_item_layout2:
			product = products.get(1);
			break;
		case R.id.hot_item_layout3:
			product = products.get(2);
			break;
		}

		String productId = product.getProductId();

		Intent intent = new Intent();
		// The details screen receives only the product id under "product_id".
		intent.putExtra("product_id", productId);
		intent.setClass(getActivity(), ProductDetailsActivity.class);
		startActivity(intent);
		UIUtil.slide2NextScreen(getActivity());
	}

	/**
	 * Keeps the caller's list rather than copying it. Products past index 2 are skipped: with five
	 * products, i = 3 and 4 match no branch. With fewer than three products, the remaining slots
	 * keep their layout content and get no listener.
	 */
	public void setData(ArrayList<OrderProductItem> products) {
		this.products = products;
		OrderProductItem itemTemp = null;
		// The price prefix comes from resources, which needs the context set in onAttach.
		String price = context.getString(R.string.price_prefix);
		String Nowprice;
		int i = 0;
		for (i = 0; i < products.size(); i++) {
			if (i == 0) {
				itemLayout1.setOnClickListener(this);
				itemTemp = products.get(i);
				// When the picture URL is null, no load is started and the ImageView keeps its
				// current drawable.
				String url = itemTemp.getPicURI();

				if (url != null) {
					imageLoader.displayImage(url, picture1, displayOptions, imageListener);
				}
				// The volume is shown wrapped in parentheses.
				volume1.setText("(" + itemTemp.getVolume() + ")");
				name1.setText(itemTemp.getProductName());
				// The displayed price is the resource prefix followed by ChangePrice's string form
				// of the product price.
				Nowprice = ChangePrice.bdmTo2Str(itemTemp.getPrice());
				price1.setText(price + Nowprice);
			}
			if (i == 1) {
				itemLayout2.setOnClickListener(this);
				itemTemp = products.get(i);
				String url = itemTemp.getPicURI();

				if (url != null) {
					imageLoader.displayImage(url, picture2, displayOptions, imageListener);
				}
				volume2.setText("(" + itemTemp.getVolume() + ")");
				name2.setText(itemTemp.getProductName());
				Nowprice = ChangePrice.bdmTo2Str(itemTemp.getPrice());
				price2.setText(price + Nowprice);
			}
			if (i == 2) {
				itemLayout3.setOnClickListener(this);
				itemTemp = products.get(i);
				String url = itemTemp.getPicURI();

				if (url != null) {
					imageLoader.displayImage(url, picture3, displayOptions, imageListener);
				}
				volume3.setText("(" + itemTemp.getVolume() + ")");
				name3.setText(itemTemp.getProductName());
				Nowprice = ChangePrice.bdmTo2Str(itemTemp.getPrice());
				price3.setText(price + Nowprice);
			}
		}
	}
}
