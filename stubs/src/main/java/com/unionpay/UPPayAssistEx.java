// Stand-in for the UnionPay SDK's UPPayAssistEx (com.unionpay). Billing is not rebuilt: no
// UnionPay cashier exists here, so a payment started from a screen comes back to it as
// cancelled (its onActivityResult gets pay_result "cancel"; the order stays unpaid), and the
// device reports no secure-element (phone maker) payment.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UPPayAssistEx {
    /** Returned by the start methods: the cashier could not be started. */
    public static final int PAY_NOT_STARTED = -1;
    /** errorCode given to getSEPayInfo callbacks: no secure-element payment on this device. */
    public static final String SE_NOT_SUPPORTED = "NOT_SUPPORTED";

    private static final String TAG = "UPPayAssistEx";

    private UPPayAssistEx() {
    }

    /** The request code the cashier's result comes back with. */
    public static final int REQUEST_PAY = 10;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Log.i(TAG, "no UnionPay cashier: payment " + tn + " cancelled");
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult",
                                int.class, int.class, Intent.class);
                        result.setAccessible(true);
                        // This stub calls the screen's onActivityResult directly, with RESULT_OK
                        // and pay_result "cancel", the value the UnionPay SDK returns when a
                        // payment is cancelled; with the SDK, the result comes back from its
                        // cashier activity.
                        result.invoke(activity, REQUEST_PAY, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
                    } catch (ReflectiveOperationException e) {
                        Log.e(TAG, "cannot answer the payment", e);
                    }
                }
            });
        }
        return PAY_NOT_STARTED;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String tn, String mode,
                                 String seType) {
        Log.i(TAG, "no secure-element payment " + seType + ": payment " + tn + " not started");
        return PAY_NOT_STARTED;
    }

    /** Answers on the main thread, like the SDK's asynchronous query: onError, no SE payment. */
    public static int getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError("", "", SE_NOT_SUPPORTED, "本机不支持手机厂商支付");
            }
        });
        return 0;
    }
}
