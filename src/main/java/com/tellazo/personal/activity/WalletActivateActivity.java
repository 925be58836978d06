/*
 * Collects what is needed to open a wallet and sends it: the bound phone, an SMS code, a payment
 * password typed twice, and an ID-card number. The stored bound phone, if any, is prefilled and
 * locked. Codes are requested with the purpose "MCACTIVE". activateWallet checks the fields in a
 * fixed order and sends an OpenCardReq only when every check passes. On a "000" reply it stores
 * the phone, announces the activation on RxBus if anyone listens, opens WalletMineActivity and
 * finishes. While the form is filled in, WorksSizeCheckUtil switches the activate button between a
 * gray and a red text style.
 */
package com.tellazo.personal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LoginRegisterHttp;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.WalletActivateEvent;
import com.tellazo.personal.model.HttpReqBody.OpenCardReq;
import com.tellazo.personal.model.HttpReqBody.SendSms;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.TimeCountOneBtnUtils;
import com.tellazo.personal.utils.WorksSizeCheckUtil;

import rx.Subscriber;

/**
 * 钱包激活
 */
public class WalletActivateActivity extends BaseActivity {

    private TextView tvBoundPhone;
    private EditText etBindPhone;
    private EditText etCode;
    private EditText tvIdcard;
    private TextView btnGetCode;
    private EditText etName;
    private EditText etPayPwd;
    private EditText etRePayPwd;
    private Button btnActivate;
    private CheckBox checkboxAgreement;
    private Button btnWalletUseRule;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wallet_activate);

        tvBoundPhone = (TextView) findViewById(R.id.tv_bound_phone);
        etBindPhone = (EditText) findViewById(R.id.et_bind_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnGetCode = (TextView) findViewById(R.id.btn_get_code);
        etName = (EditText) findViewById(R.id.et_name);
        etPayPwd = (EditText) findViewById(R.id.et_pay_pwd);
        etRePayPwd = (EditText) findViewById(R.id.et_re_pay_pwd);
        btnActivate = (Button) findViewById(R.id.btn_activate);
        tvIdcard = (EditText) findViewById(R.id.tv_idcard);
        checkboxAgreement = (CheckBox) findViewById(R.id.checkbox_agreement);
        btnWalletUseRule = (Button) findViewById(R.id.btn_wallet_use_rule);
        // Watches the phone, code, name and both password fields. The ID-card field and the
        // agreement checkbox are not watched.
        WorksSizeCheckUtil.textChangeListener textChangeListener = new WorksSizeCheckUtil.textChangeListener(btnActivate);
        textChangeListener.addAllEditText(etBindPhone,etCode, etName, etPayPwd, etRePayPwd);
        WorksSizeCheckUtil.setChangeListener(new WorksSizeCheckUtil.IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {
                // When every watched field has content, the button gets the red style, otherwise
                // the gray one. Only the text appearance changes; the button is never disabled
                // here, so activateWallet still does its own checks.
                if (isHasContent) {
                    btnActivate.setTextAppearance(WalletActivateActivity.this, R.style.general_red_button);
                } else {
                    btnActivate.setTextAppearance(WalletActivateActivity.this, R.style.general_gray_button);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // When getSimpleExtraString returns a non-empty string, it is shown after a fixed account
        // prefix in tvBoundPhone. Otherwise the label keeps its layout text.
        String userName = getSimpleExtraString();
        if (!TextUtils.isEmpty(userName)) {
            tvBoundPhone.setText("随心订账户 " + userName);
        }
        // A stored bound phone is filled in and the field is disabled, so activation then reuses
        // that number and sends isUpdate as "Y".
        String bindPhone = LocalStoreUtil.getBindPhone();
        if (!TextUtils.isEmpty(bindPhone)) {
            etBindPhone.setText(bindPhone);
            etBindPhone.setEnabled(false);
        }
    }

    @Override
    protected void initListener() {
        // Runs the base implementation before adding this screen's own click handlers.
        super.initListener();
        btnWalletUseRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wallet rules image as an "h5" page through ActionClick, with fixed
                // titles.
                ActionClick.click(WalletActivateActivity.this, "h5", "https://images" +
                        ".example/account_rules.png", "钱包使用规则", "钱包规则");
            }
        });
        btnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number must pass AppLocalUtils.isInvalidPhoneNum before a code is
                // requested. An invalid number only shows a prompt.
                if (AppLocalUtils.isInvalidPhoneNum(etBindPhone.getText().toString().trim())) {
                    showToast("请输入手机号");
                    return;
                } else {
                    // Same request as on the bind-phone screen, but with the purpose "MCACTIVE".
                    // Like there, the popup closes on both completion and error, and a failure
                    // shows no message.
                    addSubscription(
                            GlobalRetrofit.<LoginRegisterHttp>create(LoginRegisterHttp.class)
                            .sendSms(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                            new SendSms("MCACTIVE", etBindPhone.getText().toString().trim())).compose(RetailAppUtil
                                            .<DataResult<Object>>applySchedulers())
                                    .subscribe(new Subscriber<DataResult<Object>>() {
                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            showLoadingPopup();
                                        }

                                        @Override
                                        public void onCompleted() {
                                            dismissLoadingPopup();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            dismissLoadingPopup();
                                        }

                                        @Override
                                        public void onNext(final DataResult<Object> result) {
                                            switch (result.msgCode) {
                                                // On "000" the server text is shown, and a 60-second
                                                // countdown in one-second ticks starts on
                                                // btnGetCode. Other codes go to showResultMsg.
                                                case "000":
                                                    showToast(result.msgText);
                                                    new TimeCountOneBtnUtils(WalletActivateActivity.this, 60000, 1000,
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

        btnActivate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activateWallet();
            }
        });

        // The tutorial link is looked up here, not in initView, and is held only in this local
        // variable.
        TextView tvStudy= (TextView) findViewById(R.id.tv_study);
        tvStudy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tutorial image as an "h5" page through ActionClick.
                ActionClick.click(WalletActivateActivity.this, "h5", "http://images" +
                        ".example/qbjc.png", "钱包使用教程", "钱包使用教程");
            }
        });
    }

    /**
     * 开通钱包
     */
    private void activateWallet() {

        // Reads every field up front. The phone, code and confirmation are trimmed, while the
        // password and ID-card text are used exactly as typed.
        OpenCardReq openCardReq = new OpenCardReq();
        final String bindPhone = etBindPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPayPwd.getText().toString();
        String confirmPwd = etRePayPwd.getText().toString().trim();
        String IdCard = tvIdcard.getText().toString();
        // The checks run in order and stop at the first failure, which shows its own toast, and
        // nothing is sent. For example, an unchecked agreement with all fields empty shows only
        // the agreement prompt.
        if (!checkboxAgreement.isChecked()) {
            GeneralUtils.showToast(WalletActivateActivity.this, "请先阅读并同意随心订钱包使用规则");
        } else if (TextUtils.isEmpty(bindPhone)) {
            GeneralUtils.showToast(WalletActivateActivity.this, "请输入绑定手机号");
        } else if (TextUtils.isEmpty(code)) {
            GeneralUtils.showToast(WalletActivateActivity.this, "请输入验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            GeneralUtils.showToast(WalletActivateActivity.this, "请输入密码");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            GeneralUtils.showToast(WalletActivateActivity.this, "请确认密码");
        } else if (!pwd.equals(confirmPwd)) {
            GeneralUtils.showToast(WalletActivateActivity.this, "两次输入密码不一致");
        } else if (TextUtils.isEmpty(IdCard)) {
            GeneralUtils.showToast(WalletActivateActivity.this, "请输入身份证号码");
        } else {
            // The request carries the user id, the phone, the code, the ID-card text and the
            // password.
            openCardReq.setUserLoginId(GlobalHttpConfig.UID);
            openCardReq.setMobile(bindPhone);
            openCardReq.setInputCode(code);
            // Only the value returned by AppLocalUtils.encrypt2 for the password goes into the
            // request.
            openCardReq.setPassword(AppLocalUtils.encrypt2(pwd));
            openCardReq.setIdCard(IdCard);
            // isUpdate is "Y" when a bound phone is already stored, matching the locked, prefilled
            // phone field, and "N" otherwise.
            openCardReq.setIsUpdate(TextUtils.isEmpty(LocalStoreUtil.getBindPhone()) ? "N" : "Y");

            // The open-card call expects a DataResult<String>, unlike the Object results of the
            // SMS requests.
            addSubscription(
                    GlobalRetrofit.<MilkCardApi>create(MilkCardApi.class).openFicMilkCard(GlobalHttpConfig.PID,
                    GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                            openCardReq).compose(RetailAppUtil
                                            .<DataResult<String>>applySchedulers())
                                    .subscribe(new Subscriber<DataResult<String>>() {
                                        @Override
                                        public void onStart() {
                                            showLoadingPopup();
                                        }

                                        @Override
                                        public void onCompleted() {
                                            dismissLoadingPopup();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed call closes the popup and is only logged,
                                            // so the user sees no message.
                                            dismissLoadingPopup();
                                            LogUtils.e(e);
                                        }

                                        @Override
                                        public void onNext(final DataResult<String> result) {
                                            // The popup is closed as soon as a reply arrives,
                                            // before its code is checked. onCompleted also calls
                                            // dismissLoadingPopup afterwards.
                                            dismissLoadingPopup();
                                            switch (result.msgCode) {
                                                case "000":
                                                    // Storing the phone first means later screens read
                                                    // it as the bound number and send isUpdate "Y".
                                                    LocalStoreUtil.setBindPhone(bindPhone);
                                                    // The WalletActivateEvent is dispatched only when
                                                    // the bus has observers. With none, it is skipped.
                                                    if (RxBus.EventBus().hasObservers()) {
                                                        RxBus.EventBus().dispatchEvent(new WalletActivateEvent());
                                                    }
                                                    // The wallet screen opens and this form finishes, so
                                                    // Back does not return to a completed form.
                                                    startActivity(WalletMineActivity.class);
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
}
