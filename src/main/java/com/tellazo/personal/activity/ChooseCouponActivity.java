/*
 * Lets the user pick a coupon for an order being placed. initView reads a request body and an
 * index from the intent and binds the views only when both are present. initData posts that body
 * to the server and splits the reply into usable and unusable coupons, each with its own adapter
 * and header. An event-bus subscription closes the screen once a coupon is chosen and reloads the
 * lists after a coupon is activated. The network request and the bus subscription share one
 * CompositeSubscription, which initData replaces on every run and onDestroy clears.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.CouPonsAdapterV2;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ActiviteCouponEvent;
import com.tellazo.personal.model.Event.ConponSelectEvent;
import com.tellazo.personal.model.HttpReqBody.GetOrderAvailableRedEnvelopes;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.model.entity.OrderChooseCoupon;
import com.tellazo.personal.popup.InputConfirmDialogPopupHelper;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.NoScrollLinearLayoutManager;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 下单时选择优惠券
 */
public class ChooseCouponActivity extends BaseActivity {
    /**
     * Taken from the INDEX extra, -1 when absent. Because it is static, the value is shared by
     * every instance, stays set after this screen closes and is readable without an instance.
     */
    public static int couponIndex;
    private RecyclerView rclAvailableCoupons;
    private ArrayList<Coupon> couponsAvailable;
    private ArrayList<Coupon> couponsDoNotUse;
    private RecyclerView rclNotAvailableCoupons;
    /**
     * Request body from the CHOSSE_COUPONS extra. It is sent unchanged to the server, and its
     * productPromotionId is also handed to the usable-coupon adapter.
     */
    private GetOrderAvailableRedEnvelopes availableRedEnvelopes;
    /**
     * Holds only the request and bus subscription of the latest initData run.
     */
    private CompositeSubscription mCompositeSubscription;
    private CouponApi mCouponApi;
    private RxBus mRxBus;
    private TextView myCouponActivate;
    private String from;
    private String cityCode;
    private String itemSeqId;
    /**
     * From the type extra, 0 when absent. Only the usable-coupon adapter receives it.
     */
    private int type;
    private TextView tvCouponAvailable;
    private TextView tvCouponNotAvailable;
    private RelativeLayout rlNoCoupon;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_coupon);
        /**
         * 优惠券数据的传递
         */
        Intent intent = getIntent();
        if (intent != null) {
            availableRedEnvelopes = (GetOrderAvailableRedEnvelopes) intent.getSerializableExtra("CHOSSE_COUPONS");
            if (availableRedEnvelopes != null) {
                couponIndex = intent.getIntExtra("INDEX", -1);
                // The views and the from, cityCode, itemSeqId and type extras are read only when
                // the body is present and INDEX is not -1. initListener and the success path of
                // initData dereference these view fields, so both extras are needed for the screen
                // to work.
                if (couponIndex != -1) {
                    rlNoCoupon = (RelativeLayout) findViewById(R.id.rt_coupon_nocoupon);
                    tvCouponAvailable = (TextView) findViewById(R.id.txtview_coupon_available);
                    tvCouponNotAvailable = (TextView) findViewById(R.id.txtview_not_coupon_available);
                    rclAvailableCoupons = (RecyclerView) findViewById(R.id.rclciew_coupon_available);
                    myCouponActivate = (TextView) findViewById(R.id.tv_my_coupon_activate);
                    // Both lists get their own NoScrollLinearLayoutManager with nested scrolling
                    // enabled and are otherwise set up the same way.
                    rclAvailableCoupons.setLayoutManager(new NoScrollLinearLayoutManager(ChooseCouponActivity.this));
                    rclAvailableCoupons.hasFixedSize();
                    rclAvailableCoupons.setNestedScrollingEnabled(true);
                    rclNotAvailableCoupons = (RecyclerView) findViewById(R.id.rclciew_coupon_not_available);
                    rclNotAvailableCoupons.setLayoutManager(new NoScrollLinearLayoutManager(ChooseCouponActivity.this));
                    rclNotAvailableCoupons.hasFixedSize();
                    rclNotAvailableCoupons.setNestedScrollingEnabled(true);
                    // Records an analytics event each time the screen opens with valid extras.
                    ZhugeSDK.getInstance().track(getApplicationContext(), "创建订单-点击使用优惠券");
                    from = getIntent().getStringExtra("from");
                    cityCode = getIntent().getStringExtra("cityCode");
                    itemSeqId = getIntent().getStringExtra("itemSeqId");
                    type = getIntent().getIntExtra("type", 0);

                }
            }
        }

    }

    @Override
    protected void initData() {
        mRxBus = RxBus.EventBus();
        // initData runs again on coupon activation and on error retry. Clearing first unsubscribes
        // the earlier request and the earlier bus listener, so only one of each stays active and a
        // single event cannot trigger finish or a reload twice.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        mCompositeSubscription = new CompositeSubscription();
        mCouponApi = GlobalRetrofit.getRetrofitDev().create(CouponApi.class);
        mCompositeSubscription.add(mCouponApi.getOrderAvailableRedEnvelopes(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, availableRedEnvelopes)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<OrderChooseCoupon>>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // The loading view appears when the request is subscribed and
                                // hides on either completion or error.
                                showLoading();
                            }

                            @Override
                            public void onCompleted() {
                                dismissLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissLoading();
                                LogUtils.e(e);
                                showError(e);
                            }

                            @Override
                            public void onNext(DataResult<OrderChooseCoupon> dataResult) {
                                switch (dataResult.msgCode) {
                                    case "000":
                                        OrderChooseCoupon chooseCoupon = dataResult.result;
                                        // The usable list gets flags true, false together with the
                                        // order context: type, city code, item id, source and
                                        // promotion id. The unusable list below gets flags false,
                                        // false and none of that context.
                                        couponsAvailable = chooseCoupon.getAvailable();
                                        CouPonsAdapterV2 couPonsAdapterV2 = new CouPonsAdapterV2(couponsAvailable, true, false, ChooseCouponActivity.this);
                                        couPonsAdapterV2.setType(type);
                                        couPonsAdapterV2.setCityCode(cityCode);
                                        couPonsAdapterV2.setItemSeqId(itemSeqId);
                                        couPonsAdapterV2.setFrom(from);
                                        couPonsAdapterV2.setProductPromoCode(availableRedEnvelopes.productPromotionId);
                                        rclAvailableCoupons.setAdapter(couPonsAdapterV2);
                                        // Each header shows only when its own list holds at least
                                        // one coupon.
                                        if (chooseCoupon.getAvailable().isEmpty()) {
                                            tvCouponAvailable.setVisibility(View.GONE);
                                        } else {
                                            tvCouponAvailable.setVisibility(View.VISIBLE);
                                        }
                                        if (chooseCoupon.getDoNotUse().isEmpty()) {
                                            tvCouponNotAvailable.setVisibility(View.GONE);
                                        } else {
                                            tvCouponNotAvailable.setVisibility(View.VISIBLE);
                                        }
                                        /**
                                         * 如果可用优惠券和不可用优惠券同时没有，
                                         * 就显示没有优惠券，
                                         * 有就隐藏没有优惠券。
                                         */
                                        if (chooseCoupon.getDoNotUse().isEmpty() && chooseCoupon.getAvailable().isEmpty()) {
                                            // The no-coupon layout shows only when both lists are
                                            // empty; a single coupon in either list hides it.
                                            rlNoCoupon.setVisibility(View.VISIBLE);
                                        } else {
                                            rlNoCoupon.setVisibility(View.GONE);
                                        }
                                        couponsDoNotUse = chooseCoupon.getDoNotUse();
                                        rclNotAvailableCoupons.setAdapter(new CouPonsAdapterV2(couponsDoNotUse, false, false, ChooseCouponActivity.this));
                                        break;
                                    default:
                                        // Any code other than 000 opens a dialog showing the
                                        // message text, then the code in brackets on a new line.
                                        // For example, text X with code 101 gives X followed by
                                        // (101).
                                        ShowInfoDialog.newInstance(dataResult.msgText + "\n(" + dataResult.msgCode + ")",
                                                "确定").show(getSupportFragmentManager(), "");
                                        break;
                                }

                            }
                        }));

        mCompositeSubscription.add(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // A chosen coupon closes the screen. An activated coupon reruns initData, which
                // clears this very subscription and registers a fresh one.
                if (o instanceof ConponSelectEvent){
                    finish();
                }else if (o instanceof ActiviteCouponEvent ){
                    initData();
                }
            }
        }));

    }

    @Override
    protected void initListener() {
        super.initListener();
        myCouponActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon-activation popup. The lists refresh only when an
                // ActiviteCouponEvent later arrives on the bus.
                InputConfirmDialogPopupHelper.showActivateCoupon(ChooseCouponActivity.this);
            }
        });
        // Tapping the error view hides it and reruns initData, which clears the old subscriptions
        // before sending the request again.
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissError();
                initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the request and the bus listener so that neither callback touches this
        // activity after it is destroyed.
        mCompositeSubscription.clear();
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }
}
