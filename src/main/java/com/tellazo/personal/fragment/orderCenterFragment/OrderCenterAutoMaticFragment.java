/*
 * Shows a pull-to-refresh list of the user's orders with status ORDER_AUTOMATIC_PAY, fetched page
 * by page through OrderCenterHttp with RxJava, and lets the user end an order's contract from a
 * row. Loading is lazy: onResume marks the view ready, and lazyLoad proceeds only when the
 * fragment is also visible, then builds a fresh adapter and starts the first query. Each response
 * either fills two parallel lists (typed orders in orderList for click handling, JSON strings in
 * orderListObj for the adapter) or swaps the list for an empty-state panel. That panel's label
 * decides whether a tap posts a NoProductEvent on RxBus or opens the SMS login screen. Pull down
 * restarts at index 0, pull up moves the index forward by one, and a "000" reply to a contract
 * break reloads from scratch.
 */
package com.tellazo.personal.fragment.orderCenterFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.LoginSmsActivity;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.adapter.orderCenterAdapter.OrderCenterAutoMaticAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.HttpReqBody.GetOrderListByUser;
import com.tellazo.personal.model.entity.OrderListInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the adapter's item and view click listener; only view-type 1 clicks do anything, and
 * plain item clicks are ignored.
 */
public class OrderCenterAutoMaticFragment extends BaseFragment implements BaseAdapter.OnItemClickListener, BaseAdapter.OnViewClickListener {

    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView orderRecyclerView;
    private TextView tvNoproduct, tvNoproductTxt;
    private FrameLayout loadingFail, loading;
    private ImageView reLoad;
    private View mView;
    Gson cacheParser;
    /**
     * Holds a decimal integer as text; it is sent as-is in the request body and parsed back in
     * doPullUp, so it must stay numeric.
     */
    private String startIndex;
    /**
     * Static, so every instance sends the same status filter with each query.
     */
    private static String status = "ORDER_AUTOMATIC_PAY";
    OrderCenterAutoMaticAdapter adapter;
    /**
     * Grows in step with orderListObj, one entry per order, so an adapter position can index this
     * list directly.
     */
    public ArrayList<OrderSelectedInfo> orderList;
    private FrameLayout flNoproduct;
    private boolean isPrepared;
    private RxBus mRxBus;
    OrderCenterHttp orderCenterHttp;
    CompositeSubscription mCompositeSubscription;
    /**
     * Reflects only the most recent "000" response: true when its totalCnt was zero.
     */
    Boolean isEmpty = false;
    List<Object> orderListObj;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_page_order_center_rejected, container, false);

        orderRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_order_center_rejected);
        orderRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));

        orderRecyclerView.setHasPullUpFriction(false);

        flNoproduct = (FrameLayout) mView.findViewById(R.id.fl_fragment_order_center_noproduct);
        tvNoproduct = (TextView) mView.findViewById(R.id.iv_fragment_order_center_noproduct);
        tvNoproductTxt = (TextView) mView.findViewById(R.id.tv_noproduct);


        // The inner RecyclerView of the pull-to-refresh wrapper is the one that gets the layout
        // manager and, later, the adapter.
        mRecyclerView = orderRecyclerView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        loadingFail = (FrameLayout) mView.findViewById(R.id.loading_fail);
        loading = (FrameLayout) mView.findViewById(R.id.loading);
        reLoad = (ImageView) mView.findViewById(R.id.img_reload);
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from index 0 when visible, so returning to the screen discards
        // earlier pages.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // isVisible is the flag inherited from BaseFragment; both conditions must hold, otherwise
        // nothing is reset or queried.
        if (!isPrepared || !isVisible) {
            return;
        }
        startIndex = "0";
        orderList = new ArrayList<>();
        orderListObj = new ArrayList<>();
        // The adapter keeps a reference to orderListObj, so strings that cacheDate appends later
        // appear after a notify without a new adapter.
        adapter = new OrderCenterAutoMaticAdapter(getContext(), orderListObj,this);
        mRecyclerView.setAdapter(adapter);
        initData();
        // Listeners are attached again on each lazyLoad; the View click listeners replace the
        // previous ones rather than stacking.
        initListener();
    }

    /**
     * Each call replaces the subscription container before querying, so it serves both the first
     * load and every later page. orderList is kept, so pages accumulate aligned with orderListObj.
     */
    private void initData() {
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        mRxBus = RxBus.EventBus();
        // A new container is created per call; the reference from this call is what breakContract
        // and onDestroy later use.
        mCompositeSubscription = new CompositeSubscription();
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);
        queryData();
    }

    private void queryData() {

        // The request body carries UID, two null fields, the status filter and the current
        // startIndex; the call runs on the IO scheduler and results arrive on the main thread.
        mCompositeSubscription.add(orderCenterHttp.getOrderListByUser(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, new GetOrderListByUser(GlobalHttpConfig.UID, null, null, status, startIndex))
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderListInfo>>() {
                    @Override
                    public void onStart() {
                        // The spinner shows only while visible; each of onError and onNext hides
                        // it.
                        if (isVisible) {
                            loading.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Stops the pull indicator after success; onError does the same, so a
                        // failed pull does not leave it spinning.
                        orderRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        orderRecyclerView.onRefreshComplete();
                        // The failure panel's reload image reruns initData at the current
                        // startIndex without clearing the lists.
                        loadingFail.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        LogUtils.e(Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(DataResult<OrderListInfo> orderListInfoDataResult) {
                        loadingFail.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        switch (orderListInfoDataResult.msgCode) {
                            case "000":
                                // A zero total switches to the empty panel with the purchase
                                // label; the click handler later compares against that exact text.
                                if (orderListInfoDataResult.result.totalCnt == 0) {
                                    flNoproduct.setVisibility(View.VISIBLE);
                                    tvNoproductTxt.setVisibility(View.VISIBLE);
                                    tvNoproduct.setText("前往购买");
                                    orderRecyclerView.setVisibility(View.GONE);
                                    isEmpty = true;
                                } else {
                                    // Typed orders are appended before cacheDate appends their
                                    // JSON, keeping both lists aligned: a page of 10 then a page
                                    // of 5 leaves 15 entries in each.
                                    orderList.addAll(orderListInfoDataResult.result.orderList);
                                    flNoproduct.setVisibility(View.GONE);
                                    orderRecyclerView.setVisibility(View.VISIBLE);
                                    cacheDate(orderListInfoDataResult.result.orderList);
                                    isEmpty = false;
                                }
                                break;
                            case "800":
                                // not logged in
                                flNoproduct.setVisibility(View.VISIBLE);
                                orderRecyclerView.setVisibility(View.GONE);
                                tvNoproduct.setText("立即登录");
                                tvNoproductTxt.setVisibility(View.INVISIBLE);
                                ZhugeSDK.getInstance().track(MyApplication.app(), "订单中心提醒未登录");
                                break;
                            default:
                                // Any other code shows a dialog with the server text followed by
                                // the code in parentheses.
                                ShowInfoDialog.newInstance(orderListInfoDataResult.msgText + "\n(" + orderListInfoDataResult.msgCode + ")", "确定").show(OrderCenterAutoMaticFragment.this.getFragmentManager(), "");
                                break;
                        }
                    }
                })
        );
    }

    // The adapter's items are the orders serialized as JSON strings.
    public void cacheDate(ArrayList<OrderSelectedInfo> orderList) {

        // A fresh Gson is built per call; each order becomes one JSON string item.
        cacheParser = new Gson();

        for (OrderSelectedInfo orderInfo : orderList) {
            String orderInfoStr = cacheParser.toJson(orderInfo);
            orderListObj.add(orderInfoStr);
        }
        // Refreshes the whole list and sets the item click listener again.
        initRecyclerView();
    }

    public void initRecyclerView() {
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
    }

    private void initListener() {

        orderRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                doPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                doPullUp();
            }
        });

        tvNoproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on which label onNext last wrote into tvNoproduct.
                if ("前往购买".equals(tvNoproduct.getText().toString())) {
                    // The event is dispatched only when something is subscribed to the bus.
                    if (mRxBus.hasObservers()) {
                        NoProductEvent noProductEvent = new NoProductEvent();
                        mRxBus.dispatchEvent(noProductEvent);
                    }
                } else if ("立即登录".equals(tvNoproduct.getText().toString())) {
                    // Records "orderCenter" in a global before launching the login activity.
                    GlobalConstants.LOGIN_FROM = "orderCenter";
                    Intent intent = new Intent(getContext(), LoginSmsActivity.class);
                    startActivity(intent);
                }
            }
        });

        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the failure panel and queries again with the same startIndex and lists.
                loadingFail.setVisibility(View.GONE);
                initData();
            }
        });

    }

    public void doPullDown() {
        // Both lists are cleared together so positions stay aligned; the new first page is
        // rendered by cacheDate when the response arrives.
        startIndex = "0";
        orderListObj.clear();
        orderList.clear();
        initData();
        if (!isEmpty) {
            if (orderListObj.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void doPullUp() {
        // Advances by one per pull: "0" becomes "1", then "2". Earlier pages stay in the lists and
        // the new page is appended.
        startIndex = String.valueOf(Integer.parseInt(startIndex) + 1);
        initData();
        if (!isEmpty) {
            if (orderListObj.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, lazyLoad returns early even if visibility changes.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending requests, so their callbacks no longer touch the views
        // after destruction.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * View type 1 ends the contract of the order at that position; the guard skips the action when
     * orderList is null or empty.
     */
    @Override
    public void onViewClick(int position, int viewtype) {
        switch (viewtype) {
            case 1:
                if (orderList != null && orderList.size() != 0) {
                    ZhugeSDK.getInstance().track(MyApplication.app(), "订单解约");
                    // The position comes from the adapter over orderListObj and indexes orderList,
                    // which holds the same orders in the same order.
                    String orderId = orderList.get(position).orderId;
                    breakContract(orderId);
                }
                break;
            default:
                break;
        }
    }

    private void breakContract(String orderId) {
        // Only the order id identifies the contract; the other arguments are the global request
        // credentials.
        mCompositeSubscription.add(orderCenterHttp.breakContract(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<Object>>() {
                    @Override
                    public void onStart() {
                        // Uses the Fragment's isVisible() method here, while the list query checks
                        // the inherited field.
                        if (OrderCenterAutoMaticFragment.this.isVisible()) {
                            loading.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed break only hides the spinner and logs; the list and failure
                        // panel are left unchanged.
                        loading.setVisibility(View.GONE);
                        LogUtils.e(Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(DataResult<Object> result) {
                        loading.setVisibility(View.GONE);
                        switch (result.msgCode) {
                            case "000":
                                // A "000" reply reloads from index 0 with a new adapter so the
                                // list reflects the change, provided the fragment is still
                                // prepared and visible.
                                lazyLoad();
                                GeneralUtils.showToast("解约成功！");
                                break;
                            default:
                                GeneralUtils.showToast(result.msgText);
                                break;
                        }
                    }
                })
        );
    }
}
