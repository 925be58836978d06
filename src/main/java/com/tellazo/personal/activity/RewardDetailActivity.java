/*
 * Shows one reward order read-only: its order id, milkman name, reward amount and milkman order
 * id. initView binds the text views first, and initData then fills them from the RewardOrder that
 * getCommonSerializable returns.
 */
package com.tellazo.personal.activity;

import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RewardOrder;

public class RewardDetailActivity extends BaseActivity {
    private TextView mTvRewardOrderId;
    private TextView mTvRewardOrderAmount;
    private RewardOrder rewardOrder;
    private TextView mTvOrderId;
    private TextView mTvMilkmanName;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_reward_detail);
        mTvRewardOrderId = (TextView) findViewById(R.id.tv_reward_order_id);
        mTvRewardOrderAmount = (TextView) findViewById(R.id.tv_reward_order_amount);

        mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
        mTvMilkmanName = (TextView) findViewById(R.id.tv_milkman_name);
    }

    @Override
    protected void initData() {
        // The cast expects a RewardOrder, and the amount is shown as the raw string stored on the
        // order, with no formatting.
        rewardOrder = (RewardOrder) getCommonSerializable();
        mTvOrderId.setText(rewardOrder.getOrderId());
        mTvMilkmanName.setText(rewardOrder.getMilkmanName());
        mTvRewardOrderAmount.setText(rewardOrder.getExceptionalMoney());
        mTvRewardOrderId.setText(rewardOrder.getMilkmanOrderId());
    }
}
