/*
 * Shows the wallet balance and links to the wallet's other screens. Each onResume sends
 * queryWalletInfo with the bound phone from LocalStoreUtil and the UID, then writes the returned
 * balance into tvBalance. Because the fetch runs on every resume, the figure refreshes after
 * coming back from the recharge or password screens. initListener opens the recharge and
 * password-management activities and the rules page. The tutorial link is set in onResume, and
 * next opens the transaction details.
 */
package com.tellazo.personal.activity;

import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.MilkCard.MilkCardInfo;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 我的钱包
 */
public class WalletMineActivity extends BaseActivity {

    private MyTitleLayout myTitleLayout;
    private TextView tvBalance;
    private TextView tvModifyPwd;
    private TextView tvCardRecharge;
    private TextView tvProblem;
    private TextView tvStudy;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_wallet);
        myTitleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvModifyPwd = (TextView) findViewById(R.id.tv_modify_pwd);
        tvCardRecharge = (TextView) findViewById(R.id.tv_card_recharge);
        tvProblem = (TextView) findViewById(R.id.tv_problem);
        tvStudy = (TextView) findViewById(R.id.tv_study);
    }

    @Override
    protected void initData() {
    }

    /**
     * Runs on every return to the screen, not just the first, which keeps the balance current
     * after a recharge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("mobile", LocalStoreUtil.getBindPhone());
        reqMap.put("userLoginId", GlobalHttpConfig.UID);
        addSubscription(GlobalRetrofit.create(MilkCardApi.class).queryWalletInfo(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, reqMap)
                .compose(RetailAppUtil.<DataResult<MilkCardInfo>>applySchedulers())
                .subscribe(new Subscriber<DataResult<MilkCardInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed request calls showResultErrorAndBack, and no loading popup is used
                    // for this fetch.
                    @Override
                    public void onError(Throwable e) {
                        showResultErrorAndBack();
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<MilkCardInfo> result) {
                        // Only "000" updates the balance. For any other code the previous text
                        // stays and showResultMsg reports the result.
                        switch (result.msgCode) {
                            case "000":
                                tvBalance.setText(result.result.getBalance());
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
        // This listener is assigned again on every resume, and each assignment replaces the
        // previous one.
        tvStudy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tutorial through ActionClick with the "h5" type. The last two
                // arguments are display titles.
                ActionClick.click(WalletMineActivity.this ,"h5" ,  "http://images.example/qbjc.png" , "钱包使用教程" , "钱包使用教程");
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Opens the milk card recharge screen. When it finishes after a successful transfer,
        // onResume fetches the balance again.
        tvCardRecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WalletMilkCardRechargeActivity.class);
            }
        });
        tvModifyPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chooser between resetting by phone and changing with the old password.
                startActivity(WalletPswManagerActivity.class);
            }
        });
        tvProblem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page as an "h5" action with its own pair of titles.
                ActionClick.click(WalletMineActivity.this, "h5", "https://images.example/account_rules.png", "钱包使用规则", "钱包规则");
            }
        });
    }

    /**
     * Overrides BaseActivity's next to open WalletDetailActivity.
     */
    @Override
    public void next(View view) {
        startActivity(WalletDetailActivity.class);
    }
}
