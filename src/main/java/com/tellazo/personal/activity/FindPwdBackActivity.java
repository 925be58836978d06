/*
 * Shows the screen where the user picks how to recover a password. initView inflates the layout,
 * puts this instance in a shared static field and finds the two option frames. initListener then
 * makes this activity their click handler, so it must run after initView has set those fields.
 * onClick records an analytics event and opens either the email-based or the phone-code-based
 * recovery screen.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.utils.GlobalConstants;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 找回密码时的选择界面
 *
 */

public class FindPwdBackActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout findPwdByPhone;
    private FrameLayout findPwdByMailBox;

    @Override
    protected void initView() {
        GlobalConstants.FINDPWDBACKACTIVITY = this;
        setContentView(R.layout.activity_find_back_password);

        findPwdByPhone = (FrameLayout) findViewById(R.id.fl_find_password_by_phone);
        findPwdByMailBox = (FrameLayout) findViewById(R.id.fl_find_password_by_mailbox);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findPwdByMailBox.setOnClickListener(this);
        findPwdByPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two option frames are dispatched; clicks from any other view id fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.fl_find_password_by_mailbox:
                ZhugeSDK.getInstance().track(MyApplication.app(),"通过邮箱验证找回");
                Intent fdPwdByEmail = new Intent(FindPwdBackActivity.this, FindPwdByEmailActivity.class);
                startActivity(fdPwdByEmail);
                break;
            case R.id.fl_find_password_by_phone:
                ZhugeSDK.getInstance().track(MyApplication.app(),"通过手机验证找回");
                Intent fdPwdByPhone = new Intent(FindPwdBackActivity.this, FindPwdBackValideCodeActivity.class);
                startActivity(fdPwdByPhone);
                break;
        }
    }

    @Override
    public void back(View v) {
        // Uses the standard back handling, which closes this screen and returns to the previous
        // one.
        onBackPressed();
    }
}
