/*
 * Declares a screen whose view and data setup hooks do nothing.
 */
package com.tellazo.personal.activity;

/**
 * 快递产品
 */
public class ExpressProductActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
