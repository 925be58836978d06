/*
 * Lets the user change a card's password. The card number is typed, picked from a history
 * dropdown, passed in by the launching screen, or read by a scanner screen behind a
 * camera-permission check. The old password and the new one, entered twice, are checked locally
 * before a request goes out through MilkCardApi. The request runs on an IO thread and reports back
 * on the main thread. Its subscription is held in a CompositeSubscription that onDestroy cancels.
 * initData and initListener use the views that initView looks up, so they rely on it running
 * first.
 */
package com.tellazo.personal.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.MilkCard.ModifyMilkCardPwd;
import com.tellazo.personal.popup.CardNumHistoryPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.CardInputHistoryUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.PermissionTool;
import com.tellazo.personal.view.AppSettingsDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@RuntimePermissions
public class ModifyCardPwdActivity extends BaseActivity implements CardNumHistoryPopup.OnCardNoClickListener {

    private ImageView imgScan;
    private View viewLine;
    private LinearLayout parent;
    /**
     * Reassigned on every showCardNumHis call and may be null, so dismissCardNumHistory checks it
     * before use.
     */
    private PopupWindow mPopWindow;
    private CardNumHistoryPopup cardNumHistoryPopup;

    private Button btnModifyPwd;
    private EditText etCardNum, etOldPwd, etNewPwd, etNewPwd2;


