/*
 * Shows the sales ranking as a two-column product grid. initData fetches getSaleSort for the zone
 * and the supplier stored under "currentSup", then replaces the product list and adapter with each
 * response. A tapped item opens ProductDetailActivity. initListener reloads through initData
 * whenever a SupplierChangedEvent arrives on the RxBus, and opens the shopping cart after logging
 * an analytics event. mRxBus is only assigned in initData, so initListener depends on initData
 * having run first.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.CommonProductAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.SupplierChangedEvent;
import com.tellazo.personal.model.entity.SalesPopular;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.tellazo.personal.view.badgeview.BadgeRadioButton;
import com.jakewharton.rxbinding.view.RxView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SalesPopularActivity extends BaseActivity {

    private RecyclerView rcvPopSales;

    /**
     * Starts empty in initView, then is replaced by the list from each successful response; item
     * clicks index into whichever list is current.
     */
    private ArrayList<ProductList> mProductList;
    private CommonAdapter<ProductList> mAdapter;
    private ProductHttp mProductHttp;
    private BadgeRadioButton shopCart;
    private RxBus mRxBus;

    @Override
    protected void initListener() {
        addSubscription(mRxBus.EventDispatcher()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object Event) {
                        // Other event types are ignored; a supplier change re-runs initData, which
                        // re-reads "currentSup", sends a new request and rebuilds the adapter.
                        if (Event instanceof SupplierChangedEvent) {
                            initData();
                        }
                    }
                }));

        addSubscription(RxView.clicks(shopCart)
            .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A failure while building or sending the tracking event is only logged, so the
                // cart still opens.
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("入口", "销售排行");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "进入购物车", jsonObject);
                }catch (Exception e){
                    LogUtils.e(e);
                }

                Intent goShopCart = new Intent(MyApplication.app(), ShopCartActivity.class);
                startActivity(goShopCart);
            }
        }));
    }

    @Override
    protected void initData() {
        mRxBus = RxBus.EventBus();
        mProductHttp = GlobalRetrofit.getRetrofitDev().create(ProductHttp.class);

        // A missing "currentSup" preference sends an empty supplier. The request runs on the io
        // scheduler, and results are delivered on the main thread, where the views are touched.
        addSubscription(mProductHttp.getSaleSort(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                GlobalConstants.ZONE_CODE, PrefUtil.getString("currentSup", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<SalesPopular>>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingPopup();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingPopup();
                LogUtils.e(e);
                showError(e);
            }

            @Override
            public void onNext(DataResult<SalesPopular> salesPopularDataResult) {
                dismissLoadingPopup();
                // A null response or null result leaves the previous list and adapter on screen.
                if (salesPopularDataResult != null && salesPopularDataResult.result != null) {
                    mProductList = salesPopularDataResult.result.getProductList();
                    // A new adapter is built for each response rather than updating the old one,
                    // so the click listener below has to be set again each time.
                    mAdapter = new CommonProductAdapter(SalesPopularActivity.this, mProductList);
                    rcvPopSales.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            String productId = mProductList.get(position).getProductId();
                            Intent jumpToDetail = new Intent(MyApplication.app(), ProductDetailActivity.class);
                            // The intent is started from the application context, not an activity,
                            // and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                            jumpToDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            jumpToDetail.putExtra("productId",productId);
                            jumpToDetail.putExtra("from","销量排行");
                            MyApplication.app().startActivity(jumpToDetail);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Returning false leaves the long click unconsumed.
                            return false;
                        }
                    });
                }
            }
        }));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sales_popular);
        shopCart = (BadgeRadioButton) findViewById(R.id.radio_product_shopping_cart);

        rcvPopSales = (RecyclerView) findViewById(R.id.rclciew_pop_sales);
        rcvPopSales.setLayoutManager(new GridLayoutManager(this, 2));
        rcvPopSales.setItemAnimator(new DefaultItemAnimator());
        rcvPopSales.setLayoutManager(
            new GridLayoutManager(getApplicationContext(), 2));
        // Two columns, matching the span count of 2 given to this decoration; 5 dp is converted to
        // pixels for the gap.
        rcvPopSales.addItemDecoration(new GridSpacingItemDecoration(2,
            DensityUtil.dp2px(5.0f), false));

        // Gives the field a non-null value before the first response arrives.
        mProductList = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
