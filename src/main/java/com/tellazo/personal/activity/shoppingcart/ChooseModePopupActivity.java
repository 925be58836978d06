/*
 * Popup where the user picks a delivery mode for a product and sends the product back to the
 * caller. The product arrives in the EXTRA_PRODUCT_DETAIL extra and is handed to
 * ChooseModePopupFragment, which lists the modes and sets the tapped one on its product. The
 * confirm button returns this activity's productDetail under the same key with RESULT_OK.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.brasarel.utils.ui.activity.PopupActionActivity;

public class ChooseModePopupActivity extends PopupActionActivity {

	private static final String TAG = ChooseModePopupActivity.class.getSimpleName();
	/**
	 * The cart screens use this key to pass the product between activities and into fragment
	 * arguments.
	 */
	public static final String EXTRA_PRODUCT_DETAIL = "productdetail";
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_ACTION_TYPE = "actiontype";

	private OrderProductItem productDetail = null;
	private int actionType;
	private ChooseModePopupFragment contentFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPrecreate() {
		Intent intent = getIntent();
		if (intent != null) {
			productDetail = intent.getParcelableExtra(EXTRA_PRODUCT_DETAIL);
			actionType = intent.getIntExtra(EXTRA_ACTION_TYPE, 0);
		}
	}

	@Override
	protected void initTitleFragment() {
		super.initTitleFragment();
	}

	@Override
	protected void initContentFragment() {
		super.initContentFragment();
		contentFragment = ChooseModePopupFragment.newInstance(productDetail);
		setContentFragment(contentFragment);
	}

	@Override
	protected void initFooterActionButtons() {
		super.initFooterActionButtons();
		
		// Confirm is the only footer action; leaving the popup any other way returns no data, so
		// the caller keeps its previous mode.
		Button button = createButton(3);
		button.setText(getString(R.string.footer_confirm));
		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(View view) {
				// hand the product with the chosen delivery mode back to the caller
				Intent data = new Intent();
				data.putExtra(EXTRA_PRODUCT_DETAIL, getProductDetail(ChooseModePopupActivity.this));
				setResult(RESULT_OK, data);
				finish();
			}
		};
		button.setOnClickListener(l);
		addActionButton(button);
	}
	/**
	 * Static accessor so the anonymous click listener can read the private product field.
	 */
	public static OrderProductItem getProductDetail(ChooseModePopupActivity chooseModePopupActivity) {
		return chooseModePopupActivity.productDetail;
	}
}
