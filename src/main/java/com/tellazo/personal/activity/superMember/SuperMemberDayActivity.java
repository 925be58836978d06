/*
 * Shows the super-member day page. Each onResume requests getUserSuperMemberDay; on success,
 * fillViewWithData installs a SuperMemberDayAdapter and then calls getRandomProduct, which loads a
 * product list into RandomProductLayout. The two requests use different indicators: the day
 * request drives the loading popup, and the product request drives the inline loading_view. Both
 * send the isVendor preference and the geo-vendor flag.
 */
package com.tellazo.personal.activity.superMember;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.adapter.SuperMemberDayAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.api.SuperMemberApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.SupplierChangedEvent;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.model.entity.superMember.SuperMemberDay;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.RandomProductLayout;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SuperMemberDayActivity extends BaseActivity{

    private RecyclerView mRecycleView;
    private RandomProductLayout randomProductLayout;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_super_menber_day);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setNestedScrollingEnabled(false);
        randomProductLayout = (RandomProductLayout) findViewById(R.id.random_product_layout);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requesting here rather than in initData reloads the page each time the screen comes back
        // to the foreground.
        addSubscription(GlobalRetrofit.create(SuperMemberApi.class).getUserSuperMemberDay(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,GlobalConstants.ZONE_CODE,LocalStoreUtil.getCurrSup()
                ,"APP", "UserSuperMemDAY", PrefUtil.getString("isVendor", ""), LocalStoreUtil.getIsGeoVendor() ? "Y" : null )
                .compose(RetailAppUtil.applySchedulers()).subscribe(new Subscriber<DataResult<SuperMemberDay>>() {

            @Override
            public void onStart() {
                showLoadingPopup();
            }

            @Override
            public void onCompleted() {
                dismissLoadingPopup();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingPopup();
                showError(e);
            }

            @Override
            public void onNext(DataResult<SuperMemberDay> result) {
                // Only "000" fills the views. Other codes show the server message but keep the
                // screen open, and request errors go to showError(e).
                switch (result.msgCode) {
                    case "000":
                        fillViewWithData(result.result);
                        break;
                    default:
                        showResultMsg(result);
                        break;
                }
            }
        }));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Watches the shared RxBus for SupplierChangedEvent and calls initData when one arrives.
        // The subscription goes through addSubscription like the network requests.
        addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof SupplierChangedEvent) {
                    initData();
                }
            }
        }));
    }

    private void showLoading(){
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading(){
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * Runs only after a successful day response, so the product request is chained after it rather
     * than sent in parallel.
     */
    private void fillViewWithData(SuperMemberDay result){
        SuperMemberDayAdapter adapter = new SuperMemberDayAdapter(this,result);
        mRecycleView.setAdapter(adapter);
        getRandomProduct();
    }

    private void getRandomProduct(){
        // This request is built on getRetrofitDev and uses explicit io and main-thread schedulers
        // instead of applySchedulers. Only msgCode "000" updates the layout; other codes and
        // errors just hide loading_view.
        addSubscription(GlobalRetrofit.getRetrofitDev().create(ProductHttp.class).guessLike(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, PrefUtil.getString("currentSup", ""),
                PrefUtil.getString("isVendor", ""),LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<List<ProductList>>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(DataResult<List<ProductList>> result) {
                        if ("000".equals(result.msgCode)) {
                            List<ProductList> products = result.result;
                            randomProductLayout.setProducts(products);
                            randomProductLayout.setOnItemClickListener(new RandomProductLayout.OnItemClickListener() {
                                @Override
                                public void onItemClick(ProductList productInfo) {
                                    // A click opens a product page by its id through ActionClick,
                                    // passing a fixed source label.
                                    ActionClick.click(SuperMemberDayActivity.this,"page",productInfo.getProductId(),null,"超级会员日猜你喜欢");
                                }
                            });
                        }
                    }
                }));
    }

}
