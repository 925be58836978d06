/*
 * Changes the wallet password, given the old one and the new one entered twice. The only local
 * check is that the two new entries match after trimming. The old and new passwords are each run
 * through AppLocalUtils.encrypt2 and sent with the bound phone and UID to walletModifyPwd. Success
 * shows a toast and finishes, any other msgCode goes to showResultMsg, and a failed request is
 * only logged.
 */
package com.tellazo.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 修改钱包密码
 */
public class WalletModifyPwdActivity extends BaseActivity {

    private EditText etOldPwd;
    private EditText etNewPwd;
    /**
     * Used as the confirmation entry: its trimmed text must equal that of etNewPwd.
     */
    private EditText etReOldPwd;
    private Button btnEnterModify;

    @Override
    protected void initView() {
        setContentView(R.layout.acitivity_modify_wallet_pwd);
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etReOldPwd = (EditText) findViewById(R.id.et_re_old_pwd);
        btnEnterModify = (Button) findViewById(R.id.btn_enter_modify);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnEnterModify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check only compares the two entries, so two empty entries count as a match
                // and the request is still sent.
                if (!etNewPwd.getText().toString().trim().equals(etReOldPwd.getText().toString().trim())) {
                    showToast("两次输入的新密码不一致");
                    return;
                }
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("mobile", LocalStoreUtil.getBindPhone());
                // Both passwords go through the same encrypt2 call as the recharge screen before
                // they are put into the map.
                requestMap.put("newPwd" , AppLocalUtils.encrypt2(etNewPwd.getText().toString().trim()));
                requestMap.put("oldPwd" , AppLocalUtils.encrypt2(etOldPwd.getText().toString().trim()));
                requestMap.put("userLoginId", GlobalHttpConfig.UID);
                // No loading popup is shown for this call.
                GlobalRetrofit.create(MilkCardApi.class).walletModifyPwd(GlobalHttpConfig.PID , GlobalHttpConfig.UID , GlobalHttpConfig.TID , GlobalHttpConfig.PIN , requestMap)
                        .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                        .subscribe(new Subscriber<DataResult<String>>() {
                            @Override
                            public void onCompleted() {

                            }

                            // onError only logs the throwable, so a network failure shows the user
                            // nothing on this screen.
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(e);
                            }

                            @Override
                            public void onNext(DataResult<String> result) {
                                // Only "000" finishes the screen. For any other code the user
                                // stays on the form with the entries intact.
                                switch (result.msgCode) {
                                    case "000":
                                        showToast("修改钱包密码成功");
                                        finish();
                                        break;
                                    default:
                                        showResultMsg(result);
                                        break;
                                }
                            }
                        });
            }
        });
    }
}
