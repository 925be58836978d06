/*
 * Shows the history-detail layout and keeps its ProductInfoView.
 */
package com.tellazo.personal.retail.activity;

import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.view.ProductInfoView;

import java.util.ArrayList;

public class RetailPayDetailActivity extends RetailBaseActivity implements View.OnClickListener {
    private ProductInfoView mProductInfoView;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_history_detail);
        // The lookup needs setContentView to have run first.
        mProductInfoView = (ProductInfoView) findViewById(R.id.product_info_view);
    }

    @Override
    protected void initData() {
        new ArrayList<>();
    }

    @Override
    public void onClick(View v) {

    }
}
