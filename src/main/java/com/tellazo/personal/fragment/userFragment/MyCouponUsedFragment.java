/*
 * Shows the signed-in user's used coupons in a pull-to-refresh list fetched from CouponApi with a
 * "USEM" request body. onCreateView binds the views and calls lazyLoad, which proceeds only once
 * isPrepared is set and the fragment is visible. It then calls initData to send the request and
 * initListener to hook the event bus and the pull gestures. Responses arrive on the main thread
 * and either fill a fresh CouPonsAdapterV2 or show the no-coupon layout. Pull-down and an
 * ActiviteCouponEvent re-run initData, and onDestroy clears the single CompositeSubscription that
 * holds the request and bus subscriptions.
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

public class MyCouponUsedFragment extends BaseFragment {

    private View mView;
    private boolean isPrepared;
    private CompositeSubscription mCompositeSubscription;
    private RxBus mRxBus;
    private CouponApi mCouponApi;
    private CouPonsAdapterV2 couPonsAdapter;
    private ArrayList<Coupon> coupons;
    private PullToRefreshRecyclerView rvMyCouponUsed;
    private RecyclerView mRecyclerView;
    private LinearLayout llNocoupon;
    private GetAvailableRedEnvelopes availableRedEnvelopes;
    /**
     * Set to true after an empty result or a failed request, and to false once coupons arrive; the
     * bus handler only notifies the adapter while it is false.
     */
    private boolean isEmpty;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_home_page_user_my_coupon_used, container, false);
        rvMyCouponUsed = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_my_coupon_used);
        rvMyCouponUsed.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        llNocoupon = (LinearLayout) mView.findViewById(R.id.ll_my_coupon_nocoupon);
        mRecyclerView = rvMyCouponUsed.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext())); //设置纵向滚动
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // isPrepared must be set before lazyLoad, which returns early until the views above are
        // bound and the inherited isVisible flag is set.
        isPrepared = true;
        lazyLoad();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // clear() unsubscribes the pending request and every bus listener added through
            // initListener.
            mCompositeSubscription.clear();
        }
    }

    @Override
    protected void lazyLoad() {
        //埋点
        ZhugeSDK.getInstance().track(MyApplication.app(),"查看已使用优惠券");

        if (!isPrepared || !isVisible) {
            return;
        }

        initData();
        initListener();
    }

    private void initData() {
        mRxBus = RxBus.EventBus();
        // coupons starts each load as an empty list; the attached adapter keeps its own list until
        // fullData builds a new one.
        coupons = new ArrayList<>();
        availableRedEnvelopes = new GetAvailableRedEnvelopes(GlobalHttpConfig.UID, "USEM", "HOME-PROMOS");
        // The composite is created once and reused, so requests and bus listeners from repeated
        // initData calls all land in one composite that onDestroy clears.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCouponApi = GlobalRetrofit.getRetrofitDev().create(CouponApi.class);
        mCompositeSubscription.add(
                mCouponApi.getAvailableRedEnvelopes(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID, GlobalHttpConfig.PIN, availableRedEnvelopes)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<ArrayList<Coupon>>>() {
                            // onStart runs before the request is sent and only shows the loading
                            // view; an error view left from earlier is not hidden here.
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onCompleted() {
                                dismissLoading();
                                rvMyCouponUsed.onRefreshComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are reported through the host BaseActivity's showError
                                // rather than this fragment's error view, and the cast requires
                                // the host to be a BaseActivity.
                                dismissLoading();
                                isEmpty = true;
                                rvMyCouponUsed.onRefreshComplete();
                                LogUtils.e(e);
                                ((BaseActivity) getActivity()).showError(e);
                            }

                            @Override
                            public void onNext(DataResult<ArrayList<Coupon>> dataResult) {
                                // Only msgCode "000" updates the list; any other code shows the
                                // server's msgText as a toast and leaves the views and isEmpty
                                // unchanged.
                                switch (dataResult.msgCode) {
                                    case "000": {
                                        // An empty result shows the no-coupon layout and hides the
                                        // list, but leaves the old adapter attached.
                                        if (dataResult.result.size() == 0) {
                                            llNocoupon.setVisibility(View.VISIBLE);
                                            rvMyCouponUsed.setVisibility(View.GONE);
                                            isEmpty = true;
                                        } else {
                                            llNocoupon.setVisibility(View.GONE);
                                            rvMyCouponUsed.setVisibility(View.VISIBLE);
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

    private void handleRxBusEvent() {
        mCompositeSubscription.add(mRxBus.EventDispatcher()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Only ActiviteCouponEvent is acted on. A prepared, visible fragment
                        // reloads through initData, and if the last result held coupons the
                        // existing adapter is notified at once, redrawing the rows it already
                        // holds while the new request runs.
                        if (event instanceof ActiviteCouponEvent) {
                            if (isPrepared && isVisible) {
                                initData();
                            }
                            if (!isEmpty && (coupons != null) && (couPonsAdapter != null)) {
                                couPonsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
        );
    }

    private void fullData() {
        // A new adapter is created for each non-empty result instead of updating the current one;
        // the host must be a BaseActivity for the cast to succeed.
        couPonsAdapter = new CouPonsAdapterV2(coupons, false, true, (BaseActivity) getActivity());
        mRecyclerView.setAdapter(couPonsAdapter);
    }

    private void initListener() {
        // The bus subscription is added before the refresh listener; both are registered again on
        // every lazyLoad that passes its guard, so repeated passes add more bus subscriptions.
        handleRxBusEvent();
        rvMyCouponUsed.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                doPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up fetches nothing and only ends the refresh animation.
                rvMyCouponUsed.onRefreshComplete();
            }
        });
    }

    private void doPullDown() {
        // Pull-down reloads through initData, whose subscriber ends the refresh animation in
        // onCompleted or onError.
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
