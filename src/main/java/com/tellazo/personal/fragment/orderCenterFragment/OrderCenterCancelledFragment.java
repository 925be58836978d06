/*
 * Shows the user's cancelled orders in a pull-to-refresh list, fetched page by page from the order
 * service. Each time the fragment resumes while visible, it builds a fresh list and adapter and
 * fetches page "0". Pulling down clears the list and fetches from "0" again; pulling up fetches
 * the next page and appends it. Each returned order is stored as JSON text in the list the adapter
 * reads. The response code chooses between the list, an empty-state prompt, a login prompt or an
 * error dialog, and the prompt's button acts according to the text it currently shows.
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
import com.tellazo.personal.adapter.orderCenterAdapter.OrderCenterCancelledAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.HttpReqBody.GetOrderListByUser;
import com.tellazo.personal.model.entity.OrderListInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.DateFormatUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderCenterCancelledFragment extends BaseFragment implements
        BaseAdapter.OnItemClickListener, BaseAdapter.OnViewClickListener {
    private PullToRefreshRecyclerView orderRecyclerView;
    private RecyclerView mRecyclerView;
    private TextView tvNoproduct;
    private TextView tvNoproductTxt;

    Gson cacheParser;

    OrderCenterCancelledAdapter orderCenterCancelledAdapter;
    private FrameLayout loadingFail;
    private ImageView reLoad;
    private FrameLayout loading;
    private FrameLayout flNoproduct;

    private View mView;

    /**
     * Sent as the order status filter in every request this fragment makes.
     */
    private static String status = "ORDER_CANCELLED";
    /**
     * Set true in onResume and false in onPause; lazyLoad fetches nothing while it is false.
     */
    private boolean isPrepared;

    /**
     * True when the last "000" response reported zero orders; only that branch of onNext changes
     * it.
     */
    Boolean isEmpty = false;

    private RxBus mRxBus;
    SimpleDateFormat format = DateFormatUtils.getSimpleDateFormat();
    /**
     * The same list instance the adapter reads, holding each order as a JSON string rather than an
     * OrderSelectedInfo. lazyLoad replaces it, which lets onNext recognise replies to older
     * requests.
     */
    List<Object> orderListObj;
    OrderCenterHttp orderCenterHttp;
    /**
     * Page index sent with each request, kept as a decimal string; "0" is the first page and
     * doPullUp adds one.
     */
    private String startIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_page_order_center_cancelled, container, false);

        orderRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_order_center_cancelled);
        orderRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        orderRecyclerView.setHasPullUpFriction(false);

        flNoproduct = (FrameLayout) mView.findViewById(R.id.fl_fragment_order_center_noproduct);
        tvNoproduct = (TextView) mView.findViewById(R.id.iv_fragment_order_center_noproduct);
        tvNoproductTxt = (TextView)mView.findViewById(R.id.tv_noproduct);

        // The pull-to-refresh wrapper hosts the real RecyclerView, so the layout manager, animator
        // and adapter are set on this inner view.
        mRecyclerView = orderRecyclerView.getRefreshableView();
        loadingFail = (FrameLayout) mView.findViewById(R.id.loading_fail);
        reLoad = (ImageView) mView.findViewById(R.id.img_reload);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        loading = (FrameLayout) mView.findViewById(R.id.loading);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
        lazyLoad();
    }

    // 懒加载
    @Override
    protected void lazyLoad() {
        // Both the resumed flag and the visibility flag inherited from BaseFragment must be true;
        // otherwise the list is left as it was and no request is sent.
        if (!isPrepared || !isVisible) {
            return;
        }
        startIndex = "0";
        // A new list and adapter on every visible resume drops earlier rows and restarts paging,
        // so returning to the screen always reloads from the first page.
        orderListObj = new ArrayList();
        orderCenterCancelledAdapter = new OrderCenterCancelledAdapter(getContext(),
                orderListObj, OrderCenterCancelledFragment.this);
        mRecyclerView.setAdapter(orderCenterCancelledAdapter);

        initData();
        initListener();
    }

    // 获取订单列表
    private void initData() {

        mRxBus = RxBus.EventBus();

        String todayTime = format.format(new Date());
        String monthAgoTime = getDateMouthAgo(6);
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);
        // Captures the list current when the request starts. onNext compares it by identity with
        // the field to ignore a reply that arrives after lazyLoad swapped in a new list.
        final List<Object> requestList = orderListObj;
        orderCenterHttp.getOrderListByUser(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                new GetOrderListByUser(GlobalHttpConfig.UID, null, null, status, startIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderListInfo>>() {

                    @Override
                    public void onStart() {
                        // The loading overlay appears only while visible; onNext or onError hides
                        // it again.
                        if (isVisible) {
                            loading.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Ends the pull-to-refresh animation after a successful request; onError
                        // does the same on failure.
                        orderRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        orderRecyclerView.onRefreshComplete();
                        // The failure view holds the reload button, which hides it and repeats the
                        // request with whatever startIndex is current.
                        loadingFail.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        LogUtils.e(Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(DataResult<OrderListInfo> orderListInfoDataResult) {
                        // Example: a reply to a request made on list A arrives after onResume
                        // replaced it with list B; A is not B, so nothing is added to B.
                        // doPullDown clears the same instance, so its replies pass. onError and
                        // onCompleted have no such check.
                        if (requestList != orderListObj) {
                            return;
                        }
                        loadingFail.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        switch (orderListInfoDataResult.msgCode) {
                            case "000":
                                //用户中心是否有订单
                                if (orderListInfoDataResult.result.totalCnt == 0){
                                    flNoproduct.setVisibility(View.VISIBLE);
                                    tvNoproductTxt.setVisibility(View.VISIBLE);
                                    tvNoproduct.setText("前往购买");
                                    orderRecyclerView.setVisibility(View.GONE);
                                    isEmpty = true;
                                }else {
                                    flNoproduct.setVisibility(View.GONE);
                                    orderRecyclerView.setVisibility(View.VISIBLE);
                                    // Rows are appended, so pages loaded by pull-up accumulate
                                    // below the ones already shown.
                                    cacheDate( orderListInfoDataResult.result.orderList);
                                    isEmpty = false;
                                }
                                break;
                            // Code "800" shows the login prompt. The text "立即登录" routes the
                            // button's click to the login screen, and INVISIBLE hides the hint
                            // while keeping its space. isEmpty keeps its previous value here.
                            case "800":
                                flNoproduct.setVisibility(View.VISIBLE);
                                orderRecyclerView.setVisibility(View.GONE);
                                tvNoproduct.setText("立即登录");
                                tvNoproductTxt.setVisibility(View.INVISIBLE);
                                ZhugeSDK.getInstance().track(MyApplication.app(), "订单中心提醒未登录");
                                break;
                            default:
                                // Any other code shows the server's message, with the code in
                                // parentheses on a second line.
                                ShowInfoDialog
                                        .newInstance(orderListInfoDataResult.msgText + "\n(" + orderListInfoDataResult.msgCode + ")", "确定")
                                        .show(getFragmentManager(), "");
                                break;
                        }
                    }
                });
    }

    /**
     * 缓存数据
     */
    public void cacheDate(ArrayList<OrderSelectedInfo> orderList) {
        // Each order is serialised with Gson and appended as a string. An empty list appends
        // nothing but still refreshes the adapter; a null list throws when iterated.
        cacheParser = new Gson();
        for (OrderSelectedInfo orderInfo : orderList) {
            String orderInfoStr = cacheParser.toJson(orderInfo);
            orderListObj.add(orderInfoStr);
        }
        initRecyclerView();

    }

    /**
     * 初始化页面数据
     */
    public void initRecyclerView() {
        orderCenterCancelledAdapter.notifyDataSetChanged();
        // The item click listener is attached here, after the first non-empty page arrives, not
        // when the adapter is created.
        orderCenterCancelledAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onViewClick(int position, int viewtype) {
    }

    /**
     * 设置监听
     */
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
                // The action depends on the button's current text, which onNext sets, so these
                // literals must match the ones there exactly.
                if ("前往购买".equals(tvNoproduct.getText().toString())) {
                    // The event is posted only when something subscribes to the bus; otherwise the
                    // click does nothing.
                    if (mRxBus.hasObservers()){
                        NoProductEvent noProductEvent = new NoProductEvent();
                        mRxBus.dispatchEvent(noProductEvent);
                    }
                } else if ("立即登录".equals(tvNoproduct.getText().toString())){
                    // Records where the login flow was started from before the login screen opens.
                    GlobalConstants.LOGIN_FROM = "orderCenter";
                    Intent intent = new Intent(getContext(), LoginSmsActivity.class);
                    startActivity(intent);
                }
            }
        });

        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingFail.setVisibility(View.GONE);
                initData();
            }
        });
    }

    //下拉刷新
    public void doPullDown() {
        startIndex = "0";
        // Clearing the existing instance keeps the adapter's reference valid and lets onNext
        // accept the reply, because the identity check still matches.
        orderListObj.clear();
        orderCenterCancelledAdapter.notifyDataSetChanged();
        // initData only starts the request and returns at once; the new rows are added later by
        // cacheDate when onNext runs.
        initData();
        if (!isEmpty){
            if (orderListObj.size() > 0) {
                orderCenterCancelledAdapter.notifyDataSetChanged();
            }
        }
    }

    //加载更多
    public void doPullUp() {
        // Example: "2" becomes "3". parseInt requires a decimal integer, which every assignment to
        // startIndex here keeps. The fetched page is appended after the rows already loaded.
        int inCrease = Integer.parseInt(startIndex) + 1;
        startIndex = String.valueOf(inCrease);
        initData();
        if (!isEmpty){
            if (orderListObj.size() > 0) {
                orderCenterCancelledAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a lazyLoad call while paused does nothing until onResume sets it again.
        isPrepared = false;
    }

    /**
     * Returns the date num months before now, formatted with the shared format. For num 6 it steps
     * the month back six, across a year boundary if needed. Calendar.add clamps the day when the
     * target month is shorter, so the 31st moved into a 30-day month becomes the 30th.
     */
    private String getDateMouthAgo(int num){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, (-num));
        Date m = calendar.getTime();
        String mon = format.format(m);
        return mon;
    }
}
