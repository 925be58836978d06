/*
 * Shows a product with a plus/minus control that starts at the product's current quantity. Each
 * plus or minus writes the control's value into the fragment's product and reports it to the
 * hosting activity. The activity receives updates only if it implements
 * IOrderDetailChangeContentListener.
 */
package com.tellazo.personal.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.view.ProductItemView;
import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.PlusMinusView;
import com.brasarel.utils.ui.PlusMinusView.PostAction;

public class OrderChangeProductQuantityDetailBodyFragment extends Fragment	implements PostAction {

	private ProductItemView productItemView;
	private PlusMinusView plusMinusView;
	private IOrderDetailChangeContentListener listener = null;


	public static OrderChangeProductQuantityDetailBodyFragment newInstance(OrderProductItem product, int actionType)
	{
		OrderChangeProductQuantityDetailBodyFragment fragment = new OrderChangeProductQuantityDetailBodyFragment();
		Bundle args = new Bundle(); 
		args.putParcelable("productdetail", product);
		fragment.setArguments(args);
		return fragment;
	}

	public static final String TAG = OrderChangeProductQuantityDetailBodyFragment.class.getSimpleName();

	/**
	 * Read from the arguments in onCreate. initViews dereferences it, so the arguments must carry
	 * a product.
	 */
	private OrderProductItem productItem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			productItem = getArguments().getParcelable("productdetail");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.layout_order_product_change_quantity, container, false);
		productItemView = (ProductItemView) contentView.findViewById(R.id.productItemView);
		plusMinusView = (PlusMinusView) contentView.findViewById(R.id.plusMinusView);
		plusMinusView.setPostAction(this);
		initViews();
		return contentView;
	}

	@Override  
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach");
		if (activity instanceof IOrderDetailChangeContentListener)
		{
			listener = (IOrderDetailChangeContentListener) activity;
		}
	}

	public void initViews() {
		productItemView.setPrice(productItem.getPrice());
		productItemView.setProductName(productItem.getProductName());

		// The control starts from the quantity held in the arguments.
		plusMinusView.setValue(productItem.getUnitQuantity());
		DLog.i(TAG, "current product name:" + productItem.getProductName());
		DLog.i(TAG, "current product price:" + productItem.getPrice());
		DLog.i(TAG, "current product quantity:" + productItem.getUnitQuantity());
		plusMinusView.setPostAction(this);
	}

	@Override
	public void onPostPlusAction(PlusMinusView view) {
		// Plus and minus behave the same way: store the new value, then notify with
		// ACTION_CHANGE_QUANTITY_DETAIL (3).
		productItem.setUnitQuantity(view.getValue());
		if (listener != null)
			listener.onContentChange(productItem, OrderChangeProductDetailCommonActivity.ACTION_CHANGE_QUANTITY_DETAIL);
	}

	@Override
	public void onPostMinusAction(PlusMinusView view) {
		productItem.setUnitQuantity(view.getValue());
		if (listener != null)
			listener.onContentChange(productItem, OrderChangeProductDetailCommonActivity.ACTION_CHANGE_QUANTITY_DETAIL);
	}

}
