/*
 * Lists products stored in shared preferences under the name "hotProductList", with the
 * last-stored entry first. onCreate sets the title, creates the preference helper and loads the
 * stored list into products in reverse order. It then binds that list to a ProductListAdapter. An
 * empty stored list puts a message in the no-results text view. The click listener receives the
 * activity and can reach the list through getProducts.
 */
package com.tellazo.personal.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.ProductListAdapter;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LastLookItemClickListener;

public class LastLookListActivity extends TitleActivity {

	private static final String logTag = LastLookListActivity.class.getSimpleName();

	private ListView listView;
	private ProductListAdapter adapter;
	private SharepreferenceUtils preferences;
	private List<OrderProductItem> products;
	private TextView emptyView;

	public static List getProducts(LastLookListActivity activity) {

		return activity.products;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_look_list);

		if (isDebugMode()) {
			setTitle(logTag);
		} else {
			setTitle(R.string.title_last_look);
		}

		// Must be created before loadProducts, which reads from it.
		preferences = new SharepreferenceUtils(LastLookListActivity.this, "hotProductList");
		emptyView = (TextView) findViewById(R.id.no_results) ;
		listView = (ListView) findViewById(R.id.buy_hot_products);

		products = new ArrayList<OrderProductItem>();
		// Runs before the adapter is created, so the adapter starts with the loaded products.
		loadProducts();

		adapter = new ProductListAdapter(this, products, 10);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new LastLookItemClickListener(this));
	}

	private void loadProducts() {
		products.clear();
		List<OrderProductItem> list = preferences.getAllObj();
		// A null result leaves products empty and shows no empty-list message.
		if (list != null) {
			// An empty stored list sets the message, and the loop below adds nothing.
			if(list.size() <= 0)
			{
				emptyView.setText(R.string.last_look_empty);
			}
			
			// newest entries are stored last, so list them first
			for (int i = list.size() - 1; i >= 0; i--) {
				// For a stored list A, B, C, the loop adds C, then B, then A.
				products.add(list.get(i));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
