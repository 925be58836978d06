/*
 * Lets the user look up a milk card by number and password and shows the returned product name,
 * status, balance and validity date; the number can also be typed, picked from an input-history
 * dropdown or filled in by a camera scan. initView binds the views, initData creates the
 * subscription container, the API proxy and the history popup helper, and initListener wires
 * clicks, focus changes and touches, so the listeners rely on what the other two set up. A query
 * runs on an IO thread and reports on the main thread. A success records the number in history,
 * shows the card and empties both fields. Camera access goes through the companion permission
 * dispatcher before the scanner activity is started for a result.
 */
package com.tellazo.personal.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.QueryMilk;
import com.tellazo.personal.model.entity.MilkCard.MilkCardInfo;
import com.tellazo.personal.popup.CardNumHistoryPopup;
import com.tellazo.personal.utils.CardInputHistoryUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PermissionTool;
import com.tellazo.personal.view.AppSettingsDialog;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.net.SocketTimeoutException;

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

/**
 * Marks the class for the permissions library, whose companion dispatcher class calls the
 * camera-annotated methods further down.
 */
@RuntimePermissions
public class QueryMilkCardActivity extends BaseActivity
        implements CardNumHistoryPopup.OnCardNoClickListener {

    /**
     * Holds every pending query subscription so that onDestroy can cancel them all in one call,
     * and results that arrive later are not delivered to this activity.
     */
    private CompositeSubscription mCompositeSubscription;
    private TextInputEditText editCardNo;
    /**
     * Popup handed back by the history helper and kept so that it can be dismissed later; it can
     * be null, so every use checks it first.
     */
    private PopupWindow mPopWindow;
    private CardNumHistoryPopup cardNumHistoryPopup;
    private TextView btnQueryCard;
    private TextInputEditText editTextCardPwd;
    private TextInputLayout txtInputCardPwd;
    private TextInputLayout txtInputCardNo;
    private TextView tvStatus;
    private TextView tvBalance;
    private TextView tvValidityDate;
    private TextView tvProductName;
    private TextView tvModifyPwd;
    private RelativeLayout cardInfo;
    private LinearLayout llBody;
    private MilkCardApi milkCardApi;
    private ImageButton btnScanner;

    private FrameLayout flScanHint;
    private View lineView;
    private ImageView clearCardNum;

    /**
     * Request code for the scanner activity; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int REQUEST_CODE = 111;
    public static final int REQUEST_IMAGE = 112;
    /**
     * Given to the settings dialog that is offered when the camera cannot be used or its
     * permission was refused for good.
     */
    public static final int REQUEST_CAMERA_PERM = 101;

    @Override
    protected void initView() {

        // The layout must be set before the lookups below, since findViewById searches the current
        // content view.
        setContentView(R.layout.activity_query_milk_card);
        btnScanner = (ImageButton) this.findViewById(R.id.btn_scanner);
        txtInputCardNo = (TextInputLayout) this.findViewById(R.id.txt_input_card_no);
        txtInputCardPwd = (TextInputLayout) this.findViewById(R.id.txt_input_pwd);
        editCardNo = (TextInputEditText) this.findViewById(R.id.edit_query_milk_card_card_no);
        editTextCardPwd = (TextInputEditText) this.findViewById(R.id.edit_query_milk_card_card_pwd);
        btnQueryCard = (TextView) this.findViewById(R.id.txt_query_card);
        cardInfo = (RelativeLayout) this.findViewById(R.id.rl_card_info);
        tvProductName = (TextView) this.findViewById(R.id.txt_milk_card_product_name);
        tvBalance = (TextView) this.findViewById(R.id.txt_milk_card_balance);
        tvValidityDate = (TextView) this.findViewById(R.id.txt_milk_card_validity_date);
        tvStatus = (TextView) this.findViewById(R.id.txt_milk_card_status);
        tvModifyPwd = (TextView) this.findViewById(R.id.txt_milk_card_pwd_modify);
        llBody = (LinearLayout) this.findViewById(R.id.body);
        flScanHint = (FrameLayout) this.findViewById(R.id.fl_scanHint);
        lineView = this.findViewById(R.id.view_line);
        clearCardNum = (ImageView) this.findViewById(R.id.delete_content);
    }

    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        // One service proxy is built per activity and reused by every queryCard call.
        milkCardApi = GlobalRetrofit.getRetrofitDev().create(MilkCardApi.class);
        cardNumHistoryPopup = CardNumHistoryPopup.newInstance();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The scanner button does not open the scanner directly; it starts the permission check,
        // and the scanner opens only once access is granted.
        btnScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        clearCardNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCardNo.setText("");
            }
        });
        // While the password field is focused the hint shows the short label. On blur, the prompt
        // text comes back only if the field is empty, so a typed password keeps the short label.
        editTextCardPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txtInputCardPwd.setHint("奶卡密码");
                } else {
                    if (TextUtils.isEmpty(editTextCardPwd.getText().toString())) {
                        txtInputCardPwd.setHint("请输入奶卡密码");
                    }
                }
            }
        });
        editCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change on the number field, gained or lost, hides the scan hint.
                if (flScanHint.getVisibility() == View.VISIBLE) {
                    flScanHint.setVisibility(View.GONE);
                }
                if (hasFocus) {
                    clearCardNum.setVisibility(View.VISIBLE);
                    txtInputCardNo.setHint("奶卡卡号");
                    clearCardNum.setVisibility(View.VISIBLE);
                    // The history dropdown opens each time the number field gains focus, so the
                    // user can pick a number from an earlier successful query.
                    showCardNumHistory();
                } else {
                    if (TextUtils.isEmpty(editCardNo.getText().toString())) {
                        txtInputCardNo.setHint("请输入奶卡卡号");
                    }
                    clearCardNum.setVisibility(View.GONE);
                }
            }
        });
        btnQueryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the empty check and again before sending, so
                // input of only spaces counts as missing, and "  123 " is sent as "123".
                if (TextUtils.isEmpty(editCardNo.getText().toString().trim())) {
                    GeneralUtils.showToast("请输入奶卡卡号");
                } else if (TextUtils.isEmpty(editTextCardPwd.getText().toString().trim())) {
                    GeneralUtils.showToast("请输入奶卡密码");
                } else {
                    QueryMilk para = new QueryMilk();
                    para.setCardNo(editCardNo.getText().toString().trim());
                    para.setPassword(editTextCardPwd.getText().toString().trim());
                    // Besides the typed values, the request body carries the logged-in user id
                    // from the global config.
                    para.setUserLoginId(GlobalHttpConfig.UID);
                    queryCard(para);
                }
            }
        });
        tvModifyPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in the analytics call is only logged, so it never stops the navigation
                // below.
                try {
                    ZhugeSDK.getInstance().track(MyApplication.app(), "修改奶卡密码");
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                Intent modifyCardPwd = new Intent(QueryMilkCardActivity.this, ModifyCardPwdActivity.class);
                // The number is passed on untrimmed, and only when the field is not empty.
                if (!TextUtils.isEmpty(editCardNo.getText().toString())) {
                    modifyCardPwd.putExtra("CardNum", editCardNo.getText().toString());
                }
                startActivity(modifyCardPwd);
                // After the password-change screen is launched, the old result is hidden and the
                // inputs are reset, so the form is blank when the user comes back.
                cardInfo.setVisibility(View.INVISIBLE);
                tvProductName.setVisibility(View.INVISIBLE);
                clearAllEtInput();
                initPageState();
            }
        });

        // Touching the page body closes the dropdown, removes focus and hides the keyboard.
        // Returning false leaves the touch event free for other handlers.
        llBody.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                initPageState();
                return false;
            }
        });

        /**
         * 软键盘只输入字母跟数字
         */
        editCardNo.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {

                String digits = QueryMilkCardActivity.this.getString(R.string.alphabet_and_number);
                char[] data = digits.toCharArray();
                return data;
            }
        });
    }

    /**
     * Resets the passing UI state: the scan hint, the history dropdown, focus on both fields and
     * the soft keyboard. It runs after a body touch, a history pick, a scan result and the move to
     * the password screen.
     */
    private void initPageState() {
        if (flScanHint.getVisibility() == View.VISIBLE) {
            flScanHint.setVisibility(View.GONE);
        }
        dismissCardNumHistory();
        editCardNo.clearFocus();
        editTextCardPwd.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showCardNumHistory() {
        // The popup is as wide as the divider line and 150 dp tall, and it drops down below the
        // line. The click listener is set again on each call so that picks always reach
        // onCardNoClick.
        mPopWindow = cardNumHistoryPopup.getCardNumHistoryPop(this, lineView.getWidth(), DensityUtil.dp2px(150));
        cardNumHistoryPopup.setCardNoClickListener(this);
        if (mPopWindow != null) {
            mPopWindow.showAsDropDown(lineView);
        }
    }

    private void dismissCardNumHistory() {
        // Guarded so that it can be called when no popup was ever made or the popup is already
        // closed.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    private void queryCard(QueryMilk para) {
        // The call sends four global identity values plus the request body. subscribeOn puts the
        // network work on the IO pool wherever it sits in the chain, while observeOn brings every
        // callback back to the main thread so views can be touched.
        mCompositeSubscription.add(milkCardApi.queryMilkCardInfo(GlobalHttpConfig.PID
                , GlobalHttpConfig.UID, GlobalHttpConfig.TID
                , GlobalHttpConfig.PIN, para)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataResult<MilkCardInfo>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        // onNext and onError also dismiss the loading popup, so it closes whether
                        // a value arrives or the call fails.
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        // A timeout gets its own toast before the general error handling. Any
                        // error also hides the previous card result, so old data is not left on
                        // screen.
                        if (e instanceof SocketTimeoutException) {
                            GeneralUtils.showToast("连接超时，请稍后再试");
                        }
                        showError(e);
                        hiddenCardInfo();
                    }

                    @Override
                    public void onNext(DataResult<MilkCardInfo> result) {
                        dismissLoadingPopup();
                        // Only msgCode "000" counts as success. Any other code shows the server's
                        // msgText and hides the card area.
                        switch (result.msgCode) {
                            case "000":
                                // History must be written before clearAllEtInput empties the
                                // field; in the other order an empty string would be saved.
                                CardInputHistoryUtils.writeHistory(editCardNo.getText().toString());
                                // If showing the card throws, the exception is only logged and
                                // clearAllEtInput is skipped, so the typed values stay in the
                                // fields.
                                try {
                                    hiddenKeyBoard();
                                    showCardInfo(result.result);
                                    clearAllEtInput();
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                                break;
                            default:
                                GeneralUtils.showToast(result.msgText);
                                hiddenCardInfo();
                                break;

                        }
                    }
                }));
    }

    /***
     * 清除所有EditText输入
     */
    private void clearAllEtInput() {
        // The hints are set here directly because the blur listeners only restore a hint on a
        // focus change, and a field that is already unfocused gets no such change.
        editTextCardPwd.setText("");
        editCardNo.setText("");
        editCardNo.clearFocus();
        editTextCardPwd.clearFocus();
        txtInputCardPwd.setHint("请输入奶卡密码");
        txtInputCardNo.setHint("请输入奶卡卡号");
    }

    /***
     * 隐藏查询结果界面
     */
    private void hiddenCardInfo() {
        // INVISIBLE, unlike GONE, keeps the result area's space in the layout.
        cardInfo.setVisibility(View.INVISIBLE);
        tvProductName.setVisibility(View.INVISIBLE);
    }

    /***
     * 显示查询结果界面
     *
     * @param result queryCard返回的奶卡信息
     */
    private void showCardInfo(MilkCardInfo result) throws Exception {
        // Declared to throw; the only caller catches and logs, so a failure here does not end the
        // query callback.
        cardInfo.setVisibility(View.VISIBLE);
        tvProductName.setVisibility(View.VISIBLE);

        tvProductName.setText(result.getProductName());
        tvStatus.setText(result.getStatus());
        tvBalance.setText(result.getBalance());
        tvValidityDate.setText(result.getValidityDate());
    }

    /***
     * 隐藏软键盘
     */
    private void hiddenKeyBoard() {
        // The same keyboard hiding as in initPageState, but focus and the dropdown are left as
        // they are.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only scanner results are handled. A null intent or missing extras does nothing. A
        // result_type of 1 carries the scanned text, 2 means decoding failed, and any other value
        // is ignored.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                //处理扫描结果（在界面上显示）
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {

                    String result = bundle.getString("result_string");
                    // The scanned number replaces the field and the password is emptied, so an old
                    // password is never sent with the new number.
                    editCardNo.setText(result);
                    editTextCardPwd.setText("");
                    txtInputCardNo.setHint("奶卡卡号");
                    initPageState();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析条码失败", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // The dispatcher calls toScanner itself only when the permission is held; otherwise it
        // shows a rationale or requests the permission.
        QueryMilkCardActivityPermissionsDispatcher.toScannerWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void toScanner() {
        // Even with the permission granted, the camera check can fail; in that case the user is
        // offered the settings dialog instead of the scanner.
        if (PermissionTool.isCameraCanUse()) {
            Intent scanner = new Intent(this, CardScannerActivity.class);
            // The scan comes back through onActivityResult under REQUEST_CODE.
            startActivityForResult(scanner, REQUEST_CODE);
        } else {
            new AppSettingsDialog.Builder(this, "扫描功能需要使用相机使用权限,是否打开设置页面?")
                    .setTitle("权限申请").setPositiveButton("确认")
                    .setNegativeButton("取消", null).setRequestCode(REQUEST_CAMERA_PERM).build().show();
        }

    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this).setMessage("申请相机权限")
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
        new AppSettingsDialog.Builder(this, "扫描功能需要使用相机使用权限，是否打开设置页面?")
                .setTitle("权限申请").setPositiveButton("确认")
                .setNegativeButton("取消", null).setRequestCode(REQUEST_CAMERA_PERM).build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QueryMilkCardActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void back(View v) {
        this.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending query and keeps the container reusable.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void onCardNoClick(String cardNo) {
        editCardNo.setText(cardNo);
        editTextCardPwd.setText("");
        initPageState();
    }
}
