/*
 * Shows the current user's orders in the ORDER_CREATED status as a pull-to-refresh list, and lets
 * each order be paid or cancelled. The fragment loads only once onResume has marked it prepared
 * and it is visible; lazyLoad then builds fresh lists and a new adapter, and initData fetches a
 * page off the main thread and handles the reply on it. Each successful page is appended twice in
 * step: the typed orders go to orderInfo and their Gson JSON strings go to orderListObj, which
 * backs the adapter. Pulling down, or a successful cancel, resets startIndex to "0" and fetches
 * again, while pulling up advances it by one and appends. Empty and not-logged-in replies replace
 * the list with a panel whose button acts on its current label.
 */
package com.tellazo.personal.fragment.orderCenterFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.tellazo.personal.activity.PayModeActivity;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.adapter.orderCenterAdapter.OrderCenterCreatedAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.HttpReqBody.GetOrderListByUser;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.entity.OrderListInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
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

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens for adapter item clicks and for clicks on views inside items, which lead to payment or
 * cancellation.
 */
public class OrderCenterCreatedFragment extends BaseFragment implements BaseAdapter.OnViewClickListener, BaseAdapter.OnItemClickListener {
    private View mView;
    private PullToRefreshRecyclerView orderRecyclerView;
    private FrameLayout loadingFail;
    private FrameLayout loading;
    /**
     * Set in onResume and cleared in onPause, so calls to lazyLoad while paused return at once.
     */
    private boolean isPrepared;

    OrderCenterCreatedAdapter orderCenterCreatedAdapter;
    private ImageView reLoad;
    private TextView tvNoproductTxt;
    /**
     * startIndex is a numeric string sent with each request; it must stay parseable because
     * doPullUp runs Integer.parseInt on it. status fixes which order state the server is asked
     * for.
     */
    private String startIndex, status = "ORDER_CREATED";
    Gson cacheParser;
    /**
     * The same list instance is handed to the adapter in lazyLoad, so adding to it and calling
     * notifyDataSetChanged is how rows appear.
     */
    List<Object> orderListObj;
    /**
     * True after a success reply with totalCnt of 0, false after a non-empty page.
     */
    Boolean isEmpty = false;

