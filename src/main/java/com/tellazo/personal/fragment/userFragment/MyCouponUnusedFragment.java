/*
 * Shows the signed-in user's unused coupons in a pull-to-refresh list loaded from CouponApi.
 * onCreateView binds the views, sets isPrepared and calls lazyLoad. Once the fragment is also
 * visible, lazyLoad builds the request state in initData and attaches the pull and event-bus
 * listeners in initListener. Each request runs on the IO scheduler and delivers to the main
 * thread, where onNext either builds a new CouPonsAdapterV2 or shows the no-coupon layout.
 * Pull-down, a tap on the error view and an ActiviteCouponEvent each re-run initData, and their
 * subscriptions all go into one CompositeSubscription that onDestroy clears.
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

public class MyCouponUnusedFragment extends BaseFragment {

    private View mView;
    private boolean isPrepared;
    private CompositeSubscription mCompositeSubscription;
    private RxBus mRxBus;
    private CouponApi mCouponApi;
    private PullToRefreshRecyclerView rvMyCouponUnused;
    private CouPonsAdapterV2 couPonsAdapter;
    private ArrayList<Coupon> coupons;
    private LinearLayout llNocoupon;
    /**
     * Set to true after an empty result or a failed request, and to false once a non-empty list
     * arrives; the bus handler reads it to decide whether to refresh the adapter.
     */
    private boolean isEmpty;
    private RecyclerView mRecyclerView;
    /**
     * Request body, rebuilt on every initData call from the current GlobalHttpConfig.UID.
     */
    private GetAvailableRedEnvelopes availableRedEnvelopes;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_home_page_user_my_coupon_unused, container, false);
        rvMyCouponUnused = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_my_coupon_unused);
        rvMyCouponUnused.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        llNocoupon = (LinearLayout) mView.findViewById(R.id.ll_my_coupon_nocoupon);
        mRecyclerView = rvMyCouponUnused.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext())); //设置纵向滚动
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // isPrepared must be set before lazyLoad runs, because lazyLoad returns early until the
        // views above exist; the isVisible half of that guard is inherited from BaseFragment.
        isPrepared = true;
        lazyLoad();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // clear() unsubscribes the running request and the bus listeners, but the field keeps
            // the composite, so a later initData still adds to the same one.
            mCompositeSubscription.clear();
        }
    }

    @Override
    protected void lazyLoad() {
        //埋点
        ZhugeSDK.getInstance().track(MyApplication.app(),"查看未使用优惠券");

        if (!isPrepared || !isVisible) {
            return;
        }

        initData();
        // Each call that passes the guard registers the refresh listener again and adds one more
        // bus subscription to mCompositeSubscription.
        initListener();
    }

    private void initData() {
        mRxBus = RxBus.EventBus();
        // coupons is reset to an empty list before every request, while the adapter keeps the list
        // it was built with until fullData replaces it.
        coupons = new ArrayList<>();
        availableRedEnvelopes = new GetAvailableRedEnvelopes(GlobalHttpConfig.UID, "INIT", "HOME-PROMOS");
        // One instance is kept across loads, pull-downs and retries, so onDestroy clears every
        // subscription added to it.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCouponApi = GlobalRetrofit.getRetrofitDev().create(CouponApi.class);
        getAvailableRedEnvelopes();

    }

    private void getAvailableRedEnvelopes() {
        // The Subscriber's onStart runs before the request is sent, hiding a previous error view
        // and showing the loading view; onCompleted or onError hides the loading view again.
        mCompositeSubscription.add(
                mCouponApi.getAvailableRedEnvelopes(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN, availableRedEnvelopes)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<ArrayList<Coupon>>>() {
                            @Override
                            public void onStart() {
                                dismissError();
                                showLoading();
                            }

                            @Override
                            public void onCompleted() {
                                rvMyCouponUnused.onRefreshComplete();
                                dismissLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the list is marked empty and the error view is shown;
                                // tapping that view calls initData, which starts a fresh request
                                // under a new subscription.
                                dismissLoading();
                                showError();
                                isEmpty = true;
                                rvMyCouponUnused.onRefreshComplete();
                                LogUtils.e(e);
                            }

                            @Override
                            public void onNext(DataResult<ArrayList<Coupon>> dataResult) {
                                // Only msgCode "000" changes the list; any other code shows the
                                // server's msgText as a toast and leaves the views and isEmpty as
                                // they were.
                                switch (dataResult.msgCode) {
                                    case "000": {
                                        // An empty result swaps the list for the no-coupon layout
                                        // without touching the adapter, so the previous adapter
                                        // stays attached but hidden.
                                        if (dataResult.result.size() == 0) {
                                            llNocoupon.setVisibility(View.VISIBLE);
                                            rvMyCouponUnused.setVisibility(View.GONE);
                                            isEmpty = true;
                                        } else {
                                            llNocoupon.setVisibility(View.GONE);
                                            rvMyCouponUnused.setVisibility(View.VISIBLE);
                                            isEmpty = false;
                                            coupons = dataResult.result;
                                            fullData();
                                        }
                                        break;
                                    }
                                    default: {
                                        GeneralUtils.showToast(MyApplication.app(), dataResult.msgText);
                                        break;
                                    }
                                }
                            }
                        })
        );

    }

    private void fullData() {
        // A new adapter is built for each non-empty result rather than updating the old one;
        // because of the cast, the host activity must be a BaseActivity, or this throws
        // ClassCastException.
        couPonsAdapter = new CouPonsAdapterV2(coupons, true, true, (BaseActivity) getActivity());
        mRecyclerView.setAdapter(couPonsAdapter);
    }

    private void initListener() {
        rvMyCouponUnused.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                doPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up loads nothing; it only ends the refresh animation so the list does not
                // stay in a refreshing state.
                rvMyCouponUnused.onRefreshComplete();
            }
        });

        handleRxBusEvent();
    }

    private void handleRxBusEvent() {
        mCompositeSubscription.add(mRxBus.EventDispatcher()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Only ActiviteCouponEvent is handled and other bus events are ignored.
                        // When the fragment is prepared and visible, the list is reloaded. If the
                        // last result held coupons, the adapter is then notified, which redraws
                        // the rows it already holds while the new request is still running.
                        if (event instanceof ActiviteCouponEvent) {
                            if (isPrepared && isVisible) {
                                initData();
                            }
                            if (!isEmpty && coupons != null && couPonsAdapter != null) {
                                couPonsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
        );
    }

    /**
     * Pull-down reloads through initData; the pull animation ends in the subscriber's onCompleted
     * or onError, after the response.
     */
    private void doPullDown() {
        initData();
    }

    private void showLoading() {
        mView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        mView.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    private void showError() {
        mView.findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void dismissError() {
        mView.findViewById(R.id.error_view).setVisibility(View.GONE);
    }

}
