/*
 * Builds the body list for changing one product's delivery mode. The product arrives through the
 * fragment arguments and becomes the single group of an ExpandableListView. Its children are the
 * delivery modes from DeliveryMode.getDeliveryModes. Before the DeliverMilkModeListAdapter is
 * built, the first mode is marked selected and written into the product as its default. Clicks go
 * to the child and group listener objects, which receive this fragment. The static getters expose
 * the adapter, the product list and the host's content listener to code holding the fragment.
 */
package com.tellazo.personal.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.DeliverMilkModeListAdapter;
import com.tellazo.personal.entity.DeliveryModeSelectItem;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.entity.product.OrderProductItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeliveryModeDetailChildClickListener;
import unnamed.DeliveryModeDetailGroupClickListener;

public class OrderChangeProductDeliveryModeDetailBodyFragment extends Fragment {
	public static final String TAG = OrderChangeProductDeliveryModeDetailBodyFragment.class
			.getSimpleName();
	private List<Recipient> recipients = new ArrayList<Recipient>();
	private OrderProductItem product;
	private List<OrderProductItem> productList;
	private ExpandableListView listView;
	private DeliverMilkModeListAdapter adapter;
	private List<List<DeliveryModeSelectItem>> modeSelectItems;
	/**
	 * Stays null unless the host activity implements IOrderDetailChangeContentListener.
	 */
	private IOrderDetailChangeContentListener contentListener = null;

	public static DeliverMilkModeListAdapter getAdapter(OrderChangeProductDeliveryModeDetailBodyFragment fragment) {
		return fragment.adapter;
	}

	public static List getProductList(OrderChangeProductDeliveryModeDetailBodyFragment fragment) {
		return fragment.productList;
	}

	public static IOrderDetailChangeContentListener getContentListener(OrderChangeProductDeliveryModeDetailBodyFragment fragment) {
		return fragment.contentListener;
	}

	// Factory method
	public static OrderChangeProductDeliveryModeDetailBodyFragment newInstance(
			OrderProductItem product, int productActionType) {
		// The product is stored under "productdetail" and read back in onCreate; productActionType
		// is not stored.
		OrderChangeProductDeliveryModeDetailBodyFragment frg = new OrderChangeProductDeliveryModeDetailBodyFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("productdetail", product);
		frg.setArguments(arguments);
		return frg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments, product stays null and a null entry is added to productList
			// below.
			product = getArguments().getParcelable(
					"productdetail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.order_change_product_deliverymode_detail_option_listview_container,
				container, false);
		listView = (ExpandableListView) v
				.findViewById(R.id.elv_option_list);
		/*
		 * 为此适配器准备的数据
		 **/
		productList = new ArrayList<OrderProductItem>();
		// The list holds only the one product, so the adapter shows exactly one group.
		productList.clear();
		productList.add(product);

		modeSelectItems = new ArrayList<List<DeliveryModeSelectItem>>();
		List<DeliveryMode> list = DeliveryMode.getDeliveryModes(getActivity());
		List<DeliveryModeSelectItem> selectItems = new ArrayList<DeliveryModeSelectItem>();
		// The first mode is pre-selected only when at least one mode exists; an empty or null list
		// leaves no children and no default.
		if (list != null && !list.isEmpty()) {
		for (DeliveryMode m : list) {
				selectItems.add(new DeliveryModeSelectItem(m));
			}
			selectItems.get(0).setSelected(true);
		}

		// Every product receives the same selectItems list object, and modeSelectItems is indexed
		// in step with productList.
		for (OrderProductItem i : productList) {
		if (!selectItems.isEmpty()) {
		i.setDeliveryMode(selectItems.get(0));// 缺省设置第一种配送方式按钮为选中状态
		}
		modeSelectItems.add(selectItems);
		}

		if (adapter == null) {
			adapter = new DeliverMilkModeListAdapter(getActivity(),
					productList, modeSelectItems);
		}
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new DeliveryModeDetailChildClickListener(this));
		listView.setOnGroupClickListener(new DeliveryModeDetailGroupClickListener(this));

		// Before any group is expanded, getCount returns just the group count, here 1, so the loop
		// expands every group.
		int count = listView.getCount();
		for (int i = 0; i < count; i++) {

			listView.expandGroup(i);

		}

		// Passing null removes the default expand arrow from the groups.
		listView.setGroupIndicator(null);
		adapter.notifyDataSetChanged();
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach");
		// Any other host leaves contentListener null, so getContentListener can return null.
		if (activity instanceof IOrderDetailChangeContentListener) {
			this.contentListener = (IOrderDetailChangeContentListener) activity;
		}
	}
}
