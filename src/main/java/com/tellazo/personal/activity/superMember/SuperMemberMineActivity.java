/*
 * Shows the user's super-member card page: it requests the member information and, when the
 * response code is "000", builds a SuperMemberMineAdapter for the list and only then requests the
 * "guess you like" products for RandomProductLayout. A loading view covers the first request, and
 * a failed request or any other code leaves the page with a message. A bus subscription reruns the
 * whole load when the member is activated, the supplier changes or a NoBodyEvent of type 1
 * arrives. Each request is registered with addSubscription on the base activity.
 */
package com.tellazo.personal.activity.superMember;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.MyIntegralActivity;
import com.tellazo.personal.adapter.SuperMemberMineAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.api.SuperMemberApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoBodyEvent;
import com.tellazo.personal.model.Event.SpmActivateEvent;
import com.tellazo.personal.model.Event.SupplierChangedEvent;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.model.entity.superMember.SuperMemberMine;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.RandomProductLayout;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description 超级会员我的会员卡页面
 */

public class SuperMemberMineActivity extends BaseActivity {
  private RecyclerView recycleView;
  /**
   * Replaced by a new instance on every successful load, so a reload rebuilds the list from the
   * latest response.
   */
  SuperMemberMineAdapter adapter;
  private RandomProductLayout randomProductLayout;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_my_super_member);
    recycleView = (RecyclerView) findViewById(R.id.recycle_view);
    randomProductLayout = (RandomProductLayout) findViewById(R.id.random_product_layout);
    recycleView.setLayoutManager(new LinearLayoutManager(this));
    // Nested scrolling is switched off so the list does not handle scroll gestures as a nested
    // scrolling child on its own.
    recycleView.setNestedScrollingEnabled(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void initData() {
    // The geo-vendor flag is sent as "Y" when set and as null otherwise; the supplier comes from
    // LocalStoreUtil.getCurrSup().
    addSubscription(GlobalRetrofit.create(SuperMemberApi.class)
        .getUserSuperMemberInformation(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalHttpConfig.UID, GlobalConstants.ZONE_CODE, LocalStoreUtil.getCurrSup(),"APP","UserSuperMemberPage",PrefUtil.getString("isVendor",""),LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
        .compose(RetailAppUtil.applySchedulers())
        .subscribe(new Subscriber<DataResult<SuperMemberMine>>() {
          // onStart runs on subscribe, before the response, so the loading view is visible for the
          // whole request.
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
            // A failed request hides the loader and leaves the page through
            // showResultErrorAndBack().
            LogUtils.e(e);
            dismissLoading();
            showResultErrorAndBack();
          }

          @Override
          public void onNext(DataResult<SuperMemberMine> result) {
            // "000" marks success; any other code shows the server message and goes back, so the
            // page is never left with an empty list.
            switch (result.msgCode) {
              case "000":
                adapter = new SuperMemberMineAdapter(SuperMemberMineActivity.this, result.result);
                adapter.setOnClickListener(new SuperMemberMineAdapter.OnClickListener() {
                  @Override
                  public void onClick(ItemPages itemPages) {

                  }

                  @Override
                  public void onTypeClick(int type) {
                    // Types from the adapter: 0 opens the exchange records, 1 opens the coupon
                    // center through ActionClick, 2 opens the points mall; any other value does
                    // nothing.
                    switch (type) {
                      case 0://超级会员兑换记录
                        startActivity(SuperMemberTransactionRecordActivity.class);
                        break;
                      case 1://每月一券
                        ActionClick.click(SuperMemberMineActivity.this, "GetCouponCenter", "UserMilkMonthlyTicket", "每月奶票","超级会员");
                        break;
                      case 2://积分商城
                        startActivity(MyIntegralActivity.class);
                        break;
                    }
                  }
                });
                recycleView.setAdapter(adapter);
                // Recommendations are requested only after the card data loads, so a failed load
                // never shows them.
                getRandomProduct();
                break;
              default:
                showResultMsgAndBack(result);
                break;
            }
          }
        }));
  }

  @Override
  protected void initListener() {
    // Every event on the shared bus reaches this callback; only the types checked below trigger a
    // reload through initData().
    addSubscription(RxBus.EventBus()
        .EventDispatcher()
        .subscribe(new Action1<Object>() {
          @Override
          public void call(Object o) {
            if(o instanceof SpmActivateEvent||o instanceof SupplierChangedEvent){
              initData();
            }else if(o instanceof NoBodyEvent){
              NoBodyEvent noBodyEvent = (NoBodyEvent) o;
              // A NoBodyEvent reloads only when its type is 1; every other type is ignored.
              if(noBodyEvent.getType() == 1){
                initData();
              }
            }
          }
        }));
  }


  // 猜你喜欢
  private void getRandomProduct() {

    // This request sets its schedulers directly and reads the supplier from the "currentSup"
    // preference rather than through LocalStoreUtil.
    addSubscription(GlobalRetrofit.getRetrofitDev()
        .create(ProductHttp.class)
        .guessLike(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, PrefUtil.getString("currentSup", ""),PrefUtil.getString("isVendor",""),LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<DataResult<List<ProductList>>>() {
          @Override
          public void onCompleted() {

          }

          // A failed request leaves the product layout as it was, with no message to the user.
          @Override
          public void onError(Throwable e) {
          }

          @Override
          public void onNext(DataResult<List<ProductList>> result) {
            // Only "000" replaces the products and sets the click listener; any other code leaves
            // the layout unchanged.
            if ("000".equals(result.msgCode)) {
              List<ProductList> products = result.result;
              randomProductLayout.setProducts(products);
              randomProductLayout.setOnItemClickListener(new RandomProductLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ProductList productInfo) {
                  // A tap opens the product by its id through ActionClick's "page" action.
                  ActionClick.click(SuperMemberMineActivity.this,"page",productInfo.getProductId(),null,"超级会员猜你喜欢");
                }
              });
            }
          }
        }));
  }

  private void showLoading() {
    // The view is looked up on each call, so these helpers only work after initView() has set the
    // layout.
    findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
  }

  private void dismissLoading() {
    findViewById(R.id.loading_view).setVisibility(View.GONE);
  }

  private void showError() {
    // Tapping the error view reruns initData(), which repeats the member request and, if it
    // succeeds, the recommendation request.
    findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        initData();
      }
    });
  }
}
