/*
 * Shows the reward entries for one order: the order number arrives as the activity's simple string
 * extra, is shown in a header, and is sent with the GlobalHttpConfig credentials to
 * getRewardHistoryByOrder. initView must have found the views before initData runs, because
 * initData writes to tvOrderId and configures recyclerView. Rows returned with success code "000"
 * are appended to the list the adapter already holds, and other codes go to showResultMsgAndBack.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.RewardOrderAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkManEvaluateApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.RewardHistory;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.view.RecyclerviewItemDecoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 功  能：订单奖励明细
 */
public class RewardHistoryByOrderActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RewardOrderAdapter rewardHistoryAdapter;
    /**
     * The same list instance the adapter is built with; rows are added into it and never swapped
     * for a new list, so notifyDataSetChanged shows them.
     */
    private List<RewardHistory> datas;
    private TextView tvOrderId;  //订单号
    private String orderId;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_reward_order_history);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
    }

    @Override
    protected void initData() {
        orderId = getSimpleExtraString();
        tvOrderId.setText("订单号："+orderId);
        datas = new ArrayList<>();
        rewardHistoryAdapter = new RewardOrderAdapter(this, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(rewardHistoryAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getApplicationContext(), 0.8f));
        addSubscription(GlobalRetrofit.create(MilkManEvaluateApi.class).getRewardHistoryByOrder(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderId)
                .compose(RetailAppUtil.applySchedulers()).subscribe(new Subscriber<DataResult<List<RewardHistory>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DataResult<List<RewardHistory>> listDataResult) {
                // Only "000" counts as success; any other code, including an unknown one, passes
                // the whole result to showResultMsgAndBack.
                switch (listDataResult.msgCode) {
                    case "000":
                        // A null result leaves the list unchanged, yet the adapter is still
                        // notified.
                        if (listDataResult.result != null) {
                            datas.addAll(listDataResult.result);
                        }
                        rewardHistoryAdapter.notifyDataSetChanged();
                        break;
                    default:
                        showResultMsgAndBack(listDataResult);
                        break;
                }
            }
        }));
    }
}
