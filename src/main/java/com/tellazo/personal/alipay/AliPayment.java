/*
 * Construct with an Activity and call pay once per order. The callbacks reuse the stored context
 * for both the success broadcast and the error message.
 */
package com.tellazo.personal.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brasarel.utils.UIUtil;
import com.tellazo.personal.entity.json.misc.ResGetSystemParam;
import com.tellazo.personal.receiver.ReceiverAction;

/**
 * Pays an order of the v1 screens with Alipay: the order string from the system parameters'
 * partner and seller, the order id and the amount; a paid answer is broadcast
 * (PAYMENT_RESULT_SUCCESS), any other is shown.
 */
public class AliPayment {

	private final Context context;
	private final String orderId;
	private final String amount;

	public AliPayment(Context context, String orderId, String amount) {
		this.context = context;
		this.orderId = orderId;
		this.amount = amount;
	}

	public void pay() {
		ResGetSystemParam param = ResGetSystemParam.getInstance();
		// orderId fills both out_trade_no and subject. Every value is placed between double quotes
		// exactly as it is, with no escaping, so a null parameter appears as the text null.
		String orderInfo = "partner=\"" + param.getAliPayPid() + "\"&seller_id=\"" + param.getAliPaySellerId()
				+ "\"&out_trade_no=\"" + orderId + "\"&subject=\"" + orderId + "\"&total_fee=\"" + amount
				+ "\"&notify_url=\"" + param.getAliPaNotifyUrl() + "\"";
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		AliPayHelper.payAliOrder((Activity) context, orderInfo, new AliPayHelper.MyPayListener() {
			@Override
			public void paySuccess(String payResult) {
				context.sendBroadcast(new Intent(ReceiverAction.PAYMENT_RESULT_SUCCESS));
			}

			@Override
			public void payFail(String errResult) {
				UIUtil.showMessage(context, errResult);
			}
		});
	}
}
