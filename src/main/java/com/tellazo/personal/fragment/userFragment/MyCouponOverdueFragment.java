/*
 * Shows the user's coupons fetched with an "OVERDUE" status in a pull-to-refresh list, with an
 * empty-state layout when the list is empty. onCreateView sets up the list, marks the fragment
 * prepared and calls lazyLoad. When the fragment is prepared and visible, lazyLoad runs initData
 * and initListener. initData rebuilds the request body and a fresh CompositeSubscription, then
 * subscribes to the RxBus event stream and sends the request; both subscriptions live in that
 * composite, which onDestroy clears. An ActiviteCouponEvent or a pull-down starts the whole load
 * again, and each non-empty response installs a new adapter.
 */
package com.tellazo.personal.fragment.userFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.adapter.CouPonsAdapterV2;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ActiviteCouponEvent;
import com.tellazo.personal.model.HttpReqBody.GetAvailableRedEnvelopes;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyCouponOverdueFragment extends BaseFragment {
    private View mView;
    private CouponApi mCouponApi;
    private LinearLayout llNocoupon;
    private GetAvailableRedEnvelopes availableRedEnvelopes;
    private PullToRefreshRecyclerView rvMyCouponOverdue;
    private CouPonsAdapterV2 couPonsAdapter;
    /**
     * Holds both the coupon request and the RxBus subscription. Each initData replaces it, so
     * earlier ones are stopped.
     */
    private CompositeSubscription mCompositeSubscription;
    private RecyclerView mRecyclerView;
    private boolean isPrepared;
    private RxBus mRxBus;
    private ArrayList<Coupon> coupons;
    /**
     * Becomes true after an empty result or an error, which makes the event handler skip notifying
     * the adapter.
     */
    private boolean isEmpty;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated against the container with attachToRoot false, so the fragment
        // manager attaches it later.
        mView=inflater.inflate(R.layout.fragment_home_page_user_my_coupon_overdue,container,false);
        rvMyCouponOverdue= (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_my_coupon_overdue);
        llNocoupon= (LinearLayout) mView.findViewById(R.id.ll_my_coupon_nocoupon);
        rvMyCouponOverdue.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        mRecyclerView=rvMyCouponOverdue.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        isPrepared=true;
        // Called here because isPrepared has only just been set; the isVisible flag is checked
        // inside lazyLoad.
        lazyLoad();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The composite is still null if initData never ran, because the fragment never became
        // prepared and visible.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    protected void lazyLoad() {
        // The analytics event is recorded on every lazyLoad call, before the prepared and visible
        // check, including calls made from bus events.
        ZhugeSDK.getInstance().track(MyApplication.app(), "查看已过期优惠券");
        if (isPrepared&&isVisible){
            initData();
            initListener();
        }
    }

    private void initData() {
        mRxBus = RxBus.EventBus();
        coupons=new ArrayList<>();
        // The body is rebuilt on every load with the current UID and the literal "OVERDUE".
        availableRedEnvelopes=new GetAvailableRedEnvelopes(GlobalHttpConfig.UID,"OVERDUE");
        // In RxJava 1, a CompositeSubscription that has been unsubscribed unsubscribes anything
        // added to it later. The old one is therefore stopped and a new instance is created, so a
        // reload does not leave a second bus listener or request running.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        mCompositeSubscription=new CompositeSubscription();
        mCouponApi= GlobalRetrofit.getRetrofitDev().create(CouponApi.class);
        //监听ActiviteCouponEvent事件
        handleRxBusEvent();
        getAvailableRedEnvelopes();
    }

    private void getAvailableRedEnvelopes() {
        mCompositeSubscription.add(mCouponApi.getAvailableRedEnvelopes(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, availableRedEnvelopes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<ArrayList<Coupon>>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        // Both completion and error must end the pull-to-refresh animation, or the
                        // header would keep spinning.
                        rvMyCouponOverdue.onRefreshComplete();
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isEmpty=true;
                        rvMyCouponOverdue.onRefreshComplete();
                        dismissLoading();
                        LogUtils.e(e);
                        ((BaseActivity) getActivity()).showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<Coupon>> dataResult) {
                        switch (dataResult.msgCode) {
                            case "000":
                                // A zero-size list swaps the RecyclerView out for the no-coupon
                                // layout and keeps the previous coupons field.
                                if (dataResult.result.size()==0){
                                    llNocoupon.setVisibility(View.VISIBLE);
                                    rvMyCouponOverdue.setVisibility(View.GONE);
                                    isEmpty=true;
                                }else {
                                    llNocoupon.setVisibility(View.GONE);
                                    rvMyCouponOverdue.setVisibility(View.VISIBLE);
                                    isEmpty=false;
                                    // The response list replaces coupons, and fullData builds a
                                    // new adapter around it instead of notifying the old one.
                                    coupons=dataResult.result;
                                    fullData();
                                }
                                break;
                            default:
                                // Any other code shows msgText in a toast, and the visible list
                                // and empty state are left untouched.
                                GeneralUtils.showToast(MyApplication.app(), dataResult.msgText);
                                break;
                        }
                    }
                }));
    }

    private void handleRxBusEvent(){
        mCompositeSubscription.add(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof ActiviteCouponEvent){
                    // lazyLoad runs initData, which unsubscribes this bus subscription, registers
                    // a new one and sends a new request. The notify below therefore runs on the
                    // current adapter before the new data arrives.
                    lazyLoad();
                    if (!isEmpty&&coupons!=null&&couPonsAdapter!=null)
                        couPonsAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void fullData(){
        // Every non-empty response creates a new adapter and attaches it to the RecyclerView.
        couPonsAdapter = new CouPonsAdapterV2(coupons,false,true,(BaseActivity) getActivity());
        mRecyclerView.setAdapter(couPonsAdapter);
    }

    private void initListener(){
        // OnRefreshListener2 separates pull-down from pull-up, so the two gestures can be handled
        // differently.
        rvMyCouponOverdue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                doPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up loads nothing here; it only ends the refresh so the footer does not stay
                // shown.
                rvMyCouponOverdue.onRefreshComplete();
            }
        });
    }

    private void doPullDown() {
        // Pull-down reloads data and the event subscription. The refresh listener is registered from lazyLoad, not from here.
        initData();
    }

    private void showLoading() {
        mView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        mView.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * A tap on the retry overlay calls initData directly, without lazyLoad's visibility check or
     * its analytics event.
     */
    private void showError(){
        mView.findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void dismissError(){
        mView.findViewById(R.id.error_view).setVisibility(View.GONE);
    }
}
