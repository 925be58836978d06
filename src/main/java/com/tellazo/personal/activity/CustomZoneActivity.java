/*
 * Shows a zone of products, chosen by the imgTitleId extra, as a list whose rows are
 * HomeProductListLayout views. initData requests the zone's products together with the stored
 * supplier and vendor flags, sets the screen title, and builds an adapter for the result. Each
 * row's click handlers open product details or pass a category or ad to ActionClick. The request
 * depends on the stored supplier, so initListener reruns initData whenever a SupplierChangedEvent
 * arrives on the event bus.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.SupplierChangedEvent;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.home.Product;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.HomeProductListLayout;
import com.tellazo.personal.view.RoundImageView;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class CustomZoneActivity extends BaseActivity {

    private MyTitleLayout myTitleLayout;
    private RecyclerView recyclerView;
    /**
     * Result of the latest successful load, which is also the adapter's backing list. Each load
     * replaces it.
     */
    private List<Product> products;

    @Override
    protected void initView() {
        setContentView(R.layout.activit_custom_zone);
        myTitleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.hasFixedSize();
    }

    @Override
    protected void initData() {
        // 专区Id
        String imgTitleId = getIntent().getStringExtra("imgTitleId");
        // 专区名称
        String title = getIntent().getStringExtra("title");

        // The request sends the zone code, the stored currentSup supplier, the zone id, the
        // literal APP, the stored isVendor flag, and Y for a geo vendor or null otherwise.
        HomePageHttp homePageHttp = GlobalRetrofit.getRetrofitDev().create(HomePageHttp.class);
        addSubscription(homePageHttp.getUnionpayActivities(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                GlobalConstants.ZONE_CODE, PrefUtil.getString("currentSup", ""),imgTitleId,
                "APP",PrefUtil.getString("isVendor", ""), LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
                .compose(RetailAppUtil.<DataResult<List<Product>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<List<Product>>>() {
                    @Override
                    public void onStart() {
                        // The loading view shows on subscribe and hides on completion or on error.
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<List<Product>> homeDataResult) {
                        switch (homeDataResult.msgCode){
                            case "000":
                                products = homeDataResult.result;
                                // A null or empty list changes nothing, so the previous title and
                                // adapter stay on screen.
                                if (products != null && products.size() > 0) {
                                    // An empty or missing title extra falls back to the first
                                    // product's category name. Any exception from that lookup is
                                    // only logged, and the title stays as it was.
                                    if (TextUtils.isEmpty(title)) {
                                        try {
                                            myTitleLayout.setTitle(products.get(0).getCategroyName());
                                        } catch (Exception e) {
                                            LogUtils.e(e);
                                        }
                                    } else {
                                        myTitleLayout.setTitle(title);
                                    }
                                    // A new adapter is built on every successful load, so a
                                    // supplier change replaces the whole list.
                                    CommonAdapter<Product> adapter = new CommonAdapter<Product>(CustomZoneActivity.this,
                                            R.layout.item_custom_zone, products) {
                                        @Override
                                        protected void convert(ViewHolder holder, Product product, int position) {
                                            HomeProductListLayout mHomeProductListLayout = (HomeProductListLayout) holder.getView(R.id.home_product_list);
                                            RoundImageView imageView = mHomeProductListLayout.getmImgViewTitle();
                                            // Each bind sets a border radius of 20 on the title
                                            // image and 8dp margins on all four sides, converted
                                            // with dp2px. The margins are written into the
                                            // existing layout params object, not set through
                                            // setLayoutParams.
                                            imageView.setmBorderRadius(20);
                                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                            layoutParams.setMargins(DensityUtil.dp2px(8), DensityUtil.dp2px(8), DensityUtil.dp2px(8), DensityUtil.dp2px(8));
                                            mHomeProductListLayout.setData(product);
                                            mHomeProductListLayout.setOnProductClickListener(new HomeProductListLayout.OnProductClickListener() {
                                                @Override
                                                public void onProductClick(ProductList product) {
                                                    Intent productDetailIntent = new
                                                            Intent(MyApplication.app(), ProductDetailActivity.class);
                                                    productDetailIntent.putExtra("productId", product.getProductId());
                                                    // The from extra labels the product screens opened
                                                    // from this zone.
                                                    productDetailIntent.putExtra("from","银联专区");
                                                    startActivity(productDetailIntent);
                                                }

                                                @Override
                                                public void onProductListClick(Product productList) {
                                                    // A list click is ignored when its category id is
                                                    // null. Otherwise the category id, subclassification
                                                    // and name go to ActionClick.
                                                    if (productList.getCategroyId() != null) {
                                                        ActionClick.click(CustomZoneActivity.this, productList.getCategroyId()
                                                                ,productList.getSubclassification()
                                                                ,productList.getCategroyName(),null);
                                                    }
                                                }

                                                @Override
                                                public void onAdClick(ItemPages itemPages) {
                                                    // Ad clicks pass the whole ItemPages to ActionClick,
                                                    // with an empty string as the last argument.
                                                    ActionClick.click(CustomZoneActivity.this, itemPages,"");
                                                }
                                            });
                                        }
                                    };
                                    recyclerView.setAdapter(adapter);
                                }
                                break;
                            default:
                                // Any code other than 000 is handed to the base class through
                                // showResultMsgAndBack.
                                showResultMsgAndBack(homeDataResult);
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void initListener() {
        // The bus subscription is registered through addSubscription, as the request is. A
        // supplier change reruns initData because the request reads the currentSup preference.
        addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof SupplierChangedEvent) {
                    initData();
                }
            }
        }));
    }

    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }

    private void dismissLoading() {
        // This screen's loading view has the id loading; showLoading and dismissLoading only
        // toggle its visibility.
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    private void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
