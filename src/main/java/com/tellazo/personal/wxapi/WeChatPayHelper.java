/*
 * Starts a WeChat payment from the order parameters in RetailPayParams. A lazily created singleton
 * exposes weChatPay, which builds a WeChat API for the order's app id. It then checks that WeChat
 * is installed and that its reported API level exceeds a fixed threshold, registers the app id and
 * sends a PayReq. When a check fails it shows a toast instead; the payment outcome arrives later
 * through WXPayEntryActivity.
 */
package com.tellazo.personal.wxapi;

import android.content.Context;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.model.entity.retailPay.RetailPayParams;
import com.tellazo.personal.utils.GeneralUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayHelper {

    private static WeChatPayHelper instance;

    private WeChatPayHelper() {

    }

    public static WeChatPayHelper getInstance(){

        // Created on the first call and held in the static field for every later call.
        if (instance==null){
            instance = new WeChatPayHelper();
        }
        return instance;

    }

    /**
     * 微信支付
     * @param payParams 支付所需参数
     * @param context 上下文
     */
    public void weChatPay(RetailPayParams payParams,Context context) {

        PayReq req;

        // Built on each call with the app id carried in payParams, not with WECHAT_APPID.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, payParams.getAppId());

        if (msgApi.isWXAppInstalled() &&  msgApi.getWXAppSupportAPI() > 0x22000001){
            // 将该app注册到微信
            msgApi.registerApp(payParams.getAppId());
            req = new PayReq();

            req.appId = payParams.getAppId();
            req.partnerId = payParams.getPartnerId();
            req.prepayId = payParams.getPrepayId();
            req.packageValue = payParams.getPackageValue();
            req.nonceStr = payParams.getNonceStr();
            req.timeStamp = payParams.getTimestamp();
            req.sign = payParams.getSign();
            // Every PayReq field is copied unchanged from the matching getter; sendReq only hands
            // the request over, and the result is delivered to onResp.
            msgApi.sendReq(req);

        }else if (!msgApi.isWXAppInstalled()){

            GeneralUtils.showToast(MyApplication.app(),"对不起，您的手机还未安装微信，不能发起支付");
            return;

        }else if (msgApi.getWXAppSupportAPI() < 0x22000001) {

            GeneralUtils.showToast(MyApplication.app(),"对不起，您当前的微信版本不支持支付，请重新安装官方最新版");
            return;

        }
    }

}
