/*
 * Shows the super-member purchase introduction in a vertical list. initView sets up the
 * RecyclerView with a LinearLayoutManager. initData requests the introduction and, on "000", wraps
 * the returned object in a SuperMemberAboutBuyAdapter and attaches it. Any other code goes to
 * showResultMsgAndBack, and request errors are only logged, leaving the list without an adapter.
 */
package com.tellazo.personal.activity.superMember;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.adapter.SuperMemberAboutBuyAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.SuperMemberApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.superMember.SuperMemberAboutBuy;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;

import rx.Subscriber;

public class SuperMemberAboutBuyActivity extends BaseActivity {

    private RecyclerView recycleView; // 布局
    private SuperMemberAboutBuyAdapter aboutBuyAdapter; // 适配器
    /**
     * Starts as an empty object and is replaced by the response body on "000"; the adapter is
     * built only at that point.
     */
    private SuperMemberAboutBuy data = new SuperMemberAboutBuy(); //数据

    @Override
    protected void initView() {
        setContentView(R.layout.activity_super_menber_about_buy);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // Besides the global credentials, zone and current sup, it passes "APP",
        // "UserIntroductionSuperMembers", the stored isVendor preference (empty by default), and
        // "Y" for a geo vendor or null otherwise.
        addSubscription(
            GlobalRetrofit.create(SuperMemberApi.class).getMemberPurchaseIntroduction(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                GlobalConstants.ZONE_CODE,
                LocalStoreUtil.getCurrSup(),
                "APP",
                "UserIntroductionSuperMembers",
                PrefUtil.getString("isVendor", ""),
                LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
            .compose(RetailAppUtil.applySchedulers())
            .subscribe(new Subscriber<DataResult<SuperMemberAboutBuy>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are logged only; no message is shown and the list stays empty.
                    LogUtils.e(e);
                }

                @Override
                public void onNext(DataResult<SuperMemberAboutBuy> result) {
                    if ("000".equals(result.msgCode)) {
                        data = result.result;
                        aboutBuyAdapter = new SuperMemberAboutBuyAdapter(SuperMemberAboutBuyActivity.this, data);
                        recycleView.setAdapter(aboutBuyAdapter);
                    } else {
                        showResultMsgAndBack(result);
                    }
                }
            })
        );
    }
}
