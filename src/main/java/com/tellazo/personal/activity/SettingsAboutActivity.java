/*
 * About screen that shows the installed package's versionName prefixed with "V"; its back handler
 * just leaves the screen.
 */
package com.tellazo.personal.activity;

import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.AppLocalUtils;

public class SettingsAboutActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_settings_about);
    }

    @Override
    protected void initData() {
        TextView tvVersion = findTv(R.id.tv_version);
        tvVersion.setText("V" +  AppLocalUtils.getPackageInfo().versionName);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }
}
