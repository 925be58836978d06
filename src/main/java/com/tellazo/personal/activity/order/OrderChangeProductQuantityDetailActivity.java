/*
 * Quantity-change screen built on the common base. It supplies the quantity body and footer
 * fragments, copies each quantity reported by the body onto its own product, refreshes the footer
 * and enables OK. onActionDone returns the order and product to the caller.
 */
package com.tellazo.personal.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.UIUtil;

public class OrderChangeProductQuantityDetailActivity  extends OrderChangeProductDetailCommonActivity implements IOrderDetailChangeContentListener{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initTitleBar()
	{
		setTitle(getString(R.string.choose_cartoon_quantity));
	}
	
	@Override
	public Fragment getBodyFragment() {
		// Created once and cached, so both calls in initContentFragment get the same instance.
		if (fragmentBody == null)
		{
			fragmentBody = OrderChangeProductQuantityDetailBodyFragment.newInstance(product, actionType);
		}
		return fragmentBody;
	}

	@Override
	public Fragment getFooterFragment() {
		if (fragmentFooter == null)
		{
			fragmentFooter = OrderChangeProductQuantityDetailFooterFragment.newInstance(product, actionType);
		}
		return fragmentFooter;
	}
	
	@Override
	public void onActionDone()
	{
		// The result uses the same nested bundle layout that onPrecreate reads; the product is
		// left out when null.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putParcelable(OrderChangeProductDetailCommonActivity.EXTRA_ORDER_DETAIL, order);
		if (product != null)
		{
			bundle.putParcelable("productdetail", product);
		}		
		intent.putExtra(OrderChangeProductDetailCommonActivity.EXTRA_ORDER_DETAIL_BUNDLE, bundle);
		setResult(Activity.RESULT_OK, intent);
		// The transition animation is applied after finish.
		finish();
		UIUtil.slide2NextScreen(this);
	}
		
	private static final String TAG = OrderChangeProductQuantityDetailActivity.class.getSimpleName();
	
	@Override
	public void onContentChange(Parcelable parcelable, int actionType) {
		// Only the unit quantity is copied. The cast assumes fragmentFooter came from
		// getFooterFragment.
		if (parcelable instanceof OrderProductItem)
		{
			product.setUnitQuantity(((OrderProductItem)parcelable).getUnitQuantity());
			((OrderChangeProductQuantityDetailFooterFragment)fragmentFooter).reload(this.product);
			enableActionOKButton();
		}
	}

}
