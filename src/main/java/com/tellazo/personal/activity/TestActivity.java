/*
 * Shows the test layout; initData is empty, so it loads no data.
 */
package com.tellazo.personal.activity;

import com.tellazo.personal.R;

public class TestActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.test);
    }

    @Override
    protected void initData() {

    }
}
