/*
 * Shows a preview of a changed order and submits the change. onPrecreate reads the original order
 * and its change record from the intent. initContentFragment hands both to
 * OrderChangeResultFragment, and the footer gets two buttons whose listeners are built on this
 * activity. requestChange runs a ChangeSubmitTask with the activity, and the static helpers
 * getRestApi, buildRequest, parseResponse and handleResponse choose the endpoint, request body and
 * response type from actionType. handleResponse copies a submit result into modifyResult and posts
 * MSG_ORDER_CHANGE_OK to the ChangeResultHandler, while the static accessors taking self expose
 * private state to code outside the class.
 */
package com.tellazo.personal.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.BasicResponse;
import com.tellazo.personal.entity.json.order.ReqOrderChange;
import com.tellazo.personal.entity.json.order.ReqOrderChangeBuilder;
import com.tellazo.personal.entity.json.order.JSONNewProduct;
import com.tellazo.personal.entity.json.order.ResOrderChangeSubmit;
import com.tellazo.personal.entity.order.OrderModifyResult;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.order.ProductOrderRecord;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.activity.ActionButtonActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChangeResultHandler;
import unnamed.ConfirmClickListener;
import unnamed.OrderChangeResultCancelClickListener;
import unnamed.ChangeSubmitTask;

public class OrderChangeResultActivity extends ActionButtonActivity {
	private static final String TAG = OrderChangeResultActivity.class
			.getSimpleName();
	public static String getLogTag() {
		return TAG;
	}
	
    private OrderChangeResultFragment fragment;
	
	/**
	 * Starts at 4, which equals ACTION_TO_DO_CHANGE_ORDER, so the endpoint, request and response
	 * switches below take their one non-default branch; no code here changes it.
	 */
	private int actionType = 4; // action to change order
	
	private ProductOrder order;// 原始订单
	private ProductOrderRecord orderRecord; // 原始订单记录
	
    /**
     * Public, and filled only by handleResponse from a ResOrderChangeSubmit, so it holds server
     * values only after a successful submit response.
     */
    public OrderModifyResult modifyResult = new OrderModifyResult();
    
    // 原订单更改提交结果
    private Handler handler = new ChangeResultHandler(this);
   
    public static final int MSG_ORDER_CHANGE_OK = 3;
	public static final int ACTION_TO_DO_CHANGE_ORDER = 4;

	public static OrderChangeResultFragment getResultFragment(OrderChangeResultActivity self) {
		return self.fragment;
	}

	public static ProductOrder getOrder(OrderChangeResultActivity self) {
		return self.order;
	}

