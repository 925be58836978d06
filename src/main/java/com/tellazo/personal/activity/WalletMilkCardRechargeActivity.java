/*
 * Lets the user top up the wallet from a milk card. The card number is typed in, or filled in by
 * scanning with the camera, and the password is typed in. Tapping recharge checks that both fields
 * are filled, then asks the server for the card balance with queryMilkCardInfo. If that succeeds,
 * the balance is shown in a CouponDialog, and confirming it calls recharge(), which sends
 * cardTrans and closes the screen on success. The scan button goes through the permissions
 * dispatcher to reach toScanner. toScanner starts CardScannerActivity, and its result comes back
 * in onActivityResult.
 */
package com.tellazo.personal.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.QueryMilk;
import com.tellazo.personal.model.entity.MilkCard.MilkCardInfo;
import com.tellazo.personal.popup.CouponDialog;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.PermissionTool;
import com.tellazo.personal.view.AppSettingsDialog;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.Subscriber;

/**
 * 奶卡充值
 */
@RuntimePermissions
public class WalletMilkCardRechargeActivity extends BaseActivity {

    /**
     * Request code used when toScanner starts CardScannerActivity; onActivityResult ignores any
     * result that carries another code.
     */
    public static final int REQUEST_CODE = 111;
    private EditText etCardId;
    private TextView tvScanner;
    private EditText etCardPwd;
    private Button btnRecharge;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_milk_card_recharge);
        etCardId = (EditText) findViewById(R.id.et_card_id);
        tvScanner = (TextView) findViewById(R.id.tv_scanner);
        etCardPwd = (EditText) findViewById(R.id.et_card_pwd);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both fields are trimmed before the empty check and again when copied into the request,
        // so input of only spaces counts as empty and surrounding spaces never reach the server.
        btnRecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etCardId.getText().toString().trim())) {
                    GeneralUtils.showToast("请输入奶卡卡号");
                } else if(TextUtils.isEmpty(etCardPwd.getText().toString().trim())) {
                    GeneralUtils.showToast("请输入奶卡密码");
                } else {
                    QueryMilk para = new QueryMilk();
                    para.setCardNo(etCardId.getText().toString().trim());
                    para.setPassword(etCardPwd.getText().toString().trim());
                    para.setUserLoginId(GlobalHttpConfig.UID);
                    // The subscription is registered with addSubscription. The loading popup opens
                    // in onStart and is dismissed in both onCompleted and onError, so it closes
                    // whether the call succeeds or fails.
                    addSubscription(GlobalRetrofit.create(MilkCardApi.class).queryMilkCardInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, para)
                            .compose(RetailAppUtil.<DataResult<MilkCardInfo>>applySchedulers())
                            .subscribe(new Subscriber<DataResult<MilkCardInfo>>() {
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
                                    dismissLoadingPopup();
                                    LogUtils.e(e);
                                    showError(e);
                                }

                                @Override
                                public void onNext(DataResult<MilkCardInfo> result) {
                                    // Only msgCode "000" is treated as success; every other code
                                    // is passed to showResultMsg and no dialog is shown.
                                    switch (result.msgCode) {
                                        case "000":
                                            //查询出来的结果
                                            String info = "当前奶卡查询余额为" + result.result.getBalance() + "元，请确认是否转入线上钱包确认";
                                            final CouponDialog couponDialog = CouponDialog.newInstance(info, "确认充值", "确定");
                                            // recharge runs only from the afterReadInfo callback
                                            // and onDismiss is empty, so closing the dialog that
                                            // way sends no transfer.
                                            couponDialog.setAfterReadInfoListener(new CouponDialog.InfoDialogListener() {
                                                @Override
                                                public void afterReadInfo() {
                                                    //转入线上钱包
                                                    recharge();
                                                }

                                                @Override
                                                public void onDismiss() {
                                                }
                                            });
                                            couponDialog.show(getSupportFragmentManager(), "");
                                            break;
                                        default:
                                            showResultMsg(result);
                                            break;
                                    }
                                }
                            }));
                }
            }
        });
        tvScanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
    }

    /**
     * Reads both fields again at call time rather than reusing the queried values, so anything the
     * user changes while the dialog is open is what gets transferred. The password goes through
     * AppLocalUtils.encrypt2 before it is put in the map, and UID identifies the user.
     */
    private void recharge() {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("cardNo" ,etCardId.getText().toString().trim());
        reqMap.put("password" , AppLocalUtils.encrypt2(etCardPwd.getText().toString().trim()));
        reqMap.put("userLoginId", GlobalHttpConfig.UID);
        // Uses the same loading-popup pattern as the balance query. The popup is dismissed on both
        // completion and error.
        addSubscription(GlobalRetrofit.create(MilkCardApi.class).cardTrans(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, reqMap)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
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
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            // On success the screen finishes. WalletMineActivity, which opens this
                            // screen, fetches the balance again in its onResume, so the new total
                            // shows after returning.
                            case "000":
                                showToast("充值成功");
                                finish();
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scanner's result. A null Intent or null extras leaves the fields
        // unchanged.
        if(requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded number in result_string. The password is
                // cleared so an earlier password is not left paired with the newly scanned card
                // number.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    etCardId.setText(result);
                    etCardPwd.setText("");
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析条码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Hands the camera check to the dispatcher. The dispatcher calls toScanner directly, shows the
     * rationale, or asks the system, depending on the current permission state.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        WalletMilkCardRechargeActivityPermissionsDispatcher.toScannerWithCheck(this);
    }

    /**
     * Called only by the dispatcher once CAMERA is granted. PermissionTool.isCameraCanUse is
     * checked as well, and if it returns false a settings dialog with request code 101 is shown
     * instead of starting the scanner.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void toScanner() {
        if(PermissionTool.isCameraCanUse()) {
            Intent intent = new Intent(this, CardScannerActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            new AppSettingsDialog.Builder(this, "扫描功能需要使用相机使用权限,是否打开设置页面?").setTitle("权限申请").setPositiveButton("确认").setNegativeButton("取消", null).setRequestCode(101).build().show();
        }
    }
    /**
     * The dialog has only a positive button, which calls request.proceed to show the system
     * prompt. Nothing here calls request.cancel.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("申请相机权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    /**
     * Reached when the user refuses and Android will still show the rationale next time, or when a
     * target below API 23 lacks the permission.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void permissionDenied() {
        GeneralUtils.showToast("权限被拒绝");
    }

    /**
     * Reached when the request is refused and the rationale would no longer be shown. Only the
     * settings page can grant the permission then, so a settings dialog is offered.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void neverAskAgain() {
        new AppSettingsDialog.Builder(this, "当前App需要申请相机使用权限,是否打开设置页面？").setTitle("权限申请").setPositiveButton("确认").setNegativeButton("取消", null).setRequestCode(101).build().show();
    }

    /**
     * Forwards every permission result to the dispatcher. Without this call, the system prompt's
     * answer would never reach toScanner, permissionDenied or neverAskAgain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WalletMilkCardRechargeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


}