    /**
     * Holds the password request's subscription so that onDestroy can cancel a request still in
     * flight.
     */
    private CompositeSubscription mCompositeSubscription;
    private MilkCardApi milkCardApi;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_modify_card_pwd);

        btnModifyPwd = (Button) findViewById(R.id.btn_confirm_modify);
        etCardNum = (EditText) findViewById(R.id.edit_milk_card_no);
        etOldPwd = (EditText) findViewById(R.id.edit__milk_card_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.edit__milk_card_new_pwd);
        etNewPwd2 = (EditText) findViewById(R.id.edit__milk_card_new_pwd2);
        imgScan = (ImageView) findViewById(R.id.milk_card_pwd_modify_img_scan);
        viewLine = findViewById(R.id.milk_card_view_line_1);
        parent = (LinearLayout) findViewById(R.id.parent_layout);
    }

    @Override
    protected void initData() {

        // An optional card number from the launching intent prefills the field; without that extra
        // the field stays empty.
        String cardNum = getIntent().getStringExtra("CardNum");
        if (cardNum != null) {
            etCardNum.setText(cardNum);
        }
        mCompositeSubscription = new CompositeSubscription();
        // Built once here and reused for every submission.
        milkCardApi = GlobalRetrofit.getRetrofitDev().create(MilkCardApi.class);

        cardNumHistoryPopup = CardNumHistoryPopup.newInstance();
    }

    @Override
    protected void initListener() {
        super.initListener();
        btnModifyPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitNewPwd();
            }
        });

        imgScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });

        // Focus drives the history dropdown: gaining focus shows it and losing focus hides it.
        etCardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    dismissCardNumHistory();
                } else {
                    showCardNumHis();
                }
            }
        });


        // Tapping the background hides the keyboard and clears focus from all four fields. The
        // explicit dismiss also covers the case where the card field was not the focused one, so
        // its focus listener never fires.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focus = ModifyCardPwdActivity.this.getCurrentFocus();
                if (focus != null) {
                    ((InputMethodManager) ModifyCardPwdActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                etCardNum.clearFocus();
                etOldPwd.clearFocus();
                etNewPwd.clearFocus();
                etNewPwd2.clearFocus();
                dismissCardNumHistory();
            }
        });

        // The reported input type asks for a numeric keyboard. DigitsKeyListener still accepts
        // only the characters in the alphabet_and_number string resource and drops anything else.
        etCardNum.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] data = getString(R.string.alphabet_and_number).toCharArray();
                return data;

            }
        });
    }

    private void showCardNumHis() {
        cardNumHistoryPopup.setCardNoClickListener(this);
        // The popup is as wide as the divider line and 150dp tall, converted to pixels.
        mPopWindow = cardNumHistoryPopup.getCardNumHistoryPop(this, viewLine.getWidth(), DensityUtil.dp2px(150f));
        if (mPopWindow != null) {
            // Anchored directly below the divider line.
            mPopWindow.showAsDropDown(viewLine);
        }
    }

    private void dismissCardNumHistory() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // Goes through the dispatcher, not straight to toScanner, so the camera permission is
        // checked or requested first.
        ModifyCardPwdActivityPermissionsDispatcher.toScannerWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void toScanner() {
        // Even with the permission granted, the camera is probed again. If the probe fails, a
        // settings dialog with request code 101 is offered. Code 111 links the scanner's result to
        // onActivityResult.
        if (PermissionTool.isCameraCanUse()) {//有权限
            Intent scanner = new Intent(this, CardScannerActivity.class);
            startActivityForResult(scanner, 111);
        } else {
            new AppSettingsDialog.Builder(this, "当前App需要申请相机使用权限,是否打开设置页面?")
                    .setTitle("权限申请").
                    setPositiveButton("确认").
                    setNegativeButton("取消", null).setRequestCode(101).build().show();
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationale(final PermissionRequest request) {
        // The dialog has only a positive button, and proceed re-issues the system permission
        // request.
        new AlertDialog.Builder(this)
                .setMessage("申请相机权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }).show();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void permissionDenied() {
        GeneralUtils.showToast("权限被拒绝");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void neverAskAgain() {
        new AppSettingsDialog.Builder(this, "当前App需要申请相机使用权限,是否打开设置页面?")
                .setTitle("权限申请").
                setPositiveButton("确认").
                setNegativeButton("取消", null).setRequestCode(101).build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which acts only on its own request code and then
        // calls toScanner, permissionDenied or neverAskAgain.
        ModifyCardPwdActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void SubmitNewPwd() {
        // Checks run in order, and the first empty field shows its toast and stops. Emptiness is
        // judged on trimmed text, so an old password of "  " gets the old-password prompt.
        if (TextUtils.isEmpty(etCardNum.getText().toString().trim())) {
            GeneralUtils.showToast("请输入奶卡卡号");
        } else if (TextUtils.isEmpty(etOldPwd.getText().toString().trim())) {
            GeneralUtils.showToast("请输入奶卡原密码");
        } else if (TextUtils.isEmpty(etNewPwd.getText().toString().trim())) {
            GeneralUtils.showToast("请输入奶卡新密码");
        } else if (TextUtils.isEmpty(etNewPwd2.getText().toString().trim())) {
            GeneralUtils.showToast("请确认奶卡新密码");
        } else if (etNewPwd2.getText().toString().equals(etNewPwd.getText().toString())) {
            ModifyMilkCardPwd mdPwd = new ModifyMilkCardPwd();
            mdPwd.setCardNo(etCardNum.getText().toString());
            mdPwd.setUserLoginId(GlobalHttpConfig.UID);
            mdPwd.setOldPwd(etOldPwd.getText().toString());
            // Both new-password fields are equal at this point, so either one would do.
            mdPwd.setNewPwd(etNewPwd2.getText().toString());
            ModifyPwd(mdPwd);
        } else {
            GeneralUtils.showToast("两次密码输入不一致");
        }

    }

    private void ModifyPwd(ModifyMilkCardPwd mdPwd) {
        // The GlobalHttpConfig identifiers go with the body. subscribeOn moves the call off the
        // main thread, and observeOn brings the callbacks back so they can touch views.
        mCompositeSubscription.add(milkCardApi.modifyMilkcardPwd(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                mdPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onStart() {
                        // Runs when subscribing, before the request is sent.
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        // Any failure, network or parsing, hides the loading popup and shows a
                        // generic error dialog. The form is left as it was.
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<Object> result) {

                        // Card history is written for every response that arrives, before msgCode
                        // is inspected, so rejected attempts are recorded too.
                        CardInputHistoryUtils.writeHistory(etCardNum.getText().toString());
                        dismissLoadingPopup();
                        switch (result.msgCode) {
                            // "000" is the only code treated as success. The button is made
                            // unclickable to block repeat submissions, and the screen finishes
                            // 3000 ms later through a main-thread Handler.
                            case "000":
                                GeneralUtils.showToast("密码修改成功");
                                btnModifyPwd.setClickable(false);
                                new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(Message msg) {
                                        finish();
                                        return false;
                                    }
                                }).sendEmptyMessageDelayed(0, 3000);
                                break;

                            default:
                                // Any other code shows the server's msgText.
                                GeneralUtils.showToast(result.msgText);
                                break;
                        }
                    }
                }));
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops a pending response so its callbacks never run against a destroyed
        // screen.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the code used to start the scanner. A result_type of 1 carries the scanned text,
        // 2 reports a decode failure, and other values or a missing bundle are ignored.
        if (requestCode == 111) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        etCardNum.setText(result);
                    } else if (bundle.getInt("result_type") == 2) {
                        GeneralUtils.showToast("解析条形码失败");
                    }
                }
            }
        }
    }

    @Override
    public void onCardNoClick(String cardNo) {
        dismissCardNumHistory();
        etCardNum.setText(cardNo);
        etCardNum.clearFocus();
    }
}
