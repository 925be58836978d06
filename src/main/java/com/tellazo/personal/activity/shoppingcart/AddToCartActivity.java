/*
 * Hosts the popup where a product is set up before it goes into the shopping cart, and runs the
 * preview-then-confirm step. onPrecreate reads the product, action type and add/update flag from
 * the intent and, when adding, fills in a default start date and the first delivery mode; the
 * content fragment edits the same product fields. The footer confirm button copies the fragment's
 * end date into the product and sends an add or update preview request whose reply arrives on the
 * handler. The handler builds a preview product and opens ShoppingCartOperateActivity, and a
 * RESULT_OK from that screen closes this one with RESULT_OK too.
 */
package com.tellazo.personal.activity.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.IOnPostCalendarClickListener;
import com.tellazo.personal.entity.DeliveryModeSelectItem;
import com.tellazo.personal.entity.json.cart.ResShoppingCartAddPreview;
import com.tellazo.personal.entity.json.cart.ResShoppingCartUpdatePreview;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.misc.ProductHelper;
import com.brasarel.utils.DLog;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.ui.activity.PopupActionActivity;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class AddToCartActivity extends PopupActionActivity implements IOnPostCalendarClickListener {

	/**
	 * Read from EXTRA_ACTION_TYPE, 0 when absent, and only passed on to the content fragment.
	 */
	private int actionType;

	private static final String TAG = AddToCartActivity.class.getSimpleName();
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_ACTION_TYPE = "actiontype";
	public static final String EXTRA_PRODUCT_ISADD = "isAdd";

	/**
	 * productDetail is the product being edited and sent in the preview request; previewProduct is
	 * built from it only when a preview reply arrives, carrying the response's quantity, price and
	 * dates.
	 */
	private OrderProductItem productDetail = null, previewProduct = null;
	/**
	 * True when adding a new cart item, false when updating one; it picks both the defaults in
	 * onPrecreate and which preview request is sent.
	 */
	private boolean isAdd = true; 
	/**
	 * Code used to start the confirmation screen and matched again in onActivityResult.
	 */
	private int requestCode = 1;
	
	AddtoCartFragment contentFragment = null;

	/**
	 * Bound to the looper of the thread that constructs the activity, the main thread, so preview
	 * replies posted to it are handled there.
	 */
	public Handler handler = new LocalHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPrecreate() {
		Intent intent = getIntent();
		if (intent != null) {
			productDetail = intent.getParcelableExtra(ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL);
			actionType = intent.getIntExtra(EXTRA_ACTION_TYPE, 0);
			isAdd = intent.getBooleanExtra(AddToCartActivity.EXTRA_PRODUCT_ISADD, true);

			//set default fields for add new order to cart case
			if(isAdd){
				// When adding, the product must be present in the intent; a start date it already
				// carries is kept.
				if( productDetail.getStartDate() == null){
					productDetail.setStartDate(ProductHelper.getDefaultStartDateString(productDetail));
				}
				// When adding, the first configured delivery mode replaces any mode the product
				// carried; a null or empty list leaves the product's mode untouched.
				List<DeliveryMode> deliveryModes = DeliveryMode.getDeliveryModes(AddToCartActivity.this);
				if (deliveryModes != null && deliveryModes.size() > 0){
					DeliveryMode item = deliveryModes.get(0);
					DeliveryModeSelectItem deliveryModeItem = new DeliveryModeSelectItem(item);

					productDetail.setDeliveryMode(deliveryModeItem);
				}
			}
		}
	}

	@Override
	protected void initTitleFragment() {
		super.initTitleFragment();
	}

	@Override
	protected void initContentFragment() {
		super.initContentFragment();
		contentFragment = AddtoCartFragment.newInstance(productDetail, actionType, isAdd);
		setContentFragment(contentFragment);
	}

	@Override
	protected void initFooterActionButtons() {
		super.initFooterActionButtons();
		
		Button button = createButton(3);
		button.setText(getString(R.string.footer_confirm));
		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Goes through runDeferredUpdate so the fragment's displayed end date is captured
				// before the request is built.
				runDeferredUpdate(AddToCartActivity.this);
			}
		};
		button.setOnClickListener(l);
		addActionButton(button);
	}
	

	/**
	 * Holds the activity weakly, so a reply that arrives after the activity is gone stops at the
	 * null check.
	 */
	private class LocalHandler extends Handler {
		private final WeakReference<AddToCartActivity> mActivity;

		public LocalHandler(AddToCartActivity activity) {
			mActivity = new WeakReference<AddToCartActivity>(activity);
		}

        @Override
		public void handleMessage(Message msg){
			AddToCartActivity activity = mActivity.get();
			if (activity == null) {
				return;
			}
			// Both reply kinds build previewProduct the same way; the message code only decides
			// which response type msg.obj is cast to.
			switch (msg.what) {
			case MSG_SHOPPING_CART_UPDATE_PREVIEW_OK:
				AddToCartActivity.applyUpdatePreview(activity, (ResShoppingCartUpdatePreview) msg.obj);
				break;
			case MSG_SHOPPING_CART_ADD_PREVIEW_OK:
				AddToCartActivity.applyAddPreview(activity, (ResShoppingCartAddPreview) msg.obj);
				break;
			}
			// The preview goes on to the confirmation, which adds or updates the cart item.
			Intent intent = new Intent(activity, ShoppingCartOperateActivity.class);
			// The keys are literal strings here: "productdetail" matches
			// ChooseModePopupActivity.EXTRA_PRODUCT_DETAIL and "isAdd" matches
			// EXTRA_PRODUCT_ISADD.
			intent.putExtra("productdetail", getPreviewProduct(activity));
			intent.putExtra("isAdd", isAdd(activity));
			// The result comes back to onActivityResult with requestCode 1.
			activity.startActivityForResult(intent, getRequestCode(activity));
        }
    } 
	
	/**
	 * setToDate must come first: a changed end date is at first only shown in the fragment's view,
	 * and this copies that text into productDetail before it is sent.
	 */
	public static void runDeferredUpdate(AddToCartActivity addToCartActivity) {
		addToCartActivity.contentFragment.setToDate();
		
		// run() is called directly, so the request is issued on the caller's thread, the click
		// handler; no new thread is started.
		addToCartActivity.new DeferredShoppingCartUpdaterPreviewThread(addToCartActivity).run();
	}
	
	/**
	 * Sends the cart preview request; the result arrives through the handler.
	 * */
	private class DeferredShoppingCartUpdaterPreviewThread implements Runnable{
		public DeferredShoppingCartUpdaterPreviewThread(AddToCartActivity addToCartActivity){
			this.addToCartActivity = addToCartActivity;
		}
		private AddToCartActivity addToCartActivity;
		
		@Override
        public void run(){
			// Reads the outer activity's isAdd; the message code passed along tells the handler
			// which response type it will receive.
			if (isAdd){
				ProductHelper.previewCartAddRequest(addToCartActivity.productDetail, true, addToCartActivity.handler, MSG_SHOPPING_CART_ADD_PREVIEW_OK);
			}else{
				ProductHelper.previewCartUpdateRequest(addToCartActivity.productDetail, true, addToCartActivity.handler, MSG_SHOPPING_CART_UPDATE_PREVIEW_OK);
			}
        }
	}
	
	public static void applyAddPreview(AddToCartActivity addToCartActivity,
			ResShoppingCartAddPreview response) {
		// Starts from productDetail.copyMe() and then overwrites quantity, total price, start day
		// and end day with the response's values.
		addToCartActivity.previewProduct = addToCartActivity.productDetail.copyMe();
		addToCartActivity.previewProduct.setQuantity(response.getQuantity());
		addToCartActivity.previewProduct.setTotalPrice(response.getTotalPrice());
		addToCartActivity.previewProduct.setStartDate(response.getStartDay());
		addToCartActivity.previewProduct.setEndDate(response.getEndDay());
	}
	
	public static void applyUpdatePreview(AddToCartActivity addToCartActivity,
			ResShoppingCartUpdatePreview response) {
		// Same steps as applyAddPreview, with the values taken from an update-preview response.
		addToCartActivity.previewProduct = addToCartActivity.productDetail.copyMe();
		addToCartActivity.previewProduct.setQuantity(response.getQuantity());
		addToCartActivity.previewProduct.setTotalPrice(response.getTotalPrice());
		addToCartActivity.previewProduct.setStartDate(response.getStartDay());
		addToCartActivity.previewProduct.setEndDate(response.getEndDay());
				
	}
	@Override
	public void OnDayCellClick(Date cellDate) {
		DLog.i(TAG, "date:" + TimeHelper.dateToString(cellDate));
		// A tapped calendar day becomes the product's start date, in TimeHelper's string form.
		productDetail.setStartDate((TimeHelper.dateToString(cellDate)));
	}

	@Override
	public void OnUpdateCalendarDate(Date calendarDate) {

	}
	
	public static String getLogTag() {
		return TAG;
	}

	public static final int MSG_SHOPPING_CART_UPDATE_PREVIEW_OK = 0; 
	public static final int MSG_SHOPPING_CART_ADD_PREVIEW_OK = 1;
	/**
	 * These static accessors let the nested handler read the activity's private state.
	 */
	public static OrderProductItem getProductDetail(AddToCartActivity addToCartActivity) {
		return addToCartActivity.productDetail;
	}
	
	public static OrderProductItem getPreviewProduct(AddToCartActivity addToCartActivity) {
		return addToCartActivity.previewProduct;
	}
	
	public static boolean isAdd(AddToCartActivity addToCartActivity) {
		return addToCartActivity.isAdd;
	}
	
	public static int getRequestCode(AddToCartActivity addToCartActivity) {
		return addToCartActivity.requestCode;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful confirmation finishes this popup and passes RESULT_OK on to whoever
		// opened it; a cancel leaves the popup open for more edits.
		if (requestCode == this.requestCode && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	
}
