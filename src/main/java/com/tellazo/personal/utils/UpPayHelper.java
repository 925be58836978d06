/*
 * Starts UnionPay payments through UPPayAssistEx, either the standard flow or a handset-vendor
 * flow chosen by seType, and passes the same mode string to both. Both entry points are reached
 * through one lazily created instance.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.util.Log;

import com.unionpay.UPPayAssistEx;

public class UpPayHelper {
    public static final String HUAWEI_PAY_TYPE = "04";
    public static final String ZTE_PAY_TYPE = "21";
    public static final String MI_PAY_TYPE = "25";
    public static final String MEIZU_PAY_TYPE = "27";
    public static final String SAMSUNG_PAY_TYPE = "02";
    public static final String LE_PAY_TYPE = "30";
    public static final int UP_PAY = 1001; // 调用银联普通移动支付
    public static final int SE_PAY = 1002; // 调用银联手机厂商支付
    // 银联支付接口使用的环境模式
    public static final String mMode = "00";

    private UpPayHelper(){

    }
    private static UpPayHelper instance;
    public static UpPayHelper getInstance(){
        if (instance == null){
            instance = new UpPayHelper();
        }
        return instance;
    }

    public void startPay(Context context,String tn){
        // tn goes to the SDK unchanged, with null for the two arguments before it.
        UPPayAssistEx.startPay(context, null, null, tn, mMode);
    }

    public void startSePay(Context context,String tn,String seType){
        try {
            int ret = UPPayAssistEx.startSEPay(context, null, null, tn, mMode, seType);
            // The SDK's integer return code is only logged, and anything the SDK throws is caught
            // and logged rather than rethrown.
            LogUtils.i(""+ret);
        }catch (Exception e){
            LogUtils.i(Log.getStackTraceString(e));
        }
    }
}
