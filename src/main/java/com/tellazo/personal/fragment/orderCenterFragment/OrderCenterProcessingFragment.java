/*
 * Shows the signed-in user's orders in the "ORDER_PROCESSING" state in a pull-to-refresh list.
 * Each time the fragment resumes, lazyLoad resets paging, builds a new list and adapter, and calls
 * initData, which fetches one page over Retrofit with RxJava. Each response either fills the
 * shared orderListObj with orders serialized to JSON strings, shows an empty or login prompt, or
 * opens an error dialog. Pulling down clears the list and refetches from index "0"; pulling up
 * advances startIndex by one and appends the next page. The prompt button's text decides whether a
 * tap dispatches a NoProductEvent on the RxBus or opens the SMS login screen.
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
import com.tellazo.personal.adapter.orderCenterAdapter.OrderCenterProcessingAdapter;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.OrderCenterHttp;
import com.tellazo.personal.fragment.BaseFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.HttpReqBody.GetOrderListByUser;
import com.tellazo.personal.model.entity.OrderListInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.popup.GeneralLoadingPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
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
 * 首页-订单中心-处理中订单
 */

public class OrderCenterProcessingFragment extends BaseFragment implements BaseAdapter.OnItemClickListener, BaseAdapter.OnViewClickListener {

    private View mView;
    private PullToRefreshRecyclerView orderRecyclerView;
    private RecyclerView mRecyclerView;
    OrderCenterProcessingAdapter orderCenterProcessingAdapter;
    /**
     * Fixed order-state filter sent in every request body; it is static, so every instance shares
     * it.
     */
    private static String status = "ORDER_PROCESSING";
    /**
     * Page index kept as a string because the request body takes it that way; lazyLoad and
     * doPullDown reset it to "0", and doPullUp increments it.
     */
    private String startIndex;
    private FrameLayout loading, loadingFail;
    private ImageView reLoad;
    GeneralLoadingPopup loadingPopup;
    /**
     * Set to true only when the server reports totalCnt == 0, and back to false when orders
     * arrive; the pull handlers read it.
     */
    Boolean isEmpty = false;
    private FrameLayout flNoproduct;
    private TextView tvNoproduct,tvNoproductTxt;
    /**
     * Adapter's backing list; it holds the JSON strings built in cacheDate, not OrderSelectedInfo
     * objects.
     */
    List<Object> orderListObj; // 放存在缓存中的数据
    Gson cacheParser; // 将订单序列化为JSON
    OrderCenterHttp orderCenterHttp; // 网络接口
    private RxBus mRxBus;
    /**
     * True between onResume and onPause; lazyLoad does nothing while it is false.
     */
    private boolean isPrepared; // 标志位，标志已经初始化完成。

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
        // Runs on every resume, so coming back to the fragment reloads the first page with a new
        // list and adapter.
        lazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_page_order_center_processing, container, false);
        orderRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_order_center_processing);
        orderRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        // mRecyclerView is taken from the pull-to-refresh wrapper, so lazyLoad can set its adapter
        // only after this method has run.
        orderRecyclerView.setHasPullUpFriction(false);
        //初始化没有商品显示
        flNoproduct = (FrameLayout) mView.findViewById(R.id.fl_fragment_order_center_noproduct);
        tvNoproduct = (TextView) mView.findViewById(R.id.iv_fragment_order_center_noproduct);
        tvNoproductTxt = (TextView) mView.findViewById(R.id.tv_noproduct);
        mRecyclerView = orderRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //显示进度条
        loadingFail = (FrameLayout) mView.findViewById(R.id.loading_fail);
        reLoad = (ImageView) mView.findViewById(R.id.img_reload);
        loading = (FrameLayout) mView.findViewById(R.id.loading);
        return mView;
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold. The recycler view and listeners are rebuilt on each pass, so
        // earlier pages are dropped and paging restarts at "0".
        if (isPrepared && isVisible) {
            startIndex = "0";
            orderListObj = new ArrayList<Object>();
            orderCenterProcessingAdapter = new OrderCenterProcessingAdapter(getContext(), orderListObj, this);
            mRecyclerView.setAdapter(orderCenterProcessingAdapter);
            initData();
            initListener();
        }
    }

    /*
    *初始化网络获取数据
    */
    private void initData() {
        mRxBus = RxBus.EventBus();
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);
        // The call carries GlobalHttpConfig's values plus a body holding the user id, the fixed
        // status and the current startIndex. Because the last observeOn is the main-thread
        // scheduler, all four callbacks below run on the UI thread and can touch views directly.
        orderCenterHttp.getOrderListByUser(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN,
                new GetOrderListByUser(GlobalHttpConfig.UID, null, null, status, startIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderListInfo>>() {
                    @Override
                    public void onStart() {
                        //启动进度条
                        if(isVisible()){
                            loading.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onCompleted() {
                        // Ends the pull-to-refresh animation after a successful stream; onError
                        // does the same because onCompleted is not called on failure.
                        orderRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        orderRecyclerView.onRefreshComplete();
                        loading.setVisibility(View.GONE);
                        LogUtils.e(Log.getStackTraceString(e));
                        // Shows the retry layout whose reload image calls initData again.
                        loadingFail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(DataResult<OrderListInfo> orderListInfoDataResult) {
                        loadingFail.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        // Server result codes: "000" is success, "800" means the user must log in,
                        // and any other code opens a dialog with the message and the code in
                        // brackets, for example "text\n(500)".
                        switch (orderListInfoDataResult.msgCode) {
                            case "000":
                                //判断当前服务器数据是否为空
                                if(orderListInfoDataResult.result.totalCnt == 0){
                                    flNoproduct.setVisibility(View.VISIBLE);
                                    tvNoproductTxt.setVisibility(View.VISIBLE);
                                    tvNoproduct.setText("前往购买");
                                    orderRecyclerView.setVisibility(View.GONE);
                                    isEmpty = true;
                                }else{
                                    flNoproduct.setVisibility(View.GONE);
                                    orderRecyclerView.setVisibility(View.VISIBLE);
                                    // Appends rather than replaces, so a pull-up page adds to the
                                    // rows already shown; doPullDown clears the list first.
                                    cacheDate(orderListInfoDataResult.result.orderList);
                                    isEmpty = false;
                                }
                                break;
                            case "800":
                                //需要登录
                                flNoproduct.setVisibility(View.VISIBLE);
                                orderRecyclerView.setVisibility(View.GONE);
                                tvNoproduct.setText("立即登录");
                                // INVISIBLE rather than GONE keeps the hint's space in the layout
                                // while the login prompt is shown.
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

    /*
    *存储数据
    */
    public void cacheDate(ArrayList<OrderSelectedInfo> orderList) {
        // Each order is turned into a JSON string and added to orderListObj, so two pages of 10
        // orders give 20 string rows, and then the adapter is notified.
        cacheParser = new Gson();
        for (OrderSelectedInfo orderInfo : orderList
                ) {
            String orderInfoStr = cacheParser.toJson(orderInfo);
            orderListObj.add(orderInfoStr);
        }
        initRecyclerView();
    }

    /*
    *初始化recyclerView
    */
    public void initRecyclerView() {
        // orderListObj has already been filled in place by cacheDate, so notifying the adapter is
        // enough to redraw it; the item click listener is set again on each call.
        orderCenterProcessingAdapter.notifyDataSetChanged();
        orderCenterProcessingAdapter.setOnItemClickListener(this);
    }

    private void initListener(){
        //上拉和下拉刷新监听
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
        //没有商品时页面显示监听
        tvNoproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("前往购买".equals(tvNoproduct.getText().toString())){
                    if(mRxBus.hasObservers()){
                        NoProductEvent noProductEvent = new NoProductEvent();
                        mRxBus.dispatchEvent(noProductEvent);
                    }
                }else if("立即登录".equals(tvNoproduct.getText().toString())){
                    // The shared LOGIN_FROM value is set to "orderCenter" before LoginSmsActivity
                    // is started.
                    GlobalConstants.LOGIN_FROM = "orderCenter";
                    Intent intent = new Intent(getContext(), LoginSmsActivity.class);
                    startActivity(intent);
                }
            }
        });
        //初始化失败时页面显示监听
        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the failure layout before retrying; onStart shows the loading layout again
                // while the fragment is visible.
                loadingFail.setVisibility(View.GONE);
                initData();
            }
        });
    }

    /*
    *处理下拉
    */
    public void doPullDown(){
        // Goes back to the first page and empties the shared list at once, so old rows vanish
        // before the new request is sent.
        startIndex = "0";
        orderListObj.clear();
        orderCenterProcessingAdapter.notifyDataSetChanged();
        initData();
        // initData only starts an asynchronous request and returns at once, so this check reads
        // the state before the new response is handled. The redraw for new rows comes from
        // cacheDate when onNext runs.
        if(!isEmpty && orderListObj.size()>0){
            orderCenterProcessingAdapter.notifyDataSetChanged();
        }
    }

    /*
    *处理上拉
    */
    public void doPullUp(){
        // Parses and advances the page index, so "0" becomes "1" and then "2"; the list is not
        // cleared, so the new page is appended.
        startIndex = String.valueOf(Integer.parseInt(startIndex)+1);
        initData();
        if(!isEmpty && orderListObj.size()>0){
            orderCenterProcessingAdapter.notifyDataSetChanged();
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
    public void onPause() {
        super.onPause();
        // Clearing the flag stops lazyLoad from running until the next onResume sets it again.
        isPrepared = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //列表点击
    @Override
    public void onItemClick(int position) {

    }

    //列表中按钮点击监听
    @Override
    public void onViewClick(int position, int viewtype) {

    }

    @Override
    public void showLoadingPopup() {
            try {
                // A popup is created only when none is held, so repeated calls do not stack
                // dialogs; it is shown only if the host activity is not finishing.
                if (loadingPopup == null) {
                    loadingPopup = new GeneralLoadingPopup();
                    if (!getActivity().isFinishing()) {
                        loadingPopup.show(getFragmentManager(), "generalLoadingPopup");
                    }
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
    }

    @Override
    public void dismissLoadingPopup() {
            try {
                // The reference is cleared after dismissal so the next showLoadingPopup builds a
                // new popup; exceptions are only logged.
                if ((loadingPopup != null) && !getActivity().isFinishing()) {
                    loadingPopup.dismissAllowingStateLoss();
                    loadingPopup = null;
                }
            } catch (Exception e) {
                LogUtils.e("loading Exception：" + Log.getStackTraceString(e));
            }
    }
}
