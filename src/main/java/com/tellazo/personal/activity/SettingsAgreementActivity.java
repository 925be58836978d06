/*
 * Shows the agreement layout and nothing else. It loads no data and handles no input.
 */
package com.tellazo.personal.activity;

import com.tellazo.personal.R;

/**
 * 服务协议: the user agreement, opened from the settings.
 */
public class SettingsAgreementActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_agreement);
    }

    @Override
    protected void initData() {
    }
}
