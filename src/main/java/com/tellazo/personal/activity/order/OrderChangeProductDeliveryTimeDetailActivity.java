/*
 * Delivery-time variant of the order product change screen. It sets its title and lazily builds
 * the delivery-time body and footer fragments from the inherited product and actionType. When
 * onContentChange receives an OrderProductItem, only its start date is copied into product, the
 * footer is reloaded and the OK button is enabled. onActionDone places the order and product in a
 * bundle under "orderdetail", sets RESULT_OK and finishes with a slide transition.
 */
package com.tellazo.personal.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.UIUtil;

public class OrderChangeProductDeliveryTimeDetailActivity extends OrderChangeProductDetailCommonActivity implements IOrderDetailChangeContentListener {

	@SuppressWarnings("unused")
	private static final String TAG = OrderChangeProductDeliveryTimeDetailActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initTitleBar() {
		super.setTitle(getString(R.string.order_product_change_deliverytime_title));
		
	}

	@Override
	public Fragment getBodyFragment() {
		// Created once and then reused, so repeated calls return the same fragment.
		if (fragmentBody == null) {
			fragmentBody = OrderChangeProductDeliveryTimeDetailBodyFragment.createInstance(product, actionType);
		}
		return fragmentBody;
	}

	@Override
	public Fragment getFooterFragment() {
		if (fragmentFooter == null) {
			fragmentFooter = OrderChangeProductDeliveryTimeDetailFooterFragment.newInstance(product, actionType);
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
		if (product != null) {
		bundle.putParcelable("productdetail", product);
		}
		intent.putExtra("orderdetail", bundle);
		setResult(RESULT_OK, intent);
		finish();
		UIUtil.slide2NextScreen(this);
	}

	@Override
	public void onContentChange(Parcelable result, int operation) {
		// Other result types are ignored. Only the start date is taken from the result, and the
		// cast requires fragmentFooter to have been built by getFooterFragment.
		if (result instanceof OrderProductItem) {
			OrderProductItem p = (OrderProductItem) result;
			product.setStartDate(p.getStartDate());
			((OrderChangeProductDeliveryTimeDetailFooterFragment) fragmentFooter).reload(product);	
		    enableActionOKButton();
		}
	}


}
