/*
 * Wraps an RxJava request so the calling screen gets a loading popup, forwarded results and errors
 * mapped to string codes. onStart shows the popup when the show flag is set, and onCompleted or
 * onError hide it again. Results go to the SubscriberOnNextListener unchanged. Thrown errors
 * become one onError(code, message) call: timeouts and failed connections use the network-error
 * code, APIException keeps its own code, and anything else uses the unknown-error code. The class
 * also acts as a ProgressCancelListener, so cancelling the progress unsubscribes from the request.
 */
package com.tellazo.personal.retail.netUtils;

import android.support.v4.app.FragmentActivity;

import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.LogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
    private SubscriberOnNextListener mSubscriberOnNextListener;
    private ProgressDialogHandler mProgressDialogHandler;
    private boolean show;

    private FragmentActivity context;


    /**
     * The field is typed FragmentActivity, but only a BaseActivity can be passed in here, so the
     * casts in the show and dismiss helpers hold.
     */
    public ProgressSubscriber(BaseActivity context, boolean show, SubscriberOnNextListener mSubscriberOnNextListener) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
        this.show = show;
        // The handler gets this subscriber as its cancel listener, which is how a cancellation
        // reaches onCancelProgress.
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true, show);
    }


    private void showProgressDialog() {
        // Any exception from the popup call is swallowed, so a failing loading popup never
        // interrupts the request itself.
        try {
            if (show) {
                ((BaseActivity) context).showLoadingPopup();
            }
        } catch (Exception e) {
        }
    }

    private void dismissProgressDialog() {
        try {
            if (show) {
                ((BaseActivity) context).dismissLoadingPopup();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();

    }

    @Override
    public void onCompleted() {

        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {

        dismissProgressDialog();

        LogUtils.e("发生异常" + e);
        // Timeouts and refused connections both report the network-error code with the same
        // message and differ only in the toast text; no toast is shown when no listener is set.
        if (e instanceof SocketTimeoutException) {
            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(NetWorkConstant.NETERROR, "网络中断，请检查您的网络状态");
                GeneralUtils.showToast("连接超时");
            }
        } else if (e instanceof ConnectException) {

            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(NetWorkConstant.NETERROR, "网络中断，请检查您的网络状态");
                GeneralUtils.showToast("连接服务器失败");
            }
        } else if (e instanceof APIException) {
            // Server-side failures keep the code carried by the exception, so callers can react to
            // each business error separately.
            APIException exception = (APIException) e;
            if (mSubscriberOnNextListener != null) {
                mSubscriberOnNextListener.onError(exception.getCode(), ((APIException) e).getMessage());
            }
        } else {
            if (mSubscriberOnNextListener != null) {
                // Every other throwable reports the unknown-error code with its raw message, which
                // may be null.
                mSubscriberOnNextListener.onError(NetWorkConstant.UNKONWERROR, e.getMessage());
            }
        }

        dismissProgressDialog();
    }

    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        }
    }


    @Override
    public void onCancelProgress() {
        // The check keeps a repeated cancel from unsubscribing twice.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
