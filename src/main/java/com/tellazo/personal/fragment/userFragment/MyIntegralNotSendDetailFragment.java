/*
 * Fetches the user's points that have not yet arrived and shows them in a pull-to-refresh list, or
 * shows an empty placeholder when there are none. onCreateView sets up the views, marks the
 * fragment prepared and calls lazyLoad, which starts initData and initListener only when
 * isPrepared and isVisible are both true. initData subscribes to the request on the io scheduler
 * and handles the result on the main thread. A non-empty "000" result replaces
 * integralNotSendInfos and builds a new adapter in fillData. Both pull directions rerun initData.
 * The isEmpty flag, shared between the callbacks and the pull handlers, decides whether the
 * adapter gets notified.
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
import com.tellazo.personal.adapter.IntegralNotSendInfoAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.IntegralApi;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.IntegralNotSendInfo;
import com.tellazo.personal.model.entity.IntegralNotSendInfoResult;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyIntegralNotSendDetailFragment extends BaseFragment {

    /**
     * Holds the running request subscription. Each initData call replaces it with a new instance,
     * and onDestroy clears the current one.
     */
    private CompositeSubscription mCompositeSubscription;
    private IntegralApi integralApi;
    /**
     * Backing list for the adapter. lazyLoad starts it as a new empty list, and a successful
     * non-empty response swaps in the list object returned by the server.
     */
    private ArrayList<IntegralNotSendInfo> integralNotSendInfos;
    private IntegralNotSendInfoAdapter integralNotSendInfoAdapter;
    private PullToRefreshRecyclerView rvMyNotSendIntegralDetail;
    /**
     * Set only in onCreateView, so lazyLoad does nothing until the views it touches exist.
     */
    private boolean isPrepared;
    private RecyclerView mRecyclerView;
    private View mView;
    private LinearLayout llNopoints;
    /**
     * True when the last "000" response had no entries. The pull handlers skip
     * notifyDataSetChanged in that case, because only fillData creates the adapter and it runs
     * only for a non-empty list.
     */
    private boolean isEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_page_user_my_integral_not_send_detail, container, false);
        rvMyNotSendIntegralDetail = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_my_not_send_integral_detail);
        llNopoints = (LinearLayout) mView.findViewById(R.id.ll_nopoints);
        rvMyNotSendIntegralDetail.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        mRecyclerView = rvMyNotSendIntegralDetail.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must be set before the lazyLoad call just below, or its guard would return without
        // loading.
        isPrepared = true;
        lazyLoad();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes any pending request, so its callbacks no longer reach views after the
        // fragment is destroyed.
        if (mCompositeSubscription != null) { mCompositeSubscription.clear(); }
    }


    @Override
    protected void lazyLoad() {
        // Both conditions are needed: isPrepared guarantees the views exist, and isVisible comes
        // from BaseFragment.
        if (!isPrepared || !isVisible) {
            return;
        }
        integralNotSendInfos = new ArrayList<IntegralNotSendInfo>();
        initData();
        initListener();

    }


    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        // Builds a fresh IntegralApi client from the dev Retrofit instance on every load.
        integralApi = GlobalRetrofit.getRetrofitDev().create(IntegralApi.class);
        // The try exists because URLDecoder.decode declares UnsupportedEncodingException, and
        // every Java platform supports UTF-8. The last argument is UID URL-decoded; for example,
        // "a%40b" would become "a@b".
        try {
            mCompositeSubscription.add(
                    integralApi.getNotArrivePointsDetailed(
                            GlobalHttpConfig.PID,
                            GlobalHttpConfig.UID,
                            GlobalHttpConfig.TID,
                            GlobalHttpConfig.PIN,
                            URLDecoder.decode(GlobalHttpConfig.UID, "UTF-8"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<DataResult<IntegralNotSendInfoResult>>() {
                                @Override
                                public void onStart() {
                                    // onStart runs when subscribe is called, before any response
                                    // arrives, so the loading view appears right away.
                                    showLoading();
                                }

                                @Override
                                public void onCompleted() {
                                    dismissLoading();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Hides the loading view, logs the error, then hands it to the
                                    // host activity's showError. This cast requires the host
                                    // activity to be a BaseActivity.
                                    dismissLoading();
                                    LogUtils.e(e);
                                    ((BaseActivity)getActivity()).showError(e);
                                }

                                @Override
                                public void onNext(DataResult<IntegralNotSendInfoResult> dataResult) {
                                    // "000" is the only code treated as success. Any other code
                                    // shows a "load failed, please retry" toast and ends the
                                    // refresh indicator.
                                    switch (dataResult.msgCode) {
                                        case "000":
                                            // An empty list hides the RecyclerView and shows
                                            // ll_nopoints instead; setting isEmpty keeps the pull
                                            // handlers away from the adapter.
                                            if(dataResult.result.getPointsList().size() == 0){
                                                llNopoints.setVisibility(View.VISIBLE);
                                                rvMyNotSendIntegralDetail.setVisibility(View.GONE);
                                                isEmpty = true;
                                            }else {
                                                llNopoints.setVisibility(View.GONE);
                                                rvMyNotSendIntegralDetail.setVisibility(View.VISIBLE);
                                                isEmpty =false;
                                                // Adopts the server's list object itself, and
                                                // fillData then wraps that same object in a new
                                                // adapter.
                                                integralNotSendInfos = dataResult.result.getPointsList();
                                                fillData();
                                            }
                                            break;
                                        default:
                                            GeneralUtils.showToast(MyApplication.app(), "加载失败请重试！");
                                            rvMyNotSendIntegralDetail.onRefreshComplete();
                                    }
                                }
                            }));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }
    }

    private void fillData() {
        // A new adapter is built on each successful non-empty load and bound to whichever list
        // object integralNotSendInfos holds at that moment.
        integralNotSendInfoAdapter = new IntegralNotSendInfoAdapter(integralNotSendInfos);
        mRecyclerView.setAdapter(integralNotSendInfoAdapter);
    }

    private void initListener() {
        // Both pull directions refetch the whole list. Exceptions thrown by either are caught,
        // logged, and the refresh indicator is ended.
        rvMyNotSendIntegralDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                try {
                    doPullDown();
                } catch (Exception e) {
                    LogUtils.e(e);
                    rvMyNotSendIntegralDetail.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                try {
                    doPullUp();
                } catch (Exception e) {
                    LogUtils.e(e);
                    rvMyNotSendIntegralDetail.onRefreshComplete();
                }
            }
        });

    }

    /**
     * Clears the current list and restarts the request, then notifies the adapter (unless the last
     * result was empty) and ends the refresh indicator at once. The fresh data reaches the list
     * later, through onNext and fillData.
     */
    private void doPullDown() {
        //这里加载数据
        integralNotSendInfos.clear();
        initData();
        if(!isEmpty) {
            integralNotSendInfoAdapter.notifyDataSetChanged();
        }
        rvMyNotSendIntegralDetail.onRefreshComplete();
    }

    /**
     * Same as doPullDown but without clearing the list. No paging value is sent, so it requests
     * the same full list again.
     */
    private void doPullUp() {
        initData();
        if(!isEmpty) {
            integralNotSendInfoAdapter.notifyDataSetChanged();
        }
        rvMyNotSendIntegralDetail.onRefreshComplete();
    }

    private void showLoading() {
        // Looks up loading_view in the inflated layout on every call, so it needs mView, which
        // onCreateView sets.
        this.mView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        this.mView.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    private void showError() {
        // Shows error_view and makes a tap on it rerun initData for a new request.
        this.mView.findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        this.mView.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void dismissError() {
        this.mView.findViewById(R.id.error_view).setVisibility(View.GONE);
    }
}
