/*
 * Shows a pull-to-refresh list that keeps loading as the user scrolls, fed by paged FindApi
 * requests. initData fetches page one, fills the shared FindContent (choiceness, slideshow, detail
 * URL and the merged recommendation list) and installs a fresh FindAdapter. loadMoreData appends
 * later pages when the scroll listener asks for more. startPage, isLastPage and loadMoreLock carry
 * the paging state between these two paths, and a swipe or an RxBus FindCheckedEvent restarts from
 * page one. The search icon opens the detail URL with extra query parameters in
 * WebBrowserContainerActivity.
 */
package com.tellazo.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.adapter.FindAdapter;
import com.tellazo.personal.api.FindApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.FindCheckedEvent;
import com.tellazo.personal.model.entity.Find.FindContent;
import com.tellazo.personal.model.entity.Find.FindResp;
import com.tellazo.personal.model.entity.Find.TodayRecommend;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.RecyclerOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FindFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{


    private View findView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView imgSeach;
    /**
     * Data the adapter renders, also read by the search click to build its URL; initData
     * overwrites its contents in place rather than replacing the object.
     */
    private FindContent findContent;

    private FindAdapter mFindAdapter;
    private RxBus mRxBus;
    private Subscription mRxSubscription;
    /**
     * Gates reloads triggered by FindCheckedEvent; set true in initData and onResume and never
     * cleared here.
     */
    private boolean isPrepared;

    /**
     * True while a load-more request is running so further scroll callbacks do not start a second
     * one; cleared on completion, on error, or at once when the last page was already reached.
     */
    private boolean loadMoreLock;
    private boolean isLastPage;
    /**
     * Next page number to request: initData starts at 1 and moves it to 2 on completion, and each
     * non-empty load-more page adds one.
     */
    private int startPage;

    private FindApi findApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        findView = inflater.inflate(R.layout.fragment_home_page_find, null);

        imgSeach = (ImageView) findView.findViewById(R.id.find_img_seach);
        imgSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //顺带传递supplierId和userId，cityCode
                if (findContent != null && !TextUtils.isEmpty(findContent.getDetailUrl())) {
                    try {
                        // The URL is detailUrl followed directly by the catalog type of the fourth
                        // choiceness entry, then the query parameters; get(3) throws if there are
                        // fewer than four entries, and the catch only logs, so no page opens.
                        toWebPage(findContent.getDetailUrl() + findContent.getChoiceness().get(3).getCatalogType()
                                + "&cityCode=" + GlobalConstants.ZONE_CODE
                                + "&supplierId=" + PrefUtil.getString("currentSup", "")
                                + "&userLoginId=" + GlobalHttpConfig.UID);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
            }
        });


        //下拉刷新相关
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView.findViewById(R.id.find_swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findView.findViewById(R.id.rclview_find_content);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        //RecyclerView加载更多
        mRecyclerView.setOnScrollListener(new RecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // The lock stops a second request for the same page while one is still pending.
                if (!loadMoreLock)
                    loadMoreData();
            }
        });

        // An empty FindContent and adapter are attached first so the list has an adapter before
        // the first response arrives.
        findContent = new FindContent();
        mFindAdapter = new FindAdapter(findContent);
        mRecyclerView.setAdapter(mFindAdapter);

        // Subscribing before initData means a FindCheckedEvent is already heard while the first
        // load is running.
        initRxBus();
        initData();

        return findView;
    }

    @Override
    public void onResume() {

        isPrepared = true;
        super.onResume();
    }

    private void loadMoreData() {

        // Taken before branching, so the last-page path must release it itself.
        loadMoreLock = true;

        // Once an empty page has been seen no more requests are sent until initData resets
        // isLastPage.
        if (isLastPage) {
            mFindAdapter.setFootText("敬请期待更多内容");
            loadMoreLock = false;
        } else {
            findApi = GlobalRetrofit.getRetrofitShareTicket().create(FindApi.class);

            findApi.GetindexContent(startPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DataResult<FindResp>>() {
                        @Override
                        public void onStart() {
                            if (!isLastPage) {
                                mFindAdapter.setFootText("正在加载");
                            }
                        }

                        @Override
                        public void onCompleted() {
                            if(isLastPage){
                                mFindAdapter.setFootText("敬请期待更多内容");
                            }

                            loadMoreLock = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadMoreLock = false;
                            LogUtils.e(e);
                        }

                        @Override
                        public void onNext(DataResult<FindResp> result) {
                            LogUtils.i(new Gson().toJson(result));

                            FindResp findResp = result.result;
                            List<TodayRecommend> todayRecommends = findResp.getTodayhealths();
                            // Items are appended to the list returned by getTodayhealths rather
                            // than to a new list.
                            todayRecommends.addAll(findResp.getTodaywikipedias());
                            todayRecommends.addAll(findResp.getTodaybrands());

                            // An empty merged page marks the end without advancing startPage; for
                            // example, if pages 1 to 3 had items and page 4 is empty, startPage
                            // stays 4 and isLastPage becomes true, which onCompleted then shows in
                            // the footer.
                            if (todayRecommends.size() == 0) {
                                LogUtils.i("已加载全部数据");
                                isLastPage = true;
                            } else {
                                mFindAdapter.addAll(todayRecommends);
                                startPage++;
                            }
                        }
                    });
        }
    }

    private void initData() {
        // Resets paging so a refresh always starts from page one and re-enables load-more.
        isPrepared = true;
        isLastPage = false;
        startPage = 1;
        findApi = GlobalRetrofit.getRetrofitShareTicket().create(FindApi.class);
        findApi.GetindexContent(startPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<FindResp>>() {
                    @Override
                    public void onStart() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mFindAdapter.setFootText("正在加载");
                    }

                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Advanced in onCompleted, not onNext, so if the request fails startPage
                        // stays 1 and the next load-more asks for page 1 again.
                        startPage++;
                        mFindAdapter.setFootText("松开加载");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        LogUtils.e(e);
                        mFindAdapter.setFootText("网络错误");
                    }

                    @Override
                    public void onNext(DataResult<FindResp> result) {

                        mSwipeRefreshLayout.setRefreshing(false);

                        FindResp findResp = result.result;
                        findContent.setChoiceness(findResp.getChoiceness());
                        findContent.setSlideshow(findResp.getSlideshow());
                        findContent.setDetailUrl(findResp.getDetailUrl());

                        // A fresh list is built here, so the refreshed recommendations replace the
                        // earlier ones instead of being added to them.
                        List<TodayRecommend> todayRecommends = new ArrayList<>();
                        todayRecommends.addAll(findResp.getTodayhealths());
                        todayRecommends.addAll(findResp.getTodaywikipedias());
                        todayRecommends.addAll(findResp.getTodaybrands());

                        findContent.setTodayContent(todayRecommends);
                        // A new adapter replaces the old one together with any load-more items it
                        // had appended; the field is updated so later load-more calls append to
                        // this one.
                        mFindAdapter = new FindAdapter(findContent);

                        mRecyclerView.setAdapter(mFindAdapter);
                    }

                });

    }

    //接收FindCheckedEvent事件，重新加载数据
    private void initRxBus() {

        mRxBus = RxBus.EventBus();
        // Drops any earlier subscription so repeated onCreateView calls leave only one listener on
        // the bus.
        if (mRxSubscription != null) {
            mRxSubscription.unsubscribe();
        }
        mRxSubscription = mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Other event types on the bus are ignored.
                if (o instanceof FindCheckedEvent) {
                    if (isPrepared) {
                        initData();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 原生转场至相应页面
     *
     * @param url 跳转页面的URL
     */
    private void toWebPage(String url) throws Exception {
        Intent webBrowserIntent = new Intent(getActivity(), WebBrowserContainerActivity.class);
        webBrowserIntent.putExtra("actionUrl", url);
        // Opens the web container without its toolbar.
        webBrowserIntent.putExtra("ToolBar", false);
        startActivity(webBrowserIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events from calling initData once the fragment is gone.
        if (mRxSubscription != null) {
            mRxSubscription.unsubscribe();
            mRxSubscription = null;
        }
        mRxBus = null;
    }

    @Override
    public void next(View view) {
        super.next(view);
    }


}