	public static int getActionType(OrderChangeResultActivity self) {
		return self.actionType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPrecreate() {
		super.onPrecreate();

		Intent intent = getIntent();
		// Runs only when extras exist. The order's products and the record's products are matched
		// by index, and a product whose record entry has no changed delivery time gets its start
		// date cleared. For example, with two products where only the second has a changed
		// delivery time, the first product's start date becomes null. The record's product list
		// must be at least as long as the order's.
		if (intent != null && intent.getExtras() != null) {
			order = intent.getExtras().getParcelable("orderdetail");
			orderRecord = (ProductOrderRecord) intent.getExtras().getParcelable(
					"orderrecord");

			List<OrderProductItem> prodItemList = order.getProducts();
			if (prodItemList != null && prodItemList.size() > 0) {
				for (int i = 0; i < prodItemList.size(); i++) {
					OrderProductItem prodItem = prodItemList.get(i);
					if (orderRecord.getProducts().get(i).getChangeDeliverDateTime() == null)
						prodItem.setStartDate(null);
				}
			}
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		setTitle(getText(R.string.title_order_change_preview));
	}

	@Override
	public void initContentFragment() {
		super.initContentFragment();

		fragment = OrderChangeResultFragment.newInstance(order, orderRecord);

		setContentFragment(fragment);
	}

	@Override
	public void initFooterActionButtons() {
		super.initFooterActionButtons();

		// The confirm button is created and added before the cancel button, so addActionButton
		// receives them in that order.
		final Button confirmBtn = createButton(3);
		confirmBtn.setText(getString(R.string.btn_confirm));
		confirmBtn.setOnClickListener(new ConfirmClickListener(this));

		final Button cancelBtn = createButton(2);
		cancelBtn.setText(getString(R.string.btn_cancel));
		cancelBtn.setOnClickListener(new OrderChangeResultCancelClickListener(this));

		addActionButton(confirmBtn);
		addActionButton(cancelBtn);
	}

	public static void requestChange(OrderChangeResultActivity self) {
		ChangeSubmitTask submitTask = new ChangeSubmitTask(self, self);

		submitTask.run();
	}
	
	public static String getRestApi(OrderChangeResultActivity self) {
		String api = null;

		// Any other actionType leaves api null, and that null is what is passed to
		// Utils.getRestAPI.
		switch (self.actionType) {
		case ACTION_TO_DO_CHANGE_ORDER:
			api = "orderChangeSubmit";
			break;
		default:
		}
		
		final String url = Utils.getRestAPI(api);
		DLog.i(TAG, url);

		return url;
	}

	public static BasicResponse parseResponse(OrderChangeResultActivity self,
			String json) {
		BasicResponse res = null;

		// Any other actionType returns null, so no parsed response reaches the caller.
		switch (self.actionType) {
		case ACTION_TO_DO_CHANGE_ORDER:
			res = ResOrderChangeSubmit.toObject(json,
					ResOrderChangeSubmit.class);
			break;
		default:
		}

		return res;
	}

	public static BasicRequest buildRequest(OrderChangeResultActivity self) {
		BasicRequest req = null;
		
		switch (self.actionType) {
		case ACTION_TO_DO_CHANGE_ORDER:
	        List<JSONNewProduct> jsonItemList = new ArrayList<JSONNewProduct>();
			if (null != self.order) {			
				List<OrderProductItem> prodItemList = self.order.getProducts();
				// Counts every product, changed or not, so prodItemNo stays the product's position
				// in the order's list, which is what checkChangeByPosition is asked about. Only
				// products it reports as changed go into the request. For example, with three
				// products and only position 1 changed, the list holds just the second product
				// with its orderItemSeqId.
				int prodItemNo = 0;
				
				if (null != prodItemList) {
					for (OrderProductItem prodItem : prodItemList) {
						if (self.orderRecord.checkChangeByPosition(prodItemNo)) {
							JSONNewProduct jsonItem = new JSONNewProduct();
							jsonItem.setNewProductId(prodItem.getProductId());
							jsonItem.setNewShipModule(prodItem.getDeliveryMode().getModeId());
							jsonItem.setNewStartDate(prodItem.getStartDate());
							jsonItem.setNewUnitpurchasequantity(prodItem.getUnitQuantity());
							jsonItem.setOrderItemSeqId(prodItem.getOrderItemSeqId());
							jsonItemList.add(jsonItem);
						}
						prodItemNo++;
					}
					
					// Long.valueOf throws NumberFormatException if the stored stamp string is not
					// a whole number, and then no request is built.
					long lastUpdatedStamp = Long.valueOf(self.order.getLastUpdatedStamp());
					
		        	// A request is built even when no product changed, carrying an empty product
		        	// list. req stays null when the order or its product list is null.
		        	req = new ReqOrderChangeBuilder()
		        	.setAddressId(self.order.getRecipient().getAddressId())
		        	.setOrderId(self.order.getOrderId())
		        	.setPartyId(self.order.getRecipient().getPartyId())
		        	.setLastUpdatedStamp(lastUpdatedStamp)
		        	.setProducts(jsonItemList)
		        	.build();	
				}
			}
			break;
		default:
		}

		return req;
	}

	public static void handleResponse(OrderChangeResultActivity self,
			BasicResponse basicRes) {
		Message msg = self.handler.obtainMessage();

		// Anything other than a ResOrderChangeSubmit, including null, sends no message, so the
		// handler hears only of a parsed submit result here.
		if (basicRes instanceof ResOrderChangeSubmit) {
			ResOrderChangeSubmit res = (ResOrderChangeSubmit) basicRes;
			
			self.modifyResult.setOrderId(res.getNewOrderId());
			self.modifyResult.setNewOrderPrice(res.getTotalNewOrderPrice());
			self.modifyResult.setRefundPrice(res.getTotalUnsubscribePrice());
			self.modifyResult.setPaymentWay(res.getPaymentWay());
			
			msg.what = MSG_ORDER_CHANGE_OK;
			self.handler.sendMessage(msg);
		}
	}
	
    /**
     * Sends a broadcast with the unpaid-order-count action and no extras, reaching whichever
     * receivers are registered for that action.
     */
    public static void sendUnpaidCountBroadcast(OrderChangeResultActivity self) {
        Intent intent = new Intent();
        intent.setAction(ReceiverAction.GET_UNPAID_ORDER_COUNT);
        self.sendBroadcast(intent);
    }
}
