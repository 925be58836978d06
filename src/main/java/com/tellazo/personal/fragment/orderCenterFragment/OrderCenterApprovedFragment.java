/*
 * Shows the user's approved orders in a pull-to-refresh list, loading pages from the order server
 * through an RxJava call and switching between loading, failure, empty, not-logged-in and list
 * states. Loading is lazy: onResume marks the view ready and lazyLoad runs only when the fragment
 * is also visible, resetting paging and building a fresh adapter before requesting page "0". Each
 * reply fills two parallel lists: orderList keeps the order objects used by click handling, and
 * orderListObj keeps one Gson JSON string per order for the adapter. Pull-down clears both lists
 * and reloads from page "0". Pull-up raises startIndex by one and appends.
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
import com.tellazo.personal.activity.OrderEvaluateActivity;
import com.tellazo.personal.activity.OrderRepeatActivity;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.adapter.orderCenterAdapter.OrderCenterApprovedAdapter;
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

/**
 * 订单中心：已审核订单Fragment
 */
public class OrderCenterApprovedFragment extends BaseFragment implements BaseAdapter.OnItemClickListener, BaseAdapter.OnViewClickListener {
    /**
     * Set true in onResume and false in onPause; lazyLoad needs it together with isVisible before
     * it loads anything.
     */
    private boolean isPrepared;
    private PullToRefreshRecyclerView orderRecyclerView;
    OrderCenterApprovedAdapter orderCenterApprovedAdapter;
    private View mView;
    private TextView mTextView;
    /**
     * Parallel to orderListObj. onNext appends a page here and then cacheDate appends the same
     * orders in the same order, so an adapter position indexes both lists alike.
     */
    public ArrayList<OrderSelectedInfo> orderList;
    /**
     * 订单状态
     */
    private static String status = "ORDER_APPROVED";
    /**
     * 加载中 / 加载失败
     */
    private FrameLayout loadingFail;
    private FrameLayout loading;

    /**
     * cache from server
     */
    List<Object> orderListObj;

    /**
     * cache parse
     */
    Gson cacheParser;

    /**
     * reload on loading fail
     */
    private ImageView reLoad;
    /**
     * 无商品提示
     */
    private FrameLayout flNoproduct;
    private TextView tvNoproduct;
    private TextView tvNoproductTxt;
    /**
     * RxBus
     */
    private RxBus mRxBus;

    /**
     * Recyclerview InstanceUI
     */
    private RecyclerView mRecyclerView;
    /**
     * http
     */
    OrderCenterHttp orderCenterHttp;

    /**
     * orderCenter page start from
     */
    private String startIndex;