    /**
     * Kept parallel to orderListObj: position i in the adapter is order i here, which payOder and
     * the cancel path rely on.
     */
    private List<OrderSelectedInfo> orderInfo;
    OrderCenterHttp orderCenterHttp;
    private RxBus mRxBus;
    private TextView tvNoproduct;
    private FrameLayout flNoproduct;
    private RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_page_order_center_created, container, false);
        orderRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_order_center_created);
        orderRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        orderRecyclerView.setHasPullUpFriction(false);
        flNoproduct = (FrameLayout) mView.findViewById(R.id.fl_fragment_order_center_noproduct);
        tvNoproduct = (TextView) mView.findViewById(R.id.iv_fragment_order_center_noproduct);
        tvNoproductTxt = (TextView) mView.findViewById(R.id.tv_noproduct);

        // The pull-to-refresh widget wraps a plain RecyclerView; layout and animator go on that
        // inner view.
        mRecyclerView = orderRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        loadingFail = (FrameLayout) mView.findViewById(R.id.loading_fail);
        reLoad = (ImageView) mView.findViewById(R.id.img_reload);
        loading = (FrameLayout) mView.findViewById(R.id.loading);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the views as ready before lazyLoad checks the flag, so each resume while visible
        // reloads from the first page.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // isVisible is the inherited flag; both conditions must hold, otherwise nothing is built
        // or fetched.
        if (!isPrepared || !isVisible) {
            return;
        }
        startIndex = "0";
        orderListObj = new ArrayList<>();
        orderInfo = new ArrayList<>();
        // Replacing lists and adapter drops any rows from an earlier load, so a resume never shows
        // stale orders.
        orderCenterCreatedAdapter = new OrderCenterCreatedAdapter(getContext(), orderListObj, OrderCenterCreatedFragment.this);
        mRecyclerView.setAdapter(orderCenterCreatedAdapter);
        initData();
        initListener();
    }

    private void initData() {
        LogUtils.e(OrderCenterCreatedFragment.class.getSimpleName() + ":initData");
        mRxBus = RxBus.EventBus();
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);
        // The request carries the current status and startIndex; subscribeOn keeps the network
        // call on the io scheduler and observeOn brings every callback back to the main thread,
        // where views are touched.
        orderCenterHttp.getOrderListByUser(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                new GetOrderListByUser(GlobalHttpConfig.UID,
                        null,
                        null,
                        status,
                        startIndex)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<OrderListInfo>>() {
            @Override
            public void onStart() {
                // The spinner is shown only when the fragment is visible; onNext and onError hide
                // it again.
                if (isVisible()) {
                    loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {
                orderRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Ends any pull-to-refresh in progress, then shows the failure panel whose reload
                // image retries through initData.
                orderRecyclerView.onRefreshComplete();
                loading.setVisibility(View.GONE);
                loadingFail.setVisibility(View.VISIBLE);
                dismissLoadingPopup();
                LogUtils.e(Log.getStackTraceString(e));
            }

            @Override
            public void onNext(DataResult<OrderListInfo> orderListInfoDataResult) {
                loadingFail.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                // The reply's msgCode picks the branch: "000" is success, "800" shows the login
                // prompt, and anything else shows the server message with its code in a dialog.
                switch (orderListInfoDataResult.msgCode) {
                    case "000":
                        // A zero total shows the empty panel and sets the button label that the
                        // click handler in initListener maps to the NoProductEvent.
                        if (orderListInfoDataResult.result.totalCnt == 0) {
                            flNoproduct.setVisibility(View.VISIBLE);
                            tvNoproductTxt.setVisibility(View.VISIBLE);
                            tvNoproduct.setText("前往购买");
                            orderRecyclerView.setVisibility(View.GONE);
                            isEmpty = true;
                        } else {
                            flNoproduct.setVisibility(View.GONE);
                            orderRecyclerView.setVisibility(View.VISIBLE);
                            // orderInfo is filled before cacheDate appends the JSON strings,
                            // keeping both lists in the same order.
                            orderInfo.addAll(orderListInfoDataResult.result.orderList);
                            cacheDate(orderListInfoDataResult.result.orderList);
                            isEmpty = false;
                        }
                        break;
                    // Sets the label that the click handler maps to opening LoginSmsActivity, and
                    // hides the second empty-panel text.
                    case "800":
                        flNoproduct.setVisibility(View.VISIBLE);
                        orderRecyclerView.setVisibility(View.GONE);
                        tvNoproduct.setText("立即登录");
                        tvNoproductTxt.setVisibility(View.INVISIBLE);
                        ZhugeSDK.getInstance().track(MyApplication.app(), "订单中心提醒未登录");
                        break;
                    default:
                        ShowInfoDialog.newInstance(orderListInfoDataResult.msgText + "\n(" + orderListInfoDataResult.msgCode + ")", "确定")
                                .show(getFragmentManager(), "");
                        break;
                }
            }
        });
    }

    /**
     * Serialises each order with Gson and appends the string to the adapter's list, so a page of
     * 10 orders adds 10 rows; the refresh happens through initRecyclerView.
     */
    public void cacheDate(ArrayList<OrderSelectedInfo> orderList) {
        cacheParser = new Gson();
        for (OrderSelectedInfo orderInfo : orderList) {
            String orderInfoStr = cacheParser.toJson(orderInfo);
            orderListObj.add(orderInfoStr);
        }
        initRecyclerView();
    }

    public void initRecyclerView() {
        orderCenterCreatedAdapter.notifyDataSetChanged();
        // Set again on each page; the listener is this fragment, whose onItemClick does nothing.
        orderCenterCreatedAdapter.setOnItemClickListener(this);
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
        // The action is chosen by comparing the button's current text with the two labels set in
        // onNext, so changing either label in onNext requires changing it here too.
        tvNoproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("前往购买".equals(tvNoproduct.getText().toString())) {
                    // The event is dispatched only when something is subscribed to the bus;
                    // otherwise the click has no effect.
                    if (mRxBus.hasObservers()) {
                        NoProductEvent noProductEvent = new NoProductEvent();
                        mRxBus.dispatchEvent(noProductEvent);
                    }
                } else if ("立即登录".equals(tvNoproduct.getText().toString())) {
                    // Records where login was started before opening the login screen.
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
                // Retries with the unchanged startIndex, so a failed pull up fetches the same page
                // again.
                initData();
            }
        });

    }

    /**
     * Clears both parallel lists together and refreshes the adapter before refetching page "0";
     * the new rows arrive later through onNext and cacheDate because the request is asynchronous.
     */
    public void doPullDown() {
        startIndex = "0";
        orderListObj.clear();
        orderInfo.clear();
        orderCenterCreatedAdapter.notifyDataSetChanged();
        initData();
        if (!isEmpty && orderListObj.size() > 0) {
            orderCenterCreatedAdapter.notifyDataSetChanged();
        }
    }

    public void doPullUp() {
        // Advances the index by one per pull, e.g. "0" becomes "1" and then "2"; lists are not
        // cleared, so the new page is appended.
        startIndex = String.valueOf((Integer.parseInt(startIndex) + 1));
        initData();
        if (!isEmpty && orderListObj.size() > 0) {
            orderCenterCreatedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks lazyLoad until the next onResume.
        isPrepared = false;
    }

    @Override
    public void onItemClick(final int currentItem) {
    }


    /**
     * viewType 1 pays and viewType 2 cancels the order at currentItem; both look the order up in
     * orderInfo by that position.
     */
    @Override
    public void onViewClick(int currentItem, int viewType) {
        switch (viewType) {
            case 1:
                payOder(currentItem);
                try {
                    // The analytics call is wrapped so a tracking failure does not stop the
                    // payment screen, which was already started by payOder.
                    ZhugeSDK.getInstance().track(MyApplication.app(), "立即付款");
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
                break;
            case 2:
                try {
                    orderCancel(orderInfo.get(currentItem).orderId);
                } catch (Exception e) {
                }
                break;
        }

    }

    /**
     * Builds the extras for PayModeActivity from the order at currentItem: a GetPayParam with
     * payment amount and order id, the address city code, and any non-zero milk and wallet
     * amounts.
     */
    private void payOder(int currentItem) {
        Intent gotoPay = new Intent(MyApplication.app(), PayModeActivity.class);
        Bundle bundle = new Bundle();
        GetPayParam getPayParam = new GetPayParam(orderInfo.get(currentItem).orderPaymentAmount, orderInfo.get(currentItem).orderId, null);
        String milkPaidAmount = orderInfo.get(currentItem).milkPaidAmount;
        // An empty milkPaidAmount counts as 0; e.g. "0.00" parses to 0 and is left out, while
        // "12.5" is passed through as the original string.
        double amount = TextUtils.isEmpty(milkPaidAmount) ? 0 : Double.parseDouble(milkPaidAmount);
        if (getPayParam != null) {
            if (amount != 0) {
                bundle.putString("milkPaidAmount", milkPaidAmount);
            }
            bundle.putSerializable("getPayParam", getPayParam);
            bundle.putString("cityCode", orderInfo.get(currentItem).address.cityCode);
            String walletPaidAmount = orderInfo.get(currentItem).walletPaidAmount;
            // Same rule as milkPaidAmount: an empty or zero wallet amount is not put in the
            // bundle.
            if (!TextUtils.isEmpty(walletPaidAmount) && Double.parseDouble(walletPaidAmount) != 0) {
                bundle.putString("walletPaidAmount", walletPaidAmount);
            }
            gotoPay.putExtras(bundle);
            // The activity is started from the application context rather than an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            gotoPay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.app().startActivity(gotoPay);
        }
    }

    /**
     * Sends the cancel request for one order id; callbacks run on the main thread like in
     * initData.
     */
    private void orderCancel(String orderId) {
        orderCenterHttp.cancelOrder(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<OrderSelectedInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ShowInfoDialog.showError();
            }

            @Override
            public void onNext(DataResult<OrderSelectedInfo> orderSelectedInfoDataResult) {
                switch (orderSelectedInfoDataResult.msgCode) {
                    case "000":
                        // On success the list is reset exactly as in doPullDown and page "0" is
                        // fetched again, so the cancelled order drops out of this ORDER_CREATED
                        // list if the server no longer reports it.
                        startIndex = "0";
                        orderListObj.clear();
                        orderInfo.clear();
                        orderCenterCreatedAdapter.notifyDataSetChanged();
                        initData();
                        try {
                            JSONObject obj = new JSONObject();
                            // The tracked property holds the order id after
                            // AppLocalUtils.encyptPwd, not the raw id; a failure here is only
                            // logged.
                            obj.put("订单号", AppLocalUtils.encyptPwd(orderId));
                            ZhugeSDK.getInstance().track(MyApplication.app(), "取消订单", obj);
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                        break;
                    default:
                        // Unlike initData's default branch, this dialog shows the server text
                        // without the code.
                        ShowInfoDialog.newInstance(orderSelectedInfoDataResult.msgText, "确定")
                                .show(getFragmentManager(), "");
                        break;
                }


            }
        });

    }
}
