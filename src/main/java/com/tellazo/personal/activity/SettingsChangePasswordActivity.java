/*
 * Shows a choice of two ways to change the password, each row opening its own activity: one
 * starting from phone-number input, the other using the current password. It holds no state of its
 * own beyond the two bound rows.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.tellazo.personal.R;

public class SettingsChangePasswordActivity extends BaseActivity {

    private FrameLayout byPhone;
    private FrameLayout byPassword;

    @Override
    protected void onResume() {
        super.onResume();
        // initData has an empty body, so this call has no effect.
        initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_change_password);
        // The layout must be set before these lookups, or both rows would be null when
        // initListener attaches handlers.
        byPhone = (FrameLayout) findViewById(R.id.fl_settings_changge_password_by_phone);
        byPassword = (FrameLayout) findViewById(R.id.fl_settings_changge_password_by_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        byPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone route begins at the phone-number input screen rather than going
                // straight to entering a new password.
                Intent toSettingsPaswordbyPhone = new Intent(SettingsChangePasswordActivity.this, SettingsChangePasswordByPhoneInputPhoneNumActivity.class);
                startActivity(toSettingsPaswordbyPhone);
            }
        });
        byPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toSettingsPaswordbyPassword = new Intent(SettingsChangePasswordActivity.this, SettingsChangePasswordByPasswordActivity.class);
                startActivity(toSettingsPaswordbyPassword);
            }
        });
    }

    /**
     * Delegates to onBackPressed, so this back action closes the screen the same way as the system
     * back key.
     */
    @Override
    public void back(View v) {
        onBackPressed();
    }
}