    /**
     * Set only by a "000" reply: true when totalCnt is 0, false after a non-empty page. doPullDown
     * and doPullUp read it right after starting a request, so they see the value from the previous
     * reply.
     */
    Boolean isEmpty = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_home_page_order_center_approved, container, false);
        orderRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_order_center_approved);
        orderRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        orderRecyclerView.setHasPullUpFriction(false);

        /**
         * 无商品提示
         */
        flNoproduct = (FrameLayout) mView.findViewById(R.id.fl_fragment_order_center_noproduct);
        tvNoproduct = (TextView) mView.findViewById(R.id.iv_fragment_order_center_noproduct);
        tvNoproductTxt = (TextView) mView.findViewById(R.id.tv_noproduct);

        // The pull-to-refresh widget wraps an inner RecyclerView, so the layout manager, animator
        // and adapter are set on that inner view.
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
        // Marks the views as ready; lazyLoad still checks visibility before it does any work.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Every pass starts again from page "0" with new lists and a new adapter. A resume
        // therefore shows a fresh first page instead of adding to old rows. The adapter keeps a
        // reference to orderListObj, so later appends plus notifyDataSetChanged update the screen.
        startIndex = "0";
        orderListObj = new ArrayList<>();
        orderList = new ArrayList<>();
        orderCenterApprovedAdapter = new OrderCenterApprovedAdapter(getContext(), orderListObj, this);
        mRecyclerView.setAdapter(orderCenterApprovedAdapter);
        initData();
        // Listeners are set again on each pass, and each setter replaces the previous listener.
        initListener();
    }

    private void initData() {
        // The bus is kept so the empty-state button can dispatch NoProductEvent.
        mRxBus = RxBus.EventBus();

        // rx http call getOrderListByUser
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);
        // The request body carries the user id, two nulls, the fixed status "ORDER_APPROVED" and
        // the current page startIndex.
        orderCenterHttp.getOrderListByUser(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                new GetOrderListByUser(GlobalHttpConfig.UID, null, null, status, startIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderListInfo>>() {
                    @Override
                    public void onStart() {
                        // onStart runs on the subscribing thread when subscribe is called, and
                        // shows the spinner only while the fragment is visible.
                        if (isVisible)
                            loading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        // Ends the pull-to-refresh indicator after a successful reply. onError
                        // does the same on failure.
                        orderRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure it hides the spinner, logs the stack trace and shows the
                        // failure overlay, whose reload image requests the same page again.
                        loading.setVisibility(View.GONE);
                        LogUtils.e(Log.getStackTraceString(e));
                        loading.setVisibility(View.GONE);
                        loadingFail.setVisibility(View.VISIBLE);
                        orderRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(DataResult<OrderListInfo> orderListInfoDataResult) {
                        loading.setVisibility(View.GONE);
                        // "000" is success and "800" is not logged in. Any other code shows a
                        // dialog with the server text and the code in brackets on a new line; for
                        // example code "500" shows the text, then "(500)".
                        switch (orderListInfoDataResult.msgCode) {
                            case "000":
                                loadingFail.setVisibility(View.GONE);
                                // With zero orders, the button label becomes "前往购买" and the list
                                // is hidden. The break skips the append. The label text also tells
                                // the click handler in initListener which action to take.
                                if (orderListInfoDataResult.result.totalCnt == 0) {
                                    // 无商品提示
                                    flNoproduct.setVisibility(View.VISIBLE);
                                    tvNoproductTxt.setVisibility(View.VISIBLE);
                                    tvNoproduct.setText("前往购买");
                                    orderRecyclerView.setVisibility(View.GONE);
                                    isEmpty = true;
                                    break;
                                }
                                // 无商品提示
                                flNoproduct.setVisibility(View.GONE);
                                orderRecyclerView.setVisibility(View.VISIBLE);
                                // Example: page "0" returns 10 orders and both lists reach size
                                // 10. A pull-up page of 10 more brings both to 20, so position 15
                                // is the same order in each list.
                                orderList.addAll(orderListInfoDataResult.result.orderList);
                                cacheDate(orderListInfoDataResult.result.orderList);
                                isEmpty = false;
                                break;
                            case "800":
                                // 未登录
                                // 无商品提示
                                flNoproduct.setVisibility(View.VISIBLE);
                                orderRecyclerView.setVisibility(View.GONE);
                                // The label "立即登录" sends the click handler down the login path.
                                // INVISIBLE hides the hint text but keeps its layout space.
                                tvNoproduct.setText("立即登录");
                                tvNoproductTxt.setVisibility(View.INVISIBLE);
                                ZhugeSDK.getInstance().track(MyApplication.app(), "订单中心提醒未登录");
                                break;
                            default:
                                ShowInfoDialog.newInstance(orderListInfoDataResult.msgText + "\n(" + orderListInfoDataResult.msgCode + ")", "确定").show(getFragmentManager(), "");
                                break;
                        }

                    }
                });
    }

    /**
     * Turns each order into a JSON string with Gson and appends it to the adapter's list, so the
     * adapter gets strings rather than order objects. It then refreshes the list through
     * initRecyclerView.
     */
    public void cacheDate(ArrayList<OrderSelectedInfo> orderList) {
        cacheParser = new Gson();
        String orderInfoStr;
        for (OrderSelectedInfo orderInfo : orderList) {
            orderInfoStr = cacheParser.toJson(orderInfo);
            orderListObj.add(orderInfoStr);
        }
        initRecyclerView();
    }

    public void initRecyclerView() {
        orderCenterApprovedAdapter.notifyDataSetChanged();
        // The item click listener is set again after each refresh; onItemClick does nothing.
        orderCenterApprovedAdapter.setOnItemClickListener(this);
    }

    private void initListener() {
        // OnRefreshListener2 gives pull-down and pull-up their own callbacks.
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
        // 无商品时点击事件
        tvNoproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The branch follows the label set in onNext. "前往购买" dispatches NoProductEvent
                // only when the bus has observers, and does nothing otherwise.
                if ("前往购买".equals(tvNoproduct.getText().toString())) {
                    if (mRxBus.hasObservers()) {
                        // 无商品提示 点击事件发射
                        NoProductEvent noProductEvent = new NoProductEvent();
                        mRxBus.dispatchEvent(noProductEvent);
                    }
                } else if ("立即登录".equals(tvNoproduct.getText().toString())) {
                    // Records "orderCenter" as the login origin before opening the SMS login
                    // screen.
                    GlobalConstants.LOGIN_FROM = "orderCenter";
                    intent = new Intent(getContext(), LoginSmsActivity.class);
                    startActivity(intent);
                }
            }
        });
        // reload on click
        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the failure overlay and requests the current startIndex again, without
                // clearing the lists.
                loadingFail.setVisibility(View.GONE);
                initData();
            }
        });
    }

    /**
     * 下拉刷新方法
     */
    public void doPullDown() {
        // Resets to page "0" and empties both lists. The notify clears the screen at once, before
        // the new page arrives.
        startIndex = "0";
        orderListObj.clear();
        orderList.clear();
        orderCenterApprovedAdapter.notifyDataSetChanged();
        initData();
        // The request has only started here, so this refresh draws whatever the lists hold right
        // now. The new page is drawn when cacheDate runs.
        if (!isEmpty && orderListObj.size() > 0) {
            orderCenterApprovedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上拉加载更多方法
     */
    public void doPullUp() {
        // The page index is kept as a string; for example "0" is parsed, increased and stored back
        // as "1". The new page is appended to the rows already loaded.
        startIndex = String.valueOf(Integer.parseInt(startIndex) + 1);
        initData();
        if (!isEmpty && orderListObj.size() > 0) {
            orderCenterApprovedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops lazyLoad from loading until the next onResume.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onViewClick(int position, int viewtype) {
        // The view type comes from the adapter: 1 opens OrderRepeatActivity and 7 opens the
        // evaluation flow. Both index orderList by adapter position, which depends on the two
        // lists staying aligned.
        switch (viewtype) {
            case 1:
                Intent intent = new Intent(getActivity(), OrderRepeatActivity.class);
                String orderId = orderList.get(position).orderId;
                intent.putExtra("orderId", orderId);
                intent.putExtra("address", orderList.get(position).address);
                getActivity().startActivity(intent);
                break;

            case 7:
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击订单评价");
                // "NotEvaluation" blocks evaluation and shows the server text, or a fixed message
                // when that text is empty.
                if ("NotEvaluation".equals(orderList.get(position).whetherEvaluationTag)) {
                    GeneralUtils.showToast(
                            TextUtils.isEmpty(orderList.get(position).whetherEvaluationText) ? "追评已达当前上限，暂无法操作！"
                                    : orderList.get(position).whetherEvaluationText);
                    break;
                }
                Intent toEvaluate = new Intent(getActivity(), OrderEvaluateActivity.class);
                String orderId2 = orderList.get(position).orderId; //订单id
                String orderCityCode = orderList.get(position).address.cityCode;
                // Only the tag "Y" makes isReAssess true. A null or any other tag gives false; for
                // example "Y" gives true and "N" gives false.
                boolean isReAssess = orderList.get(position).whetherEvaluationTag == null ? false : "Y".equals(orderList.get(position).whetherEvaluationTag);
                toEvaluate.putExtra("isReAssess", isReAssess);
                toEvaluate.putExtra("orderId", orderId2);
                toEvaluate.putExtra("orderCityCode", orderCityCode);
                getActivity().startActivity(toEvaluate);
                break;
        }
    }
}
