/*
 * Shows a coupon activation dialog on a given activity. On confirm it sends the entered code to
 * the coupon API and reports the outcome through analytics and either an RxBus event or an info
 * dialog. All state is static and shared by every caller: the current activity, the request
 * subscription, the loading popup and the bus. showActivateCoupon must run first, because
 * doActivate, the loading popup and the failure dialog all use mActivity. A lifecycle callback
 * cancels the pending request when that activity is destroyed.
 */
package com.tellazo.personal.popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ActiviteCouponEvent;
import com.tellazo.personal.model.HttpReqBody.ActivateProductPromo;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 方便外部调用激活优惠券的专门使用类，封装网络请求等数据处理工作。显示优惠券步骤：
 * InputConfirmDialogPopupHelper.showActivateCoupon(activity);
 * 激活成功后通过RxBus派发ActiviteCouponEvent事件
 */

public class InputConfirmDialogPopupHelper {
    /* ====== <网络请求接口声明及其相关> ====== */
    private static CouponApi mCouponApi;
    /**
     * The request body for the latest activation, replaced on every doActivate.
     */
    private static ActivateProductPromo activateProductPromo;
    /**
     * A new composite replaces this on each doActivate, so only the latest request can be
     * cancelled by the lifecycle callback.
     */
    private static CompositeSubscription mCompositeSubscription;

    /* ====== <其它无关或内部相关变量声明> ====== */
    private static GeneralLoadingPopup loadingPopup;

    /**
     * Assigned on each showActivateCoupon call.
     */
    private static RxBus mRxBus;

    /**
     * The activity that hosts the loading popup and the failure dialog. It is set by
     * showActivateCoupon and cleared when that activity is destroyed.
     */
    private static FragmentActivity mActivity;

    public static void showActivateCoupon(final FragmentActivity activity) {
        mRxBus = RxBus.EventBus();

        mActivity = activity;
        final Application application = activity.getApplication();
        // A separate callback is registered on each call, and it reacts only to the destruction of
        // the activity passed in.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) {
                    return;
                }
                // Unregisters itself first, so the application no longer holds this callback or
                // the activity it captures.
                application.unregisterActivityLifecycleCallbacks(this);
                // A later showActivateCoupon may have moved mActivity to another activity. In that
                // case the shared request belongs to that activity and is left running.
                if (mActivity == activity) {
                    if (mCompositeSubscription != null) {
                        mCompositeSubscription.unsubscribe();
                    }
                    mActivity = null;
                }
            }
        });
        final InputConfirmDialogPopup inputConfirmDialogPopup = InputConfirmDialogPopup
                .newInstance("激活优惠券", "请输入优惠券激活码");
        inputConfirmDialogPopup
                .setDialogListener(new InputConfirmDialogPopup.DialogListener() {
                    @Override
                    public void onConfirmClick(String editviewContent) {
                        // An empty code gets a toast and is not sent. Any non-empty text,
                        // including spaces only, is sent as is.
                        if (!TextUtils.isEmpty(editviewContent)) {
                            doActivate(editviewContent);
                        } else {
                            GeneralUtils.showToast("请输入优惠券激活码");
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        inputConfirmDialogPopup.dismiss();
                    }
                });
        inputConfirmDialogPopup.show(activity.getSupportFragmentManager(),
                "showActivateCoupon");
    }

    /**
     * 实现激活优惠券
     */
    private static void doActivate(String editviewContent) {
        mCouponApi = GlobalRetrofit.getRetrofitDev().create(CouponApi.class);
        mCompositeSubscription = new CompositeSubscription();
        activateProductPromo = new ActivateProductPromo(GlobalHttpConfig.UID,
                editviewContent);
        // The request runs on the IO scheduler, and its callbacks run on the main thread, where
        // the popups are shown.
        mCompositeSubscription.add(mCouponApi
                .activateProductPromo(GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                        activateProductPromo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingPopup();
                    }

                    // The loader is already hidden in onNext or onError, so nothing is left to do
                    // here.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        // Errors are only logged, and the user gets no message.
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<Object> dataResult) {
                        dismissLoadingPopup();
                        // Code "000" is handled as success. Any other code is tracked with its
                        // message as the failure reason and shown in an info dialog.
                        switch (dataResult.msgCode) {
                            case "000":
                                ZhugeSDK.getInstance().track(MyApplication.app(),
                                        "激活成功");
                                // With no subscribers the event is neither built nor sent, so a
                                // screen that subscribes later does not receive it.
                                if (mRxBus.hasObservers()) {
                                    ActiviteCouponEvent activiteCouponEvent = new ActiviteCouponEvent();
                                    mRxBus.dispatchEvent(activiteCouponEvent);
                                }
                                break;
                            default:
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("失败原因", dataResult.msgText);
                                    ZhugeSDK.getInstance().track(MyApplication.app(),
                                            "激活失败", jsonObject);
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                // The text is the server message with the code in parentheses on a
                                // new line: msgText "Expired" with code "105" gives
                                // "Expired\n(105)".
                                ShowInfoDialog
                                        .newInstance(
                                                dataResult.msgText + "\n("
                                                        + dataResult.msgCode + ")",
                                                "确定").show(
                                        mActivity.getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    public static void showLoadingPopup() {
        // One loading popup is created lazily and reused by every request.
        if (loadingPopup == null) {
            loadingPopup = new GeneralLoadingPopup();
        }
        loadingPopup.show(mActivity.getSupportFragmentManager(),
                "generalLoadingPopup");
    }

    public static void dismissLoadingPopup() {
        if (loadingPopup != null) {
            // dismissAllowingStateLoss lets the loader close even after the activity has saved its
            // state, where a plain dismiss would throw.
            loadingPopup.dismissAllowingStateLoss();
        }
    }
}
