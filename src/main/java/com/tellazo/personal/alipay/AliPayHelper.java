/*
 * Runs an Alipay payment off the main thread and reports the outcome back on the main thread.
 * payAliOrder wraps the blocking PayTask.payV2 call in an Observable, subscribes it on a new
 * thread and observes on the Android main thread, so MyPayListener callbacks can touch views. Only
 * a resultStatus of "9000" reaches paySuccess, carrying the result field; any other status reaches
 * payFail with the memo field.
 */
package com.tellazo.personal.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AliPayHelper {
    static public void payAliOrder(final Activity context,final String orderInfo,final MyPayListener listener) {

        Observable<String> mObservable=Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {

                PayTask aliPay = new PayTask(context);
                Map<String, String> map = aliPay.payV2(orderInfo, true);
                if(map == null)
                    subscriber.onError(new Throwable("alipay unknow exception"));

                String memo = map.get("memo");
                String status=map.get("resultStatus");
                String result=map.get("result");

                if ("9000".equals(status))//支付返回的状态
                {

                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }else {

                    subscriber.onError(new Throwable(memo));
                }

            }
        });

              // A new thread per payment keeps the blocking pay call off the UI thread, and
              // payAliOrder returns before the payment finishes.
              mObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener is optional; when it is null the outcome of the payment is
                        // dropped without notice.
                        if(listener!=null)listener.payFail(e.getMessage());

                    }

                    @Override
                    public void onNext(String payResult) {

                        if(listener!=null)listener.paySuccess(payResult);
                    }
                });

    }


    public interface MyPayListener
    {
        void paySuccess(String payResult);
        void payFail(String errResult);

    }
}
