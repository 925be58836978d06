/*
 * Shows the result of a finished retail payment. An order passed in as a serializable extra fills
 * the amount, order id, estimated arrival time and a per-item product list. initView must run
 * before initData, because initData writes into the views it looks up. onClick also reads the
 * order that initData stores.
 */
package com.tellazo.personal.retail.activity;

import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.retailPay.OrderItem;
import com.tellazo.personal.model.entity.retailPay.OrderStatus;
import com.tellazo.personal.retail.base.RetailBaseActivity;

import java.util.List;

public class RetailPayResultActivity extends RetailBaseActivity implements View.OnClickListener {
    private TextView mPaySuccessTvAmount;
    private TextView mPaySuccessTvProductName;
    private TextView mPaySuccessTvOrderId;
    private TextView mArriveTime;
    private TextView tvDetail;
    private OrderStatus detail;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_pay_result);
        tvDetail = findTv(R.id.retail_activity_pay_result_tv_detail);
        mPaySuccessTvAmount = (TextView) findViewById(R.id.pay_success_tv_amount);
        mPaySuccessTvProductName = (TextView) findViewById(R.id.pay_success_tv_product_name);
        mPaySuccessTvOrderId = (TextView) findViewById(R.id.pay_success_tv_order_id);
        mArriveTime = (TextView) findViewById(R.id.arrive_time);
    }

    @Override
    protected void initData() {
        // The order comes from the common serializable extra and is cast to OrderStatus. onClick
        // later reads its order id from this field.
        detail = (OrderStatus) getCommonSerializable();
        mPaySuccessTvAmount.setText(detail.getOrderAmount());
        mPaySuccessTvOrderId.setText(detail.getOrderId());
        mArriveTime.setText("预计" + detail.getEstimateArriveTime() + "送达");
        mPaySuccessTvProductName.setText(getProductNames(detail.getOrderItem()));

    }

    @Override
    protected void initListener() {
        tvDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retail_activity_pay_result_tv_detail:
                MyApplication.app().clearStackWithOutMain();
                // The order detail screen is opened with the same order id, passed as a simple
                // string extra, after the application clears the stack.
                startActivityWithStringExtra(RetailOrderDetailActivity.class, detail.getOrderId());
                break;
        }
    }

    /**
     * Builds one line per item from the description, "X", the quantity and a newline. For example,
     * items (Rice, 2) and (Oil, 1) give "RiceX2\nOilX1\n", keeping the trailing newline. An empty
     * list gives an empty string.
     */
    private String getProductNames(List<OrderItem> items) {
        StringBuilder sb = new StringBuilder();
        for (OrderItem item : items) {
            sb.append(item.getItemDescription() + "X" + item.getQuntity() + "\n");
        }
        return sb.toString();
    }


    @Override
    public void onBackPressed() {
        MyApplication.app().clearStackWithOutMain();
    }
}
