/*
 * Shows the user's reward history as a paged list that can be pulled in both directions. initData
 * wires the adapter through an EmptyWrapper so an empty list shows the empty-data layout, loads
 * page 1, and only then registers the pull listener. Pulling down clears the list and reloads from
 * page 1, while pulling up moves to the next page and appends. Each getData response is added to
 * the shared datas list, and then the wrapper is notified.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.RewardHistoryAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkManEvaluateApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.RewardHistory;
import com.tellazo.personal.retail.recycleViewUtils.EmptyWrapper;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.RecyclerviewItemDecoration.SpaceItemDecoration;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RewardHistoryActivity extends BaseActivity {

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView recyclerView;
    private List<RewardHistory> datas;
    private RewardHistoryAdapter rewardHistoryAdapter;
    private EmptyWrapper mEmptyWrapper;

    /**
     * Page number sent to the server, starting at 1; each pull-up increments it and each pull-down
     * resets it to 1.
     */
    private int page = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_reward_history);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recycleview);
        // BOTH enables pull-down refresh and pull-up loading; the footer labels set below serve
        // the pull-up side.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getApplicationContext()));
        ILoadingLayout footerLayout = pullToRefreshRecyclerView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("上拉加载");
        footerLayout.setRefreshingLabel("正在载入...");
        footerLayout.setReleaseLabel("放开加载");

    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        rewardHistoryAdapter = new RewardHistoryAdapter(this, datas);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getApplicationContext(), 0.8f));
        // The wrapper, not rewardHistoryAdapter, is set on the RecyclerView, so all change
        // notifications go through mEmptyWrapper.
        mEmptyWrapper = new EmptyWrapper<>(rewardHistoryAdapter);
        mEmptyWrapper.setEmptyView(R.layout.pager_empty_data);
        recyclerView.setAdapter(mEmptyWrapper);

        getData();
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Clearing before the request lets page 1 replace what was shown instead of being
                // appended after it.
                page = 1;
                datas.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page++;
                getData();
            }
        });
    }

    private void getData() {
        addSubscription(GlobalRetrofit.create(MilkManEvaluateApi.class)
                .getRewardHistoryByUser(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalHttpConfig.UID, page)
                .compose(RetailAppUtil.<DataResult<List<RewardHistory>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<List<RewardHistory>>>() {
                    @Override
                    public void onCompleted() {
                        // The loading view is hidden and the pull state is ended in both
                        // onCompleted and onError, since a request finishes through only one of
                        // them.
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        pullToRefreshRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pullToRefreshRecyclerView.onRefreshComplete();
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<List<RewardHistory>> rewardHistoryDataResult) {
                        switch (rewardHistoryDataResult.msgCode) {
                            case "000":
                                // A null result is read as the end of the data: nothing is added
                                // and the user is told everything has loaded, while the page
                                // counter stays where it is.
                                if (rewardHistoryDataResult.result != null) {
                                    datas.addAll(rewardHistoryDataResult.result);
                                    mEmptyWrapper.notifyDataSetChanged();
                                } else {
                                    mEmptyWrapper.notifyDataSetChanged();
                                    showToast("已加载全部数据");
                                }
                                break;
                            default:
                                // Any other code hands the result to showResultMsgAndBack.
                                showResultMsgAndBack(rewardHistoryDataResult);
                                break;
                        }
                    }
                }));
    }


}
