/*
 * Presents the final confirmation popup for cancelling an order item, with a title fragment and an
 * OrderCancelConfirmFragment built from the product and order read in onPrecreate. Its footer
 * holds a modify button and a confirm button, and submitCancel runs an OrderCancelSubmitRequest
 * with this activity. The static getSubmitUrl, buildRequest, parseResponse and
 * handleSubmitResponse supply the endpoint, the request body, the reply parsing and the hand-off
 * of the reply. handleSubmitResponse stores the reply and posts MSG_ORDER_CANCEL_OK to the
 * activity's handler.
 */
package com.tellazo.personal.activity.order.cancel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.order.ProductionTitleFragment;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqOrderUnsubscribe;
import com.tellazo.personal.entity.json.order.ReqOrderUnsubscribeBuilder;
import com.tellazo.personal.entity.json.order.ResOrderUnsubscribe;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderCancelProduct;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.activity.PopupActionActivity;

import unnamed.OrderCancelConfirmClickListener;
import unnamed.OrderCancelConfirmHandler;
import unnamed.OrderCancelModifyClickListener;
import unnamed.OrderCancelSubmitRequest;

public class OrderCancelConfirmActivity extends PopupActionActivity {
	private static final String TAG = OrderCancelConfirmActivity.class.getSimpleName();

	private OrderCancelProduct cancelProduct;
	private OrderCancelConfirmFragment confirmFragment;

	private ProductOrder productOrder;
	private ResOrderUnsubscribe unsubscribeResponse;
	/**
	 * Equals ACTION_TO_DO_CANCEL_ORDER and is never reassigned in this class; only getActionType
	 * reads it.
	 */
	private int actionType = 3;

	public static final int ACTION_TO_DO_CANCEL_ORDER = 3;

	public static final int MSG_ORDER_CANCEL_OK = 1;

	private Handler handler = new OrderCancelConfirmHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static int getActionType(OrderCancelConfirmActivity param) {
		return param.actionType;
	}

	@Override
	public void onPrecreate() {// initData
		super.onPrecreate();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// Unlike the calendar activity, this reads the "product" extra directly as an
			// OrderCancelProduct instead of wrapping it. If this has not run first, the title and
			// content fragments receive null.
			cancelProduct = intent.getExtras().getParcelable("product");
			productOrder = intent.getParcelableExtra("orderdetail");

		}
	}

	@Override
	public void initTitleFragment() {
		super.initTitleFragment();
		setTitleFragment(ProductionTitleFragment.newInstance(cancelProduct));
	}

	@Override
	public void initContentFragment() {
		super.initContentFragment();
		confirmFragment = OrderCancelConfirmFragment.newInstance(cancelProduct, productOrder);
		setContentFragment(confirmFragment);
	}

	@Override
	public void initFooterActionButtons() {
		super.initFooterActionButtons();
		// The modify button is added before the confirm button, and the confirm button is created
		// with ACTION_TO_DO_CANCEL_ORDER as its argument.
		Button buttonModify = createButton(1);
		buttonModify.setText(getString(R.string.modify));
		buttonModify.setOnClickListener(new OrderCancelModifyClickListener(this));

		Button buttonConfirm = createButton(ACTION_TO_DO_CANCEL_ORDER);
		buttonConfirm.setText(getString(R.string.unsubscribe_confirm_confirmation));
		buttonConfirm.setOnClickListener(new OrderCancelConfirmClickListener(this));

		addActionButton(buttonModify);
		addActionButton(buttonConfirm);
	}

	public static void submitCancel(OrderCancelConfirmActivity param) {
		new OrderCancelSubmitRequest(param, param).run();

	}

	public static String getSubmitUrl() {
		// Looks up the endpoint under the key "orderUnsubscribeSubmit" and logs it before
		// returning it.
		String ms = Utils.getRestAPI("orderUnsubscribeSubmit");
		DLog.i(TAG, ms);
		return ms;
	}

	public static BasicResponse parseResponse(String json) {
		return ResOrderUnsubscribe.toObject(json, ResOrderUnsubscribe.class);
	}

	public static BasicRequest buildRequest(OrderCancelConfirmActivity param) {
		BasicRequest basicRequest = null;
		if (param.cancelProduct != null && param.cancelProduct instanceof OrderCancelProduct) {
			// Whenever cancelProduct is set, productOrder must also be non-null, because its
			// last-updated stamp goes into the request as a long.
			long lastUpdatedStamp = Long.valueOf(param.productOrder.getLastUpdatedStamp());
			OrderCancelProduct product = param.cancelProduct;
			// The request sends the product's cancel start date as its date and an empty customer
			// signature path. With no cancelProduct, buildRequest returns null.
			basicRequest = new ReqOrderUnsubscribeBuilder().setOrderId(product.getOrderId())
					.setItemSeqId(product.getOrderItemSeqId()).setDate(product.getCancelStartDate()).setLastUpdatedStamp(lastUpdatedStamp)
					.setCustSignPath("").build();
		}

		return basicRequest;
	}

	public static void handleSubmitResponse(OrderCancelConfirmActivity param, BasicResponse response) {
		Message msg = param.handler.obtainMessage();
		// The reply is stored before the message is sent, so it is already in place when the
		// message is handled. A response that is not a ResOrderUnsubscribe throws
		// ClassCastException here.
		param.unsubscribeResponse = (ResOrderUnsubscribe) response;
		msg.what = MSG_ORDER_CANCEL_OK;
		param.handler.sendMessage(msg);
	}

	public static void sendGetUserPointsBroadcast(OrderCancelConfirmActivity param) {
		// The intent carries only the action, with no extras and no target component.
		Intent intent = new Intent();
		intent.setAction(ReceiverAction.GET_USER_POINTS);
		param.sendBroadcast(intent);
	}

	public static ProductOrder getProductOrder(OrderCancelConfirmActivity param) {
		return param.productOrder;
	}

	public static OrderCancelProduct getCancelProduct(OrderCancelConfirmActivity param) {
		return param.cancelProduct;
	}

	public static ResOrderUnsubscribe getUnsubscribeResponse(OrderCancelConfirmActivity param) {
		return param.unsubscribeResponse;
	}

	public static String getLogTag() {
		return TAG;
	}
}
