/*
 * Lists the user's orders whose status is ORDER_REJECTED in a pull-to-refresh list and lets the
 * user request a refund from a row. onResume marks the fragment prepared and calls lazyLoad,
 * which, when the fragment is also visible, resets paging and the adapter and starts queryData
 * through initData. Each response page is appended to orderList as typed objects and, through
 * cacheDate, to orderListObj as JSON strings that the adapter renders, so both lists grow in step.
 * Pull-down clears both lists and refetches from index "0", while pull-up increments startIndex
 * and appends. A type-1 view click sends a refund through returnPaid, and a "000" reply reloads
 * via lazyLoad; every request is added to mCompositeSubscription, which onDestroy clears.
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
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.adapter.orderCenterAdapter.OrderCenterRejectedAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.HttpReqBody.GetOrderListByUser;
import com.tellazo.personal.model.HttpReqBody.OrderImmediateRefund;
import com.tellazo.personal.model.entity.ActivityInfo;
import com.tellazo.personal.model.entity.OrderListInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.DialogPopup;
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

public class OrderCenterRejectedFragment extends BaseFragment implements BaseAdapter.OnItemClickListener,BaseAdapter.OnViewClickListener{
    /**
     * Sent as the status filter in every list request, so this fragment only ever asks for orders
     * in this one state.
     */
    private static String status = "ORDER_REJECTED";

    private View mView;
    private PullToRefreshRecyclerView orderRecyclerView;
    private RecyclerView mRecyclerView;
    private FrameLayout flNoproduct;
    private TextView tvNoproduct;
    private TextView tvNoproductTxt;
    private FrameLayout loadingFail;
    private FrameLayout loading;
    private ImageView reLoad;
    /**
     * Set true in onResume and false in onPause; lazyLoad returns early unless this and the
     * inherited isVisible flag are both true.
     */
    private boolean isPrepared;
    private RxBus mRxBus;
    CompositeSubscription mCompositeSubscription;
    OrderCenterHttp orderCenterHttp;
    OrderCenterRejectedAdapter orderCenterRejectedAdapter;
    /**
     * Typed orders read by onViewClick using the adapter position, so index i here must be the
     * same order as index i in orderListObj.
     */
    public ArrayList<OrderSelectedInfo> orderList;
    /**
     * Backing list handed to the adapter, holding one Gson JSON string per order in the same order
     * as orderList.
     */
    List<Object> orderListObj;

    Gson cacheParser;
    /**
     * True after a "000" response whose totalCnt is 0, false after one that returned orders.
     */
    Boolean isEmpty = false;

    /**
     * Kept as a decimal string because it is passed straight into GetOrderListByUser; "0" is the
     * first request and each pull-up adds one, e.g. "2" becomes "3".
     */
    private String startIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and caches its views; no request is made here, since loading
        // waits for lazyLoad once the fragment is resumed and visible.
        mView = inflater.inflate(R.layout.fragment_home_page_order_center_rejected,container,false);

        orderRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_order_center_rejected);
        orderRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        orderRecyclerView.setHasPullUpFriction(false);
        flNoproduct = (FrameLayout) mView.findViewById(R.id.fl_fragment_order_center_noproduct);
        tvNoproduct = (TextView) mView.findViewById(R.id.iv_fragment_order_center_noproduct);
        tvNoproductTxt = (TextView) mView.findViewById(R.id.tv_noproduct);
        // The pull-to-refresh widget wraps a RecyclerView, so the layout manager, the animator and
        // later the adapter are all set on that inner view.
        mRecyclerView = orderRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        loadingFail = (FrameLayout) mView.findViewById(R.id.loading_fail);
        loading = (FrameLayout) mView.findViewById(R.id.loading);
        reLoad = (ImageView) mView.findViewById(R.id.img_reload);
        return mView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Marking the fragment prepared before lazyLoad lets every return to the foreground reload
        // the list, provided the fragment is visible.
        isPrepared=true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Each run starts over: paging returns to the first index and both lists and the adapter
        // are replaced, so a reload after a refund never keeps old rows.
        startIndex = "0";

        orderList = new ArrayList<>();
        orderListObj = new ArrayList<>();
        orderCenterRejectedAdapter = new OrderCenterRejectedAdapter(getContext(),orderListObj,this);
        mRecyclerView.setAdapter(orderCenterRejectedAdapter);
        initData();
        // Listeners are installed again on every load; each set call replaces the previous
        // listener, so handlers do not pile up.
        initListener();
    }

    private void initData() {
        // orderList must stay aligned with orderListObj, so keep loaded pages
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        // A new composite on each call also lets requests resume after onDestroy has nulled the
        // field.
        mRxBus = RxBus.EventBus();
        mCompositeSubscription = new CompositeSubscription();
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);
        queryData();
    }

    private void queryData() {
        // The request runs on the IO scheduler and reports on the main thread, so the callbacks
        // below may touch views directly; the body filters by user and status and pages by
        // startIndex.
        mCompositeSubscription.add(
                orderCenterHttp.getOrderListByUser(
                        GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN,
                        new GetOrderListByUser(GlobalHttpConfig.UID,null,null,status,startIndex))
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<OrderListInfo>>() {
                            @Override
                            public void onStart() {
                                // The loading overlay appears only while the fragment is visible,
                                // but onNext and onError hide it either way.
                                if (isVisible) {
                                    loading.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // Ends the pull-to-refresh indicator; onError does the same,
                                // because an error ends the stream without calling onCompleted.
                                orderRecyclerView.onRefreshComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                orderRecyclerView.onRefreshComplete();
                                // Shows the failure panel, whose reload icon calls initData again
                                // with the current startIndex.
                                loadingFail.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                                LogUtils.e(Log.getStackTraceString(e));
                            }

                            @Override
                            public void onNext(DataResult<OrderListInfo> orderListInfoDataResult) {
                                loadingFail.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                                switch (orderListInfoDataResult.msgCode){
                                    case "000":
                                        // With no orders, the empty panel shows the purchase
                                        // label; the click listener in initListener matches this
                                        // exact text to decide what to do.
                                        if (orderListInfoDataResult.result.totalCnt == 0) {
                                            flNoproduct.setVisibility(View.VISIBLE);
                                            tvNoproductTxt.setVisibility(View.VISIBLE);
                                            tvNoproduct.setText("前往购买");
                                            orderRecyclerView.setVisibility(View.GONE);
                                            isEmpty = true;
                                        }else {
                                            // The same page is appended here and, in cacheDate, as
                                            // JSON, so after 20 loaded rows a page of 10 leaves
                                            // both lists at 30 entries.
                                            orderList.addAll(orderListInfoDataResult.result.orderList);
                                            flNoproduct.setVisibility(View.GONE);
                                            orderRecyclerView.setVisibility(View.VISIBLE);
                                            cacheDate(orderListInfoDataResult.result.orderList);
                                            isEmpty = false;
                                        }
                                        break;
                                    // Code "800" reuses the empty panel but shows the log-in
                                    // label, hides the helper text and records an analytics event.
                                    case "800":
                                        flNoproduct.setVisibility(View.VISIBLE);
                                        orderRecyclerView.setVisibility(View.GONE);
                                        tvNoproduct.setText("立即登录");
                                        tvNoproductTxt.setVisibility(View.INVISIBLE);
                                        ZhugeSDK.getInstance().track(MyApplication.app(), "订单中心提醒未登录");
                                        break;
                                    default:
                                        // Any other code shows the server message with the code in
                                        // parentheses, e.g. "msg\n(123)", and leaves the lists as
                                        // they were.
                                        ShowInfoDialog.newInstance(orderListInfoDataResult.msgText+"\n("+orderListInfoDataResult.msgCode+")", "确定").show(getFragmentManager(),"");
                                        break;
                                }



                            }
                        })
        );
    }
    /**
     * Serializes each order with Gson and appends the string to the adapter's list, then refreshes
     * the whole view.
     */
    public void cacheDate(ArrayList<OrderSelectedInfo> orderList){
        cacheParser = new Gson();
        for (OrderSelectedInfo orderInfo : orderList){
            String orderInfoStr = cacheParser.toJson(orderInfo);
            orderListObj.add(orderInfoStr);
        }
        initRecyclerView();
    }
    /**
     * Refreshes every row rather than just the inserted range, and re-registers this fragment as
     * the item click listener.
     */
    public void initRecyclerView(){
        orderCenterRejectedAdapter.notifyDataSetChanged();
        orderCenterRejectedAdapter.setOnItemClickListener(this);
    }

    private void initListener() {
        // OnRefreshListener2 reports pull-down and pull-up separately, which routes them to a
        // reset-and-reload and an append respectively.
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
                // The label text doubles as state: the purchase label posts a NoProductEvent only
                // when the bus has observers, and the log-in label records the source in
                // LOGIN_FROM before opening the SMS login screen.
                if ("前往购买".equals(tvNoproduct.getText().toString())){
                    if (mRxBus.hasObservers()) {
                        NoProductEvent noProductEvent = new NoProductEvent();
                        mRxBus.dispatchEvent(noProductEvent);
                    }
                }else if ("立即登录".equals(tvNoproduct.getText().toString())){
                    GlobalConstants.LOGIN_FROM = "orderCenter";
                    Intent intent = new Intent(getContext(), LoginSmsActivity.class);
                    startActivity(intent);
                }
            }
        });
        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying keeps the current lists and startIndex, so the failed index is
                // requested again and its rows are appended.
                loadingFail.setVisibility(View.GONE);
                initData();
            }
        });
    }

    /**
     * Both lists are cleared together so positions stay aligned, and the adapter is notified at
     * once so old rows vanish before the first page arrives.
     */
    public void doPullDown(){
        startIndex = "0";
        orderListObj.clear();
        orderList.clear();
        orderCenterRejectedAdapter.notifyDataSetChanged();
        initData();
        if (!isEmpty && orderListObj.size()>0) {
            orderCenterRejectedAdapter.notifyDataSetChanged();
        }
    }
    public void doPullUp(){
        // startIndex is only ever set to numeric strings in this class, so parsing succeeds; the
        // new page is appended after the existing rows.
        startIndex = String.valueOf(Integer.parseInt(startIndex)+1);
        initData();
        if (!isEmpty && orderListObj.size()>0) {
            orderCenterRejectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops lazyLoad from running until the next onResume.
        isPrepared = false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes all pending requests, so callbacks no longer reach views after the
        // fragment is gone.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void onItemClick(int position) {

    }
    /**
     * Returns the first ActivityInfo whose activityType is "discountCoupon", or null when the list
     * is null or has no such entry.
     */
    private ActivityInfo getSanlianInfo(List<ActivityInfo> activityInfos){
        if (activityInfos != null){
            for (ActivityInfo info : activityInfos){
                if ("discountCoupon".equals(info.activityType)){
                    return info;
                }
            }
        }
        return null;
    }


    @Override
    public void onViewClick(final int position, int viewtype) {
        // Only view type 1 acts, starting a refund for the row; position indexes orderList, which
        // matches the adapter rows because both lists are filled together.
        switch (viewtype){
            case 1:
                if (orderList == null || orderList.size() == 0) {
                    return;
                }else {
                    List<ActivityInfo> activityInfos = orderList.get(position).activityInfos;
                    // When the order carries a discountCoupon activity, its notice is shown in a
                    // continue/cancel dialog and the refund is sent only on confirm; otherwise it
                    // is sent at once.
                    if (getSanlianInfo(activityInfos) != null){
                        final DialogPopup dialogPopup = DialogPopup.newInstance(getSanlianInfo(activityInfos).ativityNotice,"继续退订","取消退订");
                        dialogPopup.show(getActivity().getSupportFragmentManager(),"");
                        dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
                            @Override
                            public void onConfirmClick() {
                                ZhugeSDK.getInstance().track(MyApplication.app(), "立即退款");

                                // The row is read when the user confirms, not when the dialog
                                // opens, using the final position captured by this listener.
                                String orderId = orderList.get(position).orderId;
                                String lastUpdateDate = orderList.get(position).lastUpdateDate;
                                String orderStatus = orderList.get(position).orderStatus;
                                returnPaid(new OrderImmediateRefund(
                                        orderId,
                                        GlobalHttpConfig.UID,
                                        orderStatus,
                                        lastUpdateDate));
                            }

                            @Override
                            public void onCancelClick() {
                                dialogPopup.dismiss();
                            }
                        });
                    }else {
                        ZhugeSDK.getInstance().track(MyApplication.app(), "立即退款");

                        // The request carries the order id, the user id, the order's current
                        // status and its lastUpdateDate, exactly as in the confirm path.
                        String orderId = orderList.get(position).orderId;
                        String lastUpdateDate = orderList.get(position).lastUpdateDate;
                        String orderStatus = orderList.get(position).orderStatus;
                        returnPaid(new OrderImmediateRefund(
                                orderId,
                                GlobalHttpConfig.UID,
                                orderStatus,
                                lastUpdateDate));
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * Posts the refund request on the IO scheduler and handles the reply on the main thread,
     * sharing the composite with the list requests so onDestroy cancels it too.
     */
    private void returnPaid(OrderImmediateRefund requestBody){
        mCompositeSubscription.add(
                orderCenterHttp.orderImmediateRefund(
                        GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN,
                        requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<Object>>() {
                            @Override
                            public void onStart() {
                                if (isVisible()){
                                    loading.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                dismissLoadingPopup();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures only hide the overlay and log the stack trace; the user
                                // sees no message.
                                loading.setVisibility(View.GONE);
                                LogUtils.e(Log.getStackTraceString(e));

                            }

                            @Override
                            public void onNext(DataResult<Object> result) {
                                loading.setVisibility(View.GONE);
                                // Shows the server message, or a default success text when the
                                // message is empty.
                                GeneralUtils.showToast(
                                        TextUtils.isEmpty(result.msgText)
                                                ? "退款成功！"
                                                : result.msgText);
                                // On "000" the whole list is rebuilt from the first index, so the
                                // rows match the server after the refund.
                                if (result.msgCode.equals("000")){
                                    lazyLoad();
                                }
                            }
                        })
        );
    }
}
