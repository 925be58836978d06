/*
 * Shows the result of a finished evaluation, with the rated milkman's name and any bonus points
 * the server reports for the order. The request body, city code and milkman name all come from
 * intent extras. The request body is sent to getEncourageInfo and later reused by the reward
 * button. The reward button opens RewardActivity with the order and milkman details. Going back
 * posts a GoHomeEvent on the shared RxBus, while the order-centre button simply closes the screen.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkManEvaluateApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.GoHomeEvent;
import com.tellazo.personal.model.HttpReqBody.GetEncourageInfo;
import com.tellazo.personal.model.entity.Assessment.EncourageInfo;
import com.tellazo.personal.model.entity.OrderManMilk;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.RxBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 评价成功跳转页面
 */
public class EvaluateSuccessActivity extends BaseActivity {
    private TextView tvGetPoint;
    private TextView tvBackOrderCenter;
    private MilkManEvaluateApi evaluateApi;
    private CompositeSubscription mCompositeSubscription;
    /**
     * This is the request body from the intent, not the response. Its partyId and orderId feed the
     * reward screen.
     */
    private GetEncourageInfo encourageInfo;
    private String orderCityCode;
    private String milkManName;
    private RxBus mRxBus;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_evaluate_success);
        tvGetPoint= (TextView) findViewById(R.id.evaluate_success_get_point);
        tvBackOrderCenter= (TextView) findViewById(R.id.evaluate_success_btn_back_order_center);
    }

    @Override
    protected void initData() {
        encourageInfo= (GetEncourageInfo) getIntent().getSerializableExtra("getEncourageInfo");
        orderCityCode = getIntent().getStringExtra("orderCityCode");
        milkManName = getIntent().getStringExtra("milkManName");
        mCompositeSubscription=new CompositeSubscription();
        mRxBus= RxBus.EventBus();
        evaluateApi= GlobalRetrofit.getRetrofitDev().create(MilkManEvaluateApi.class);
        getEncourageInfo(encourageInfo);
    }

    private void getEncourageInfo(GetEncourageInfo encourageInfo) {
        mCompositeSubscription.add(evaluateApi.getEncourageInfo(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,GlobalHttpConfig.PIN,encourageInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<EncourageInfo>>() {
                    // No loading popup is shown, and both terminal callbacks are empty. A failed
                    // request leaves the layout's default text and shows nothing to the user.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DataResult<EncourageInfo> encourageInfoDataResult) {
                        switch (encourageInfoDataResult.msgCode) {
                            case "000":
                                // This local EncourageInfo is the response and shadows the field
                                // of the same name, which is a GetEncourageInfo request.
                                EncourageInfo encourageInfo=encourageInfoDataResult.result;
                                fillData(encourageInfo);
                                break;
                            default:
                                ShowInfoDialog.newInstance(encourageInfoDataResult.msgText + "\n(" + encourageInfoDataResult.msgCode + ")", "确定").show(getSupportFragmentManager(), "");
                                break;
                        }
                    }
                }));
    }

    private void fillData(EncourageInfo encourageInfo){
        // The milkman row is shown only when a name was passed. Otherwise it is cleared and
        // collapsed.
        if (!TextUtils.isEmpty(milkManName)) {
            findTv(R.id.tv_milk_man_name).setText(milkManName);
            findViewById(R.id.ll_milk_man).setVisibility(View.VISIBLE);
        }else {
            findTv(R.id.tv_milk_man_name).setText("");
            findViewById(R.id.ll_milk_man).setVisibility(View.GONE);
        }
        // An empty value or "0" leaves the points text blank. For example, "5" produces the reward
        // label with "+5" followed by the points unit.
        if (TextUtils.isEmpty(encourageInfo.getBonusPoint()) || encourageInfo.getBonusPoint().equals("0")) {
            tvGetPoint.setText("");
        }else {
            tvGetPoint.setText("奖励积分：+"+ encourageInfo.getBonusPoint() + "积分");
        }
    }

    @Override
    protected void initListener() {
        tvBackOrderCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This closes the page without posting GoHomeEvent, unlike the back path.
                finish();
            }
        });
        findViewById(R.id.btn_reward_milk_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EvaluateSuccessActivity.this, RewardActivity.class);
                OrderManMilk manMilk = new OrderManMilk();
                // The milkman's id and the order id come from the request object received through
                // the intent, not from the server response.
                manMilk.setPartyId(encourageInfo.partyId);
                manMilk.setMilkmanName(milkManName);
                intent.putExtra("milkMan", manMilk);
                intent.putExtra("orderId", encourageInfo.orderId);
                intent.putExtra("milkmanCityCode", orderCityCode);
                startActivity(intent);
                // This page is finished so that leaving the reward screen does not return here.
                finish();
            }
        });
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // GoHomeEvent is dispatched only if something currently subscribes to the bus, and only
        // after the default back handling.
        if (mRxBus.hasObservers()) {
            mRxBus.dispatchEvent(new GoHomeEvent());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where initData never created the container.
        if (mCompositeSubscription!=null){
            mCompositeSubscription.clear();
        }
    }
}
