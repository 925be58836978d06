/*
 * Drives a WeChat in-app payment for one order. The constructor records the order and amount and
 * registers the app id with the WeChat SDK. gotoWechatPay either runs the prepay step or prompts
 * the user to install WeChat. The prepay response is stored through setPrepay, and sendPayRequest
 * copies its fields into a PayReq sent through the SDK. orderId and isPaying are static, so they
 * are shared across instances and the most recently constructed payment wins.
 */
package com.tellazo.personal.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.cart.ResWechatPrepay;
import com.tellazo.personal.wxapi.WXPayEntryActivity;
import com.brasarel.utils.UIUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import unnamed.PaymentDialogListener;
import unnamed.PaymentHandler;
import unnamed.PrepayRunnable;

public class WechatPayment {
	public static final int MSG_WECHAT_PREPAY_SUCCESS = 0;
	public static final int MSG_WECHAT_PREPAY_FAILED = 1;
	public static String orderId;
	private static final String TAG = WechatPayment.class.getSimpleName();
	public Context context;
	public String payAmount;
	public static boolean isPaying = false;
	private ResWechatPrepay prepay = null;
	/**
	 * Created with this instance so that the handler can reach its payment.
	 */
	public Handler handler = new PaymentHandler(this);
public static String getTag() {
		return TAG;
	}
    private IWXAPI wxApi;

	public WechatPayment(Context context, String orderId, String payAmount) {
		// Writes the static field, replacing any order id set by an earlier instance.
		WechatPayment.orderId = orderId;
		this.payAmount = payAmount;
		this.context = context;
		wxApi = WXAPIFactory.createWXAPI(context,
				WXPayEntryActivity.WECHAT_APPID);
		wxApi.registerApp(WXPayEntryActivity.WECHAT_APPID);
	}

	public static ResWechatPrepay getPrepay(WechatPayment wechatPayment) {
		return wechatPayment.prepay;
	}

	public static void setPrepay(WechatPayment wechatPayment, ResWechatPrepay prepay) {
		wechatPayment.prepay = prepay;
	}

	/**
	 * Requires setPrepay to have stored a non-null response first, since every field is read from
	 * it. The signed values come from the server response and are passed through unchanged.
	 */
	public static void sendPayRequest(WechatPayment wechatPayment) {
		PayReq request = new PayReq();
		request.appId = WXPayEntryActivity.WECHAT_APPID;
		request.partnerId = wechatPayment.prepay.getPartnerid();
		request.prepayId = wechatPayment.prepay.getPrepayId();
		request.nonceStr = wechatPayment.prepay.getNonceStr();
		request.timeStamp = wechatPayment.prepay.getTimeStamp();
		request.packageValue = wechatPayment.prepay.getPackageValue();
		request.sign = wechatPayment.prepay.getSign();
		request.extData = "acmefarm data";
		wechatPayment.wxApi.sendReq(request);

	}

	public static boolean isPaying() {
		return isPaying;
	}

	public static void setPaying(boolean isPaying) {
		WechatPayment.isPaying = isPaying;
	}

	public void gotoWechatPay() {
		if (wxApi.isWXAppInstalled()) {
			// run() is called directly, so the prepay step executes synchronously on the caller's
			// thread rather than on a new thread.
			new PrepayRunnable(this, context).run();
		} else {
			// Without WeChat, it shows a dialog whose buttons are handled by a
			// PaymentDialogListener bound to this payment.
			UIUtil.showAlertDialogNegative(context,
					context.getString(R.string.attention), context
							.getString(R.string.goto_install_wechat), context
							.getString(R.string.dialog_wechat_uninstall),
					context.getString(R.string.dialog_not_now),
					new PaymentDialogListener(this));
		}
	}

	/**
	 * Asks the PackageManager for activities that can view a browsable http URL. A null result is
	 * treated as zero matches.
	 */
	public static boolean isBrowserInstalled(Context context) {
		PackageManager packageManager = context.getPackageManager();

		Intent browserIntent = new Intent("android.intent.action.VIEW");
		browserIntent.addCategory("android.intent.category.BROWSABLE");
		browserIntent.setData(Uri.parse("http://"));
		List<ResolveInfo> list = packageManager.queryIntentActivities(
				browserIntent, PackageManager.GET_INTENT_FILTERS);

		int size = list == null ? 0 : list.size();
		return (size > 0);
	}

}
