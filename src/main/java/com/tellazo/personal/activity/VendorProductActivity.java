/*
 * Shows the vendor product layout, with no data loading of its own.
 */
package com.tellazo.personal.activity;

import com.tellazo.personal.R;

public class VendorProductActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_vendor_product);
    }

    @Override
    protected void initData() {

    }
}
