/*
 * Lets the user bind or change the phone number tied to the account in two steps: one button asks
 * the server to text a code to the typed number, and the other sends the number and code to be
 * bound. Both requests are registered through addSubscription, pass through
 * RetailAppUtil.applySchedulers, and count as successful only when msgCode is "000". A successful
 * bind saves the number with LocalStoreUtil.setBindPhone and closes the screen. The bind button
 * checks only that a code was typed, not that one was requested first.
 */
package com.tellazo.personal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.TimeCountOneBtnUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 修改绑定手机号
 */
public class UpdateBoundPhoneNumActivity extends BaseActivity {

    private EditText etBindPhone;
    private EditText etCode;
    private TextView btnGetCode;
    private Button btnBinding;

    /**
     * Inflates the layout and binds the four views. The listeners set in initListener read these
     * fields, so the fields must be bound before those listeners are set.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_bound_phone_num);
        etBindPhone = (EditText) findViewById(R.id.et_bind_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnGetCode = (TextView) findViewById(R.id.btn_get_code);
        btnBinding = (Button) findViewById(R.id.btn_binding);
    }

    /**
     * Nothing is loaded up front, so the phone field starts empty and is never prefilled from the
     * stored bound number.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is checked with AppLocalUtils.isInvalidPhoneNum. An invalid
                // number shows a prompt and sends no request.
                if (AppLocalUtils.isInvalidPhoneNum(etBindPhone.getText().toString().trim())) {
                    showToast("请输入手机号");
                    return;
                } else {
                    // Requests an SMS code for the trimmed number with the purpose "BINDING".
                    addSubscription(
                            GlobalRetrofit.<LoginRegisterHttp>create(LoginRegisterHttp.class)
                            .sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                            new SendSms("BINDING", etBindPhone.getText().toString().trim())).compose(RetailAppUtil
                                            .<DataResult<Object>>applySchedulers())
                                    .subscribe(new Subscriber<DataResult<Object>>() {
                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            // A loading popup covers the request. onCompleted and
                                            // onError both dismiss it, so it closes whether the
                                            // call ends normally or fails.
                                            showLoadingPopup();
                                        }

                                        @Override
                                        public void onCompleted() {
                                            dismissLoadingPopup();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed SMS request only closes the popup and shows
                                            // the user no message.
                                            dismissLoadingPopup();
                                        }

                                        @Override
                                        public void onNext(final DataResult<Object> result) {
                                            // On "000" the server's own text is shown, and a
                                            // countdown of 60000 ms in 1000 ms steps (60 ticks) is
                                            // started on btnGetCode. Any other code goes to
                                            // showResultMsg.
                                            switch (result.msgCode) {
                                                case "000":
                                                    showToast(result.msgText);
                                                    new TimeCountOneBtnUtils(UpdateBoundPhoneNumActivity.this, 60000, 1000,
                                                            btnGetCode).start();
                                                    break;
                                                default:
                                                    showResultMsg(result);
                                            }
                                        }
                                    })

                    );

                }
            }

        });

        btnBinding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code field is checked here. The phone number is read again as it stands
                // and is not revalidated.
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                } else {
                    // The bind request sends userLoginId, phone, inputCode and isUpdate as a form
                    // map, taking the phone and code from the trimmed field text.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userLoginId", GlobalHttpConfig.UID);
                    map.put("phone", etBindPhone.getText().toString().trim());
                    map.put("inputCode", etCode.getText().toString().trim());
                    // isUpdate is "Y" when a bound phone is already stored locally and "N" when
                    // the stored value is empty. For example, a user who has never bound a number
                    // sends "N".
                    map.put("isUpdate", TextUtils.isEmpty(LocalStoreUtil.getBindPhone()) ? "N" : "Y");
                    // Unlike the SMS call, this one builds its service from
                    // GlobalRetrofit.getRetrofitDev(), and no loading popup is shown for it.
                    addSubscription(
                            GlobalRetrofit.getRetrofitDev()
                            .create(UserStoreApi.class).updateBindingPhoneByName(
                            GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                            map).compose(RetailAppUtil
                                            .<DataResult<Object>>applySchedulers())
                                    .subscribe(new Subscriber<DataResult<Object>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed request is logged and passed to showError,
                                            // and the screen stays open so the user can retry.
                                            LogUtils.e(e);
                                            showError(e);
                                        }

                                        @Override
                                        public void onNext(final DataResult<Object> result) {
                                            switch (result.msgCode) {
                                                // On success the trimmed number becomes the locally
                                                // stored bound phone. Later isUpdate checks, here
                                                // and on the wallet activation screen, therefore
                                                // send "Y".
                                                case "000":
                                                    showToast("绑定手机号成功");
                                                    LocalStoreUtil.setBindPhone(etBindPhone.getText().toString().trim());
                                                    finish();
                                                    break;
                                                default:
                                                    showResultMsg(result);
                                            }
                                        }
                                    })

                    );

                }
            }

        });
    }
}
