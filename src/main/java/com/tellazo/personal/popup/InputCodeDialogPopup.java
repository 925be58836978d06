/*
 * Shows a dialog for entering an SMS verification code, checks the code's format on the device,
 * and then asks the server to validate it. A resend button is locked by a 60-second countdown. The
 * fragment tag is the send-to value for both the resend request and the validation request, and
 * the listener receives the same tag on success. initData creates the shared CompositeSubscription
 * that initListener and every request add to, so initData must run before initListener.
 * clearResOnDestroyView clears that composite when the view goes away.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.TimeCountOneBtnStyle2Utils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InputCodeDialogPopup extends BasePopup {

    private EditText        etInputCode;
    private TextView        txtviewConfirm;
    private ImageView       mImgClose;
    private TextView        mBtnResendCode;
    private TextView        mTvText;
    private DialogListener  mDialogListener;
    /**
     * Holds every click binding and network request so they can all be cancelled together when the
     * view is torn down. It is null until initData runs.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Must be set before a code is confirmed, because a successful validation calls the listener
     * directly.
     */
    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popupDialogView = inflater.inflate(R.layout.popup_input_code_dialog, container);
        etInputCode = (EditText) popupDialogView.findViewById(R.id.et_input_code);
        txtviewConfirm = (TextView) popupDialogView.findViewById(R.id.txtview_input_popup_dialog_confirm);
        mBtnResendCode = (TextView) popupDialogView.findViewById(R.id.btn_resend_code);
        mImgClose = (ImageView) popupDialogView.findViewById(R.id.img_close);
        mTvText = (TextView) popupDialogView.findViewById(R.id.tv_text);
        return popupDialogView;
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 80% of the screen width, truncated: on a 1080-pixel-wide screen the dialog
        // is 864 pixels wide. The height follows the content.
        thisWindow.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        // Puts the resend button into its countdown as soon as the dialog opens: 60,000 ms in
        // total, ticking every 1,000 ms.
        new TimeCountOneBtnStyle2Utils(getActivity(), 60 * 1000, 1000, mBtnResendCode).start();
    }

    @Override
    protected void initListener() {
        // Only the first click in any 1-second window gets through, so a double tap cannot dismiss
        // twice or send duplicate requests.
        mCompositeSubscription.add(RxView.clicks(mImgClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        }));

        mCompositeSubscription.add(RxView.clicks(txtviewConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                smsCodeValidate();
            }
        }));

        mCompositeSubscription.add(RxView.clicks(mBtnResendCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Requests a new SMS for operation "DIETITIAN" to the tag's destination. The
                // request runs on the IO scheduler and its callbacks run on the main thread. The
                // subscription joins the composite, so teardown cancels it.
                mCompositeSubscription.add(GlobalRetrofit.create(LoginRegisterHttp.class)
                        .sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new SendSms("DIETITIAN", getTag()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<Object>>() {
                            @Override
                            public void onStart() {
                                // onStart runs on the subscribing thread, which is the main thread
                                // that delivered the click, so the loading popup can be shown
                                // directly.
                                super.onStart();
                                ((BaseActivity) getActivity()).showLoadingPopup();
                            }

                            @Override
                            public void onCompleted() {
                                ((BaseActivity) getActivity()).dismissLoadingPopup();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ((BaseActivity) getActivity()).dismissLoadingPopup();
                                // A transport or parsing failure only hides the loader and shows a
                                // failure toast, and the countdown is not restarted.
                                GeneralUtils.showToast(getActivity(), "发送失败");
                            }

                            @Override
                            public void onNext(DataResult<Object> objectDataResult) {
                                ((BaseActivity) getActivity()).dismissLoadingPopup();
                                // Code "000" is handled as success. Any other code shows the
                                // server's msgText as a toast.
                                switch (objectDataResult.msgCode) {
                                    case "000":
                                        GeneralUtils.showToast(getActivity(), "发送成功");
                                        // A fresh 60-second countdown locks the resend button
                                        // again, but only after a successful send.
                                        new TimeCountOneBtnStyle2Utils(getActivity(), 60 * 1000, 1000, mBtnResendCode).start();
                                        break;
                                    default:
                                        GeneralUtils.showToast(getActivity(), objectDataResult.msgText);
                                        break;
                                }
                            }
                        }));
            }
        }));
    }

    //校验验证码
    private void smsCodeValidate() {
        String inputCode = etInputCode.getText().toString().trim();
        // The trimmed input must be 4 to 6 digits: "1234" and "123456" pass. "123", "1234567" or
        // "12a4" stop here with an inline message and no request.
        if (TextUtils.isEmpty(inputCode) || !inputCode.trim().matches("^\\d{4,6}$")) {
            mTvText.setText("请输入有效的验证码");
            return;
        }
        // operation and sendTo use the same values as the resend request: "DIETITIAN" and the tag.
        Map<String, String> map = new HashMap<>();
        map.put("inputCode", etInputCode.getText().toString().trim());
        map.put("operation", "DIETITIAN");
        map.put("sendTo", getTag());
        mCompositeSubscription.add(GlobalRetrofit.create(UserStoreApi.class)
                .smsCodeValidate(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,GlobalHttpConfig.PIN, map)
                .compose(RetailAppUtil.<DataResult<Object>>applySchedulers())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ((BaseActivity) getActivity()).showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        ((BaseActivity) getActivity()).dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error is only logged and the loader hidden. The dialog stays
                        // open with no message, so the user can try again.
                        LogUtils.e(e);
                        ((BaseActivity) getActivity()).dismissLoadingPopup();
                    }

                    @Override
                    public void onNext(DataResult<Object> objectDataResult) {
                        switch (objectDataResult.msgCode) {
                            case "000":
                                // The listener gets the tag, not the typed code, and the dialog is
                                // dismissed only after that call returns.
                                mDialogListener.onConfirmClick(getTag());
                                dismiss();
                                break;
                            default:
                                // A rejected code leaves the dialog open and shows the server's
                                // text inline.
                                mTvText.setText(objectDataResult.msgText);
                                break;
                        }
                    }
                }));
    }

    public interface DialogListener {
        void onConfirmClick(String input);
    }

    @Override
    protected void clearResOnDestroyView() {
        super.clearResOnDestroyView();
        if (mCompositeSubscription != null) {
            // clear() unsubscribes every click binding and pending request but leaves the
            // composite usable, so pending requests deliver no callbacks to the torn-down view.
            mCompositeSubscription.clear();
        }
    }
}
