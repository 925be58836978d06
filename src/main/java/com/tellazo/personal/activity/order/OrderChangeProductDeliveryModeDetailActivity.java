/*
 * Delivery-mode variant of the order product change screen. It sets the title and lazily creates
 * body and footer fragments from the inherited product and actionType. When onContentChange
 * receives an OrderProductItem, its delivery mode is copied into product, the footer is reloaded
 * and the OK button is enabled. onActionDone returns the order and product to the caller with
 * RESULT_OK.
 */
package com.tellazo.personal.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.UIUtil;

public class OrderChangeProductDeliveryModeDetailActivity extends OrderChangeProductDetailCommonActivity implements IOrderDetailChangeContentListener {

	@SuppressWarnings("unused")
	private static final String TAG = OrderChangeProductDeliveryModeDetailActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initTitleBar() {
		super.setTitle(getString(R.string.order_change_deliverymode_detail_option_head_title));
	}
	

	@Override
	public Fragment getBodyFragment() {
		// Created once and then reused, so repeated calls return the same fragment.
		if (fragmentBody == null) {
			fragmentBody = OrderChangeProductDeliveryModeDetailBodyFragment.newInstance(product,
					actionType);
		}
		return fragmentBody;
	}

	@Override
	public Fragment getFooterFragment() {
		if (fragmentFooter == null) {
			fragmentFooter = OrderChangeProductDeliveryModeDetailFooterFragment.newInstance(product,
					actionType);
		}
		return fragmentFooter;
	}


	@Override
	public void onActionDone() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		// Both parcelables go into a nested bundle, so the caller must read the "orderdetail"
		// bundle extra first and then take "orderdetail" and "productdetail" from it.
		bundle.putParcelable("orderdetail", order);
		if (product!=null) {
		bundle.putParcelable("productdetail", product);
		}
		intent.putExtra("orderdetail", bundle);
		setResult(RESULT_OK, intent);
		finish();
		UIUtil.slide2NextScreen(this);
	}
	
	@Override
	public void onContentChange(Parcelable result, int operation) {
		// Other result types are ignored. The cast requires fragmentFooter to have been built by
		// getFooterFragment.
		if (result instanceof OrderProductItem) {
			product.setDeliveryMode(((OrderProductItem) result).getDeliveryMode());
			((OrderChangeProductDeliveryModeDetailFooterFragment) fragmentFooter).reload(product);	
		    enableActionOKButton();
		}
	}


}
