/*
 * Shows the user's points history in a pull-to-refresh list fetched page by page from IntegralApi.
 * onCreateView binds the views and calls lazyLoad, which, once isPrepared is set and the fragment
 * is visible, resets the page to "1", sends the first request through initData and attaches the
 * pull listener. Pull-down resets the page to "1" and pull-up advances it before calling initData
 * again. Each response replaces integralInfos and rebuilds the adapter from Gson JSON strings of
 * the entries. Requests run on the IO scheduler, and results are handled on the main thread.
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
import com.tellazo.personal.adapter.IntegralInfoAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.IntegralApi;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.IntegralInfo;
import com.tellazo.personal.model.entity.IntegralInfoResult;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyIntegralDetailFragment extends BaseFragment {

    private View mView;
    /**
     * isEmpty is set only by a "000" response; errors and other codes leave it unchanged.
     */
    private boolean isPrepared, isEmpty;
    private CompositeSubscription mCompositeSubscription;
    private IntegralApi integralApi;
    private PullToRefreshRecyclerView rvMyIntegralDetail;
    private IntegralInfoAdapter integralInfoAdapter;
    private ArrayList<IntegralInfo> integralInfos;
    private LinearLayout llNopoints;
    private RecyclerView mRecyclerView;
    /**
     * Adapter input holding one Gson JSON string per IntegralInfo, rebuilt by fillData for every
     * non-empty response.
     */
    List<Object> integralInfosTmp;
    Gson cacheParser;
    /**
     * Page number kept as a decimal string and sent as the last request argument, with "1" as the
     * first page.
     */
    private String pageSize;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_home_page_user_my_integral_detail, container, false);
        rvMyIntegralDetail = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_my_integral_detail);
        llNopoints = (LinearLayout) mView.findViewById(R.id.ll_nopoints);
        rvMyIntegralDetail.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        mRecyclerView = rvMyIntegralDetail.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext())); //设置纵向滚动
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        isPrepared = true;
        lazyLoad();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    protected void lazyLoad() {

        if (!isPrepared || !isVisible) {
            return;
        }

        // lazyLoad always starts from page "1" with an empty list, whatever page was shown before.
        pageSize = "1";
        integralInfos = new ArrayList<>();
        initData();
        initListener();
    }

    protected void initData() {

        // A fresh CompositeSubscription replaces the field on every call, so onDestroy clears only
        // the one holding the most recent request.
        mCompositeSubscription = new CompositeSubscription();
        integralApi = GlobalRetrofit.getRetrofitDev().create(IntegralApi.class);

        try {
            // UID goes in twice: once with the usual config values, and once URL-decoded as UTF-8
            // next to pageSize. decode declares UnsupportedEncodingException, although every Java
            // platform must support UTF-8.
            mCompositeSubscription.add(
                    integralApi.getUserPointsList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                            GlobalHttpConfig.PIN, URLDecoder.decode(GlobalHttpConfig.UID, "UTF-8"), pageSize)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<DataResult<IntegralInfoResult>>() {
                                // Completion does nothing here; the refresh animation is ended by
                                // doPullDown, doPullUp or the non-"000" branch instead.
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // dismissLoadingPopup is inherited from BaseFragment; the
                                    // error itself is shown by the host, which must be a
                                    // BaseActivity for the cast to succeed.
                                    dismissLoadingPopup();
                                    LogUtils.e(e);
                                    ((BaseActivity) getActivity()).showError(e);
                                }

                                @Override
                                public void onNext(DataResult<IntegralInfoResult> dataResult) {
                                    dismissLoadingPopup();
                                    switch (dataResult.msgCode) {
                                        case "000": {
                                            // The server list replaces integralInfos instead of
                                            // being appended, so after a pull-up the list shows
                                            // only the newly requested page.
                                            if (dataResult.result.getPointslist().size() == 0) {
                                                llNopoints.setVisibility(View.VISIBLE);
                                                rvMyIntegralDetail.setVisibility(View.GONE);
                                                isEmpty = true;
                                            } else {
                                                llNopoints.setVisibility(View.GONE);
                                                rvMyIntegralDetail.setVisibility(View.VISIBLE);
                                                isEmpty = false;
                                                integralInfos = dataResult.result.getPointslist();
                                                fillData();
                                            }
                                            break;
                                        }
                                        default: {
                                            // Any code other than "000" shows a fixed retry toast
                                            // rather than the server's message, and ends the
                                            // refresh.
                                            GeneralUtils.showToast(MyApplication.app(), "加载失败请重试！");
                                            rvMyIntegralDetail.onRefreshComplete();
                                            break;
                                        }
                                    }
                                }
                            })
            );
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }
    }

    private void fillData() {
        // Each entry is serialised with Gson before it reaches the adapter, so IntegralInfoAdapter
        // receives strings in a List<Object>; three entries become three JSON strings in the same
        // order.
        cacheParser = new Gson();
        integralInfosTmp = new ArrayList<>();
        for (IntegralInfo integralInfo : integralInfos) {
            integralInfosTmp.add(cacheParser.toJson(integralInfo));
        }
        integralInfoAdapter = new IntegralInfoAdapter(getContext(), integralInfosTmp);
        mRecyclerView.setAdapter(integralInfoAdapter);
    }

    private void initListener() {
        rvMyIntegralDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                doPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                doPullUp();
            }
        });
    }

    private void doPullDown() {
        pageSize = "1";
        // integralInfos is cleared, but the adapter was built from integralInfosTmp, so the rows
        // on screen stay until a response rebuilds the adapter.
        integralInfos.clear();
        initData();
        // These lines run right after initData has only started the request, so isEmpty and the
        // adapter still reflect the previous response, and the refresh animation ends before the
        // new data arrives.
        if (!isEmpty && (integralInfoAdapter != null)) {
            integralInfoAdapter.notifyDataSetChanged();
        }
        rvMyIntegralDetail.onRefreshComplete();
    }

    private void doPullUp() {
        // The page number is parsed, incremented and stored back as text: "1" becomes "2", and "2"
        // becomes "3"; pull-down sets it back to "1".
        pageSize = "" + (Integer.parseInt(pageSize) + 1);
        initData();
        if (!isEmpty && (integralInfoAdapter != null)) {
            integralInfoAdapter.notifyDataSetChanged();
        }
        rvMyIntegralDetail.onRefreshComplete();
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
