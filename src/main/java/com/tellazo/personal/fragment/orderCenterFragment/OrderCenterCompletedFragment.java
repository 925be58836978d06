/*
 * Shows the completed orders of the user named in GlobalHttpConfig as a pull-to-refresh list. Each
 * time the fragment resumes while visible, it requests page "0" from OrderCenterHttp and handles
 * the reply on the main thread. Code "000" fills the list or shows the empty panel, "800" shows a
 * login prompt, and any other code opens a dialog. Every order is kept twice at the same index: as
 * an OrderSelectedInfo in orderList, which the click handlers read by position, and as a Gson JSON
 * string in orderListObj, which backs the adapter. Pulling down reloads from page 0, pulling up
 * requests the next page, and the empty-panel button either posts a NoProductEvent on RxBus or
 * opens login.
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
import com.tellazo.personal.activity.OrderEvaluateActivity;
import com.tellazo.personal.activity.OrderRepeatActivity;
import com.tellazo.personal.adapter.BaseAdapter;
import com.tellazo.personal.adapter.orderCenterAdapter.OrderCenterCompletedAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderCenterCompletedFragment extends BaseFragment implements BaseAdapter.OnItemClickListener,BaseAdapter.OnViewClickListener{

    /**
     * Sent as the order-state filter in every request; being static, one value is shared by all
     * instances.
     */
    private static String status = "ORDER_COMPLETED";

    private View mView;

    private PullToRefreshRecyclerView orderRecyclerView;

    private FrameLayout flNoproduct;

    private TextView tvNoproduct ;

    private TextView tvNoproductTxt;

    /**
     * True only between onResume and onPause; lazyLoad fetches only when this flag and
     * BaseFragment's isVisible are both true.
     */
    private boolean  isPrepared;

    OrderCenterCompletedAdapter orderCenterCompletedAdapter;

    /**
     * Adapter backing list holding one JSON string per order, in the same order as orderList, so a
     * single adapter position indexes both lists.
     */
    List<Object> orderListObj;

    public ArrayList<OrderSelectedInfo> orderList;

    Gson cacheParser;

    private FrameLayout loadingFail,loading;
    private ImageView reLoad;

    OrderCenterHttp orderCenterHttp;

    /**
     * Page index kept as a decimal string; "0" is the first page and doPullUp adds one per pull.
     */
    private String startIndex ;

    private RecyclerView mRecyclerView;

    /**
     * Set by the last "000" reply: true when totalCnt was zero.
     */
    Boolean isEmpty = false;

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private RxBus mRxBus;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mView = inflater.inflate(R.layout.fragment_home_page_order_center_completed, container, false);

        orderRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.rv_order_center_completed);
        orderRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        orderRecyclerView.setHasPullUpFriction(false);

        flNoproduct = (FrameLayout) mView.findViewById(R.id.fl_fragment_order_center_noproduct);
        tvNoproduct = (TextView) mView.findViewById(R.id.iv_fragment_order_center_noproduct);
        tvNoproductTxt = (TextView) mView.findViewById(R.id.tv_noproduct);

        // The layout manager, animator and adapter go on the inner RecyclerView, not on the
        // pull-to-refresh wrapper.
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
        isPrepared = true;
        // Every return to the foreground reloads from page 0 with a fresh adapter.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) { return; }
        // New lists and a new adapter drop rows from any earlier load, so resuming never appends
        // to stale data.
        startIndex = "0";
        orderListObj = new ArrayList<>();
        orderList = new ArrayList<>();
        orderCenterCompletedAdapter = new OrderCenterCompletedAdapter(getContext(),orderListObj,this);
        mRecyclerView.setAdapter(orderCenterCompletedAdapter);
        initData();
        // Listeners are registered again on every lazyLoad, replacing the earlier ones.
        initListener();
    }

    private void initData(){
        mRxBus = RxBus.EventBus();
        // A new service proxy is created on every call, including retries and pulls.
        orderCenterHttp = GlobalRetrofit.getRetrofitDev().create(OrderCenterHttp.class);

        String currentTime = format.format(new Date());
        String sixMonthsAgoTime = getDateMouthAgo(6);
        // The request body carries the user id, the status filter and startIndex. Work runs on the
        // io scheduler and callbacks on the main thread, so the handlers below may touch views.
        orderCenterHttp.getOrderListByUser(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID,GlobalHttpConfig.PIN,
                new GetOrderListByUser(GlobalHttpConfig.UID, null, null, status,startIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<OrderListInfo>>() {
                    @Override
                    public void onStart() {
                        // The spinner is shown only if the fragment is currently visible.
                        if (isVisible()) {
                            loading.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Ends the pull animation after a successful stream.
                        orderRecyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is hidden and the retry panel shown; tapping
                        // reLoad there calls initData again.
                        orderRecyclerView.onRefreshComplete();
                        loading.setVisibility(View.GONE);
                        LogUtils.e(Log.getStackTraceString(e));
                        loadingFail.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onNext(DataResult<OrderListInfo> orderListInfoDataResult) {
                        loadingFail.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        switch (orderListInfoDataResult.msgCode){
                            case "000":
                                // With totalCnt zero, the empty panel gets the purchase label, and
                                // the click listener later compares against that exact text.
                                if (orderListInfoDataResult.result.totalCnt == 0){
                                    flNoproduct.setVisibility(View.VISIBLE);
                                    tvNoproductTxt.setVisibility(View.VISIBLE);
                                    tvNoproduct.setText("前往购买");
                                    orderRecyclerView.setVisibility(View.GONE);
                                    isEmpty = true;
                                }else {
                                    flNoproduct.setVisibility(View.GONE);
                                    orderRecyclerView.setVisibility(View.VISIBLE);
                                    // Orders are appended, not replaced, so pulled-up pages
                                    // accumulate; cacheDate appends the same orders to
                                    // orderListObj to keep the indexes aligned.
                                    orderList.addAll(orderListInfoDataResult.result.orderList);
                                    cacheDate(orderListInfoDataResult.result.orderList);
                                    isEmpty = false;
                                }
                                break;
                            case "800":
                                flNoproduct.setVisibility(View.VISIBLE);
                                orderRecyclerView.setVisibility(View.GONE);
                                // Gets the login label and hides the secondary text, then records
                                // an analytics event for the not-logged-in prompt.
                                tvNoproduct.setText("立即登录");
                                tvNoproductTxt.setVisibility(View.INVISIBLE);
                                ZhugeSDK.getInstance().track(MyApplication.app(),"订单中心提醒未登录");
                                break;
                            default:
                                // The dialog shows the server message with its code in parentheses
                                // on a new line, e.g. a text followed by "(500)".
                                ShowInfoDialog.newInstance(orderListInfoDataResult.msgText+"\n("+orderListInfoDataResult.msgCode+")", "确定")
                                        .show(getFragmentManager(), "");
                                break;
                        }

                    }
                });
    }

    /**
     * Serializes each order to JSON and appends it to orderListObj, then refreshes the adapter;
     * three orders in a page add three strings.
     */
    public void cacheDate(ArrayList<OrderSelectedInfo> orderList ){

        cacheParser = new Gson();
        for (OrderSelectedInfo orderInfo : orderList ){
            String orderInfoStr = cacheParser.toJson(orderInfo);
            orderListObj.add(orderInfoStr);
        }
        initRecyclerView();
    }

    public void initRecyclerView() {
        orderCenterCompletedAdapter.notifyDataSetChanged();
        // The item click listener is set again after every batch.
        orderCenterCompletedAdapter.setOnItemClickListener(this);
    }

    private void initListener(){

        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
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
                // The action depends on the label text set in onNext. The purchase label posts a
                // NoProductEvent only when something is subscribed to the bus.
                if ("前往购买".equals(tvNoproduct.getText().toString())){
                    if (mRxBus.hasObservers()) {
                        NoProductEvent noProductEvent = new NoProductEvent();
                        mRxBus.dispatchEvent(noProductEvent);
                    }
                }else if("立即登录".equals(tvNoproduct.getText().toString())){
                    // LOGIN_FROM is set before the login activity starts so it can read where the
                    // user came from.
                    GlobalConstants.LOGIN_FROM = "orderCenter";
                    Intent intent = new Intent(getContext(), LoginSmsActivity.class);
                    startActivity(intent);
                }
            }
        });

        reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the retry panel before requesting again; the subscriber's onStart shows
                // the spinner.
                loadingFail.setVisibility(View.GONE);
                initData();
            }
        });
    }

    /**
     * Resets to page 0 and clears both lists, notifying the adapter so the rows vanish at once.
     * initData returns as soon as the request is subscribed, and new rows arrive later through
     * onNext and cacheDate.
     */
    public void doPullDown() {
        startIndex = "0";
        orderListObj.clear();
        orderList.clear();
        orderCenterCompletedAdapter.notifyDataSetChanged();
        initData();
        if (isEmpty == false)
            if (orderListObj.size() > 0) {
                orderCenterCompletedAdapter.notifyDataSetChanged();
            }
    }

    public void doPullUp() {
        // Moves to the next page, e.g. "0" becomes "1". startIndex is only ever set to "0" or by
        // this line, so parseInt always gets digits.
        startIndex = String.valueOf( Integer.parseInt(startIndex) + 1);//String转化成Int
        initData();
        if (isEmpty == false)
            if (orderListObj.size() > 0) {
                orderCenterCompletedAdapter.notifyDataSetChanged();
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
    public void onItemClick(int position) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flag so lazyLoad does nothing until the next onResume.
        isPrepared = false;
    }

    @Override
    public void onViewClick(int position, int viewtype) {
        // viewtype 1 is the renew button and 6 the evaluate button; position indexes orderList.
        switch (viewtype){
            case 1:
                //点击续订按钮
                try {
                    // Tracking sits in a try because JSONObject.put declares JSONException; a
                    // failure is only printed and navigation still happens.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("来源","订单列表");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击续订",jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), OrderRepeatActivity.class);
                String orderId = orderList.get(position).orderId;
                intent.putExtra("orderId",orderId);
                intent.putExtra("address",orderList.get(position).address);
                getActivity().startActivity(intent);
                break;
            case 6:
                //点击评价按钮
                if ("NotEvaluation".equals(orderList.get(position).whetherEvaluationTag)){
                    GeneralUtils.showToast(orderList.get(position).whetherEvaluationText);
                }else{
                    Intent toEvaluate = new Intent(getActivity(), OrderEvaluateActivity.class);
                    String evaluateOrderId = orderList.get(position).orderId;
                    String orderCityCode = orderList.get(position).address.cityCode;
                    // isReAssess is true only when the tag is exactly "Y"; null or any other value
                    // gives false.
                    toEvaluate.putExtra("isReAssess", orderList.get(position).whetherEvaluationTag == null ? false : orderList.get(position).whetherEvaluationTag.equals("Y") ? true : false);
                    toEvaluate.putExtra("orderId",evaluateOrderId);
                    toEvaluate.putExtra("orderCityCode",orderCityCode);
                    getActivity().startActivity(toEvaluate);
                }
                break;
        }

    }

    /**
     * Returns today minus num months as yyyy-MM-dd. Calendar.add clamps the day to the last day of
     * a shorter target month.
     */
    private String getDateMouthAgo(int num) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -num);
        Date m = calendar.getTime();
        String mon = format.format(m);
        return mon;

    }
}
