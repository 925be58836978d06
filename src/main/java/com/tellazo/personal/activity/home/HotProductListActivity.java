/*
 * Shows a full-screen list of hot products. onCreate builds an initially empty list behind a
 * ProductListAdapter. Each onResume, until loaded is set, starts a BasicPostAsyncHttp request
 * whose HotProductListResponseCallback receives this activity. getProducts, getAdapter and
 * getHandler expose the list, the adapter and the HotProductListHandler to that outside code. The
 * item click listener also receives the activity.
 */
package com.tellazo.personal.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.ProductListAdapter;
import com.tellazo.personal.entity.json.prodcut.ResGetHotProductList;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.net.BasicPostAsyncHttp;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.HotProductItemClickListener;
import unnamed.HotProductListHandler;
import unnamed.HotProductListResponseCallback;

public class HotProductListActivity extends TitleActivity {

	private static final String logTag2 = HotProductListActivity.class.getSimpleName();
	/**
	 * Static and false, so onCreate skips loadMockProducts.
	 */
	private static boolean useMockData = false;
	private ListView listView;
	private ProductListAdapter adapter;
	private List<OrderProductItem> products;
	/**
	 * Public flag; while it is false, every resume sends the request again.
	 */
	public boolean loaded = false;
	/**
	 * Public holder for a response object, starting as null.
	 */
	public ResGetHotProductList response = null;
	private Handler handler = new HotProductListHandler(this);

	public static ProductListAdapter getAdapter(HotProductListActivity activity) {

		return activity.adapter;
	}

	public static List getProducts(HotProductListActivity activity) {

		return activity.products;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_product_list);
		if (isDebugMode()) {
			// In debug mode the title shows the class name instead of the localized title.
			setTitle(logTag2);
		} else {
			setTitle(R.string.title_hot_products);
		}

		listView = (ListView) findViewById(R.id.buy_hot_products);
		products = new ArrayList<OrderProductItem>();

		if (useMockData) {
			loadMockProducts();
		}

		listView.setDivider(null);
		// The adapter wraps the same list object, so later changes to products show after the
		// adapter is notified.
		adapter = new ProductListAdapter(this, products, 10);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HotProductItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!loaded) {
			new BasicPostAsyncHttp(this, new HotProductListResponseCallback(this)).run();
		}
	}

	/**
	 * Replaces the list with four sample items: names Milk0 to Milk3, ids "1000" to "1003" and a
	 * price of exactly 2, because the double 2.0 converts to BigDecimal without rounding.
	 */
	private void loadMockProducts() {
		products.clear();
		for (int i = 0; i < 4; i++) {
			OrderProductItem item = new OrderProductItem();
			item.setProductName("Milk" + i);
			item.setPrice(new BigDecimal(2.0));
			item.setProductId("100" + i);
			item.setPicURI("image url" + i);
			products.add(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static Handler getHandler(HotProductListActivity activity) {
		return activity.handler;
	}

}
