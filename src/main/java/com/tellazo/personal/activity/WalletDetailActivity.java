/*
 * Lists the wallet's transactions for one year-month, page by page. Pulling down restarts at page
 * 1, and pulling up asks for the next page and adds it to the list. date holds the yyyyMM value
 * sent to the server: getData refreshes it to the current month until a month is picked in
 * DatePickerPopup, after which datePicked keeps the picked value. Every reply is added to
 * walletNotes, the same list the adapter shows, so clearing or adding to it must be followed by
 * notifyDataSetChanged.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.WalletNotes;
import com.tellazo.personal.popup.DatePickerPopup;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.RecyclerviewItemDecoration.SpaceItemDecoration;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 钱包账户明细
 */

public class WalletDetailActivity extends BaseActivity {

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView recycleView;
    /**
     * Renders walletNotes directly, so the list and what is on screen stay in step only when
     * notifyDataSetChanged follows each change.
     */
    private CommonAdapter<WalletNotes> adapter;
    private List<WalletNotes> walletNotes;
    /**
     * Page number sent to the server, starting at 1. initData resets it, and each pull-up raises
     * it by one.
     */
    private int page;
    /**
     * Year-month sent as "yyyyMM": the current month until one is picked in the date popup.
     */
    private String date = "201903";
    /**
     * Set once a month is picked. From then on getData no longer overwrites date with the current
     * month.
     */
    private boolean datePicked;
    private TextView chooseDate;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_wallet_detail);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pull_to_refresh_recycle_view);
        chooseDate = (TextView) findViewById(R.id.choose_date);
        pullToRefreshRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getApplicationContext()));
        pullToRefreshRecyclerView.setHasPullUpFriction(false);
        // BOTH turns on pull-down refresh and pull-up loading, which go to the two callbacks
        // below.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recycleView = pullToRefreshRecyclerView.getRefreshableView();
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleView.addItemDecoration(new SpaceItemDecoration(getApplicationContext(), 0.8f));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        walletNotes = new ArrayList<>();
        adapter = new CommonAdapter<WalletNotes>(this, R.layout.item_wallet_notes, walletNotes) {
            @Override
            protected void convert(ViewHolder holder, WalletNotes walletNotes, int position) {
                // Each row shows the record's amount type, amount and operation date as plain
                // text.
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                tvName.setText(walletNotes.getAmountType());
                TextView tvAmount = (TextView) holder.getView(R.id.tv_amount);
                tvAmount.setText(walletNotes.getAmount());
                TextView tvDate = (TextView) holder.getView(R.id.tv_date);
                tvDate.setText(walletNotes.getOperDate());
            }
        };
        recycleView.setAdapter(adapter);


        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Clears the list and then calls initData, which clears it again and resets page
                // to 1 before fetching.
                walletNotes.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page number rises even when the last page came back empty. For example,
                // after page 3 returned nothing, the next pull-up asks for page 4.
                page++;
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        walletNotes.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based
        int month = 1 + Calendar.getInstance().get(Calendar.MONTH);
        // When no month has been picked and the year is above 2018, date is recomputed on every
        // call. Otherwise it keeps its current value.
        if (!datePicked && year > 2018) {
            // Until a month is picked, the current one. The month is zero-padded to two digits: 3
            // becomes "03" and 11 stays "11", giving a six-character yyyyMM value.
            date = year + "" + (month < 10 ? "0" + month : "" + month);
        }
        Map<String, String> requestMap = new HashMap<>();
        // page and date are re-read on each call, so a fetch always uses the latest page number
        // and month.
        requestMap.put("page", "" + page);
        requestMap.put("userLoginId", GlobalHttpConfig.UID);
        requestMap.put("yearMonth", date);
        addSubscription(
                GlobalRetrofit.<MilkCardApi>create(MilkCardApi.class).queryWalletDetail(GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN, requestMap).compose(RetailAppUtil
                        .<DataResult<List<WalletNotes>>>applySchedulers())
                        .subscribe(new Subscriber<DataResult<List<WalletNotes>>>() {
                            @Override
                            public void onStart() {
                                // The refresh indicator is shown for every fetch, including ones
                                // started by initData or by a date pick.
                                pullToRefreshRecyclerView.setRefreshing();
                            }

                            @Override
                            public void onCompleted() {
                                pullToRefreshRecyclerView.onRefreshComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                pullToRefreshRecyclerView.onRefreshComplete();
                                // Any failure ends the refresh and goes to showResultErrorAndBack,
                                // whatever page was being loaded.
                                showResultErrorAndBack();
                                LogUtils.e(e);
                            }

                            @Override
                            public void onNext(final DataResult<List<WalletNotes>> result) {
                                switch (result.msgCode) {
                                    case "000":
                                        // Records are only ever appended. A null or empty page
                                        // leaves the list as it is and shows a toast instead.
                                        if (result.result != null && result.result.size() > 0) {
                                            walletNotes.addAll(result.result);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            showToast("已加载全部数据");
                                        }
                                        break;
                                    default:
                                        // Any code other than "000" is passed to
                                        // showResultMsgAndBack, and the list is left unchanged.
                                        showResultMsgAndBack(result);
                                }
                            }
                        })
        );
    }

    @Override
    protected void initListener() {
        chooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerPopup datePickerPopup = new DatePickerPopup();
            datePickerPopup.setListener(new DatePickerPopup.OnDatePickListener() {
                @Override
                public void onPick(int year, int month) {
                    // The picked month is used as given and padded to two digits. For example,
                    // year 2019 and month 7 give "201907", so the popup must deliver months
                    // counted from 1.
                    date = "" + year + "" + (month > 9 ? "" + month : "0" + month);
                    datePicked = true;
                    // The label shows the picked year and month without padding, for example 2019
                    // and 7 as 2019年7月.
                    chooseDate.setText(year + "年" + month + "月");
                    // Restarts from page 1 with an empty list for the newly picked month.
                    initData();
                }
            });
            datePickerPopup.show(getSupportFragmentManager(), null);
            }
        });
    }
}
