/*
 * Menu screen offering two ways to change the wallet password. The phone-based frame opens
 * WalletResetPwdActivity, and the password-based frame opens WalletModifyPwdActivity.
 */
package com.tellazo.personal.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.tellazo.personal.R;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.OnClickListener;

/**
 * 钱包密码
 */

public class WalletPswManagerActivity extends BaseActivity{
    private MyTitleLayout myTitleLayout;
    private FrameLayout flWalletChanggePasswordByPhone;
    private FrameLayout flWalletChanggePasswordByPassword;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wallet_psw_manager);
        myTitleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
        flWalletChanggePasswordByPhone = (FrameLayout) findViewById(R.id.fl_wallet_changge_password_by_phone);
        flWalletChanggePasswordByPassword = (FrameLayout) findViewById(R.id.fl_wallet_changge_password_by_password);
    }

    @Override
    protected void initData() {

    }

    /**
     * Each frame's click starts its activity; the activity to open is fixed for each frame.
     */
    @Override
    protected void initListener() {
        flWalletChanggePasswordByPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route for resetting the password through the bound phone.
                startActivity(WalletResetPwdActivity.class);
            }
        });

        flWalletChanggePasswordByPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route for changing the password with the old one, which is the flow in
                // WalletModifyPwdActivity.
                startActivity(WalletModifyPwdActivity.class);
            }
        });
    }
}
