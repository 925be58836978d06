/*
 * Shows the confirmation screen for an order that needed no payment. initData takes the order id
 * from the launching intent and requests that order's details over Retrofit. On success it fills
 * the order id, product list and tips text; on error it calls showResultErrorAndBack. The views
 * are assigned in initView and then used by initData and initListener, so initView has to run
 * first. Back, whether from the hardware key or back(View), always goes to MainActivity instead of
 * the previous screen.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.OrderItemInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;

import java.util.ArrayList;

/**
 * 无需付款成功
 */

public class Pay0SuccessActivity extends BaseActivity {
    private TextView tvProductName, tvOrderId;
    private TextView tvToDetail;
    private TextView tvTips;

    /**
     * Set once in initData, then reused by the request, the order id text and the detail link.
     */
    private String orderId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_pay0_success);

        tvToDetail = ((TextView) findViewById(R.id.pay_success_tv_to_order_detail));
        tvProductName = ((TextView) findViewById(R.id.pay_success_tv_product_name));
        tvOrderId = ((TextView) findViewById(R.id.pay_success_tv_order_id));
        tvTips = ((TextView) findViewById(R.id.tips));
    }

    @Override
    protected void initData() {
        // The id comes straight from the intent and is sent as the last request argument without
        // being checked.
        orderId = getSimpleExtraString();
        OrderCenterHttp orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);

        addSubscription(orderCenterHttp
                .getProductDetailById(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderId)
                .compose(RetailAppUtil.<DataResult<OrderSelectedInfo>>applySchedulers())
                .subscribe(new ProgressSubscriber<DataResult<OrderSelectedInfo>>(this, true, new SubscriberOnNextListener<DataResult<OrderSelectedInfo>>() {
                    @Override
                    public void onNext(DataResult<OrderSelectedInfo> result) {
                        // The id shown is the one from the intent, not a field of the response.
                        tvOrderId.setText(orderId);
                        tvProductName.setText(getProductNames(result.result));
                        tvTips.setText(result.result.hasActivityTips);
                    }

                    @Override
                    public void onError(String code, String message) {
                        showResultErrorAndBack();
                    }
                })));
    }

    /**
     * Builds one line per item as description, "x", quantity, newline, with no spaces, so items
     * Tea/2 and Cake/1 give "Teax2\nCakex1\n" with a trailing newline.
     */
    private String getProductNames(OrderSelectedInfo orderSelectedInfo) {
        StringBuilder sb = new StringBuilder();
        ArrayList<OrderItemInfo> orderItem = orderSelectedInfo.orderItem;
        for (OrderItemInfo orderItemInfo : orderItem) {
            sb.append(orderItemInfo.itemDescription + "x" + orderItemInfo.quntity + "\n");
        }
        return sb.toString();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvToDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the same order id plus a "from" marker of "paySuccess".
                Intent intent = new Intent(Pay0SuccessActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("from", "paySuccess");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void doThingWhenDestroy() {
        super.doThingWhenDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the screen below; it always routes through toOrderCenter.
        toOrderCenter();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    private void toOrderCenter() {
        Intent goHome = new Intent(this, MainActivity.class);
        goHome.putExtra("from", "orderCenter");
        goHome.putExtra("to", "shenhe");
        startActivity(goHome);
        // finish comes after startActivity, so this screen closes once MainActivity has been
        // launched.
        finish();
    }
}
