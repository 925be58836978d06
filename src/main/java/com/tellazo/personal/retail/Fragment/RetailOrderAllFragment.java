/*
 * Shows one user's retail orders, filtered by the status list passed at creation, as a
 * pull-to-refresh list loaded ten at a time. lazyLoad starts things once the view exists and the
 * fragment is visible. initData rebuilds the list, adapter and page state and fetches page 1,
 * while pulling up fetches the next page and appends it to the same list. A RxBus refresh event, a
 * successful cancel and a confirmed receipt all route back through initData, so each of them
 * reloads from the first page. Row buttons for cancel, call, pay and receive arrive through
 * OrderListAdapter's child-click callbacks.
 */
package com.tellazo.personal.retail.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ReTailOrderRefreshEvent;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderList;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.retail.activity.RetailOrderDetailActivity;
import com.tellazo.personal.retail.activity.RetailPayActivity;
import com.tellazo.personal.retail.activity.RetailSendingDetailActivity;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.OrderListAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.view.pagestatemanager.MyPageListener;
import com.tellazo.personal.view.pagestatemanager.MyPageManager;
import com.tellazo.personal.view.pulltorefreshHeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class RetailOrderAllFragment extends RetailBaseFragment implements OrderListAdapter.OnChildClickListener {

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private MyPageManager pageStateManager;
    private OrderListAdapter adapter;
    /**
     * 1-based page index sent as the request's start index; initData resets it to 1, and it is
     * incremented before each pull-up load.
     */
    private int startPage = 1;
    /**
     * Page size sent with every list request.
     */
    private final int viewSize = 10;
    /**
     * Backing list shared with the adapter; loadData appends each page to it, and initData
     * replaces it with a new empty list.
     */
    private List<OrderListItem> items;
    /**
     * Set once the view hierarchy exists, so lazyLoad never touches views before onCreateView has
     * run.
     */
    private boolean isPrepared;
    /**
     * Order statuses forwarded to the list request as its filter.
     */
    private ArrayList<String> status;
    /**
     * Stores the status list in the arguments Bundle, which Android keeps across fragment
     * recreation; onCreate reads it back.
     */
    public static RetailOrderAllFragment newInstance(ArrayList<String> status) {

        Bundle args = new Bundle();
        args.putStringArrayList("status",status);
        RetailOrderAllFragment fragment = new RetailOrderAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the filter becomes an empty list rather than null.
        if (getArguments() != null)
            status = getArguments().getStringArrayList("status");
        else
            status = new ArrayList<>();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.retail_fg_order_all, container, false);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) mView.findViewById(R.id.retail_fg_order_all_recycle_view);
        pullToRefreshRecyclerView.setHeaderLayout(new pulltorefreshHeaderView(getContext()));
        pullToRefreshRecyclerView.setHasPullUpFriction(false);
        mRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Marks the views ready before calling lazyLoad, which still waits for visibility.
        isPrepared = true;
        lazyLoad();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pull-down restarts from page 1 via initData; pull-up advances startPage first and then
     * appends the next page. The RxBus subscription goes through addSubscription and ignores every
     * event except ReTailOrderRefreshEvent.
     */
    private void initListener() {
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                startPage++;
                loadData();
            }
        });
        addSubscription(RxBus.EventBus()
                .EventDispatcher()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof ReTailOrderRefreshEvent) {
                            initData();
                        }
                    }
                }));
    }

    /**
     * The page-state manager is created only on the first call; its retry re-enters this method
     * and its empty view is the order-empty layout. After that, every call builds a fresh list and
     * adapter, so earlier pages are dropped before page 1 is requested.
     */
    private void initData() {

        if (pageStateManager == null)
            pageStateManager = MyPageManager.init(mRecyclerView, new MyPageListener() {
                @Override
                protected void onReallyRetry() {
                    initData();
                }

                @Override
                public int generateEmptyLayoutId() {

                    return R.layout.pager_empty_order;
                }
            });
        // The click handler below reads the items field, which is the same list this adapter is
        // given.
        items = new ArrayList<>();
        adapter = new OrderListAdapter(getContext(), items);
        adapter.setChildClickListener(this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                final OrderListItem item = items.get(position);
                // ORDER_APPROVED orders open the delivery detail screen. ORDER_CREATED and any
                // other status open the order detail screen, and each screen receives the order id
                // as its extra.
                switch (item.getOrderStatus()) {
                    case "ORDER_CREATED":
                        ((BaseActivity) getActivity()).startActivityWithStringExtra(RetailOrderDetailActivity.class, item.getOrderId());
                        break;
                    case "ORDER_APPROVED":
                        ((BaseActivity) getActivity()).startActivityWithStringExtra(RetailSendingDetailActivity.class, item.getOrderId());
                        break;
                    default:
                        ((BaseActivity) getActivity()).startActivityWithStringExtra(RetailOrderDetailActivity.class, item.getOrderId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Reset after the adapter swap so the request below fetches the first page.
        startPage = 1;
        loadData();
    }

    /**
     * Builds the request from startPage, viewSize, the user id and the status filter. Only page 1
     * shows the full loading state; later pages rely on the pull-up indicator. Both callbacks end
     * the refresh animation.
     */
    private void loadData() {
        if (startPage == 1)
            pageStateManager.showLoading();
        GetOrderList getOrderList = new GetOrderList();
        getOrderList.setStartIndex(startPage);
        getOrderList.setViewSize(viewSize);
        getOrderList.setUserLoginId(RetailAppUtil.getUid());
        getOrderList.setString(status);
        addSubscription(getApiSever().getOrderList(getOrderList)
                .compose(RetailAppUtil.<DataResult<List<OrderListItem>>>applySchedulers())
                .subscribe(new ProgressSubscriber<DataResult<List<OrderListItem>>>((BaseActivity) getActivity(), false
                        , new SubscriberOnNextListener<DataResult<List<OrderListItem>>>() {
                    @Override
                    public void onNext(DataResult<List<OrderListItem>> result) {
                        pullToRefreshRecyclerView.onRefreshComplete();
                        // Content is shown before the code check, so fillViewWithData or showEmpty
                        // can still replace it.
                        pageStateManager.showContent();
                        // On "000" the page is appended. On "230" the empty view appears only for
                        // page 1, so an empty later page just stops refreshing and keeps the
                        // existing rows. Other codes go to showResultMsg.
                        switch (result.msgCode) {
                            case "000":
                                items.addAll(result.result);
                                fillViewWithData();
                                break;
                            case "230":
                                if (startPage == 1)
                                    pageStateManager.showEmpty();
                                break;
                            default:
                                ((BaseActivity) getActivity()).showResultMsg(result);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        pullToRefreshRecyclerView.onRefreshComplete();
                        pageStateManager.showError();
                    }
                })));
    }

    /**
     * Shows the empty view when no orders are held at all, e.g. a first page answered with "000"
     * and zero rows; otherwise it shows content. Then it redraws every row.
     */
    private void fillViewWithData() {
        if (items.size() == 0)
            pageStateManager.showEmpty();
        else
            pageStateManager.showContent();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from RetailBaseFragment; both flags must be true, otherwise nothing
        // loads and no listeners are attached.
        if (!isVisible || !isPrepared) {
            return;
        }
        initData();
        initListener();
    }

    @Override
    public void onCancelOrder(OrderListItem item, int position) {
        cancelOrder(item, position);
    }

    /**
     * Sends the order id, the user id and the order's current status as a one-element status list;
     * position is not used. Success shows an "order cancelled" toast and reloads from page 1;
     * other codes go to showResultMsg, and onError shows nothing.
     */
    private void cancelOrder(final OrderListItem item, int position) {
        GetOrderList cancel = new GetOrderList();
        cancel.setUserLoginId(RetailAppUtil.getUid());
        cancel.setOrderId(item.getOrderId());
        List<String> list = new ArrayList<>();
        list.add(item.getOrderStatus());
        cancel.setStatus(list);
        addSubscription(getApiSever().cancelOrder(cancel)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                .subscribe(new ProgressSubscriber<DataResult<String>>((BaseActivity) getActivity(),true, new SubscriberOnNextListener<DataResult<String>>() {
                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000":
                                GeneralUtils.showToast("订单取消成功");
                                initData();
                                break;
                            default:
                                ((BaseActivity) getActivity()).showResultMsg(result);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                })));
    }

    @Override
    public void onCallMilkMan(OrderListItem item) {
        try {
            // A missing or empty milkman number falls back to the fixed service line. Any
            // exception from dialing is caught and shown as a toast naming the number that failed.
            if(TextUtils.isEmpty(item.getMilkmanMobile())) {
                GeneralUtils.call("4000-123-456", MyApplication.app());
            }else {
                GeneralUtils.call(item.getMilkmanMobile(), MyApplication.app());
            }
        } catch (Exception e) {
            GeneralUtils.showToast(item.getMilkmanMobile() + "拨号失败");
        }
    }

    /**
     * Hands the whole order item to the payment screen.
     */
    @Override
    public void onPay(OrderListItem item) {
        ((BaseActivity) getActivity()).startActivity(RetailPayActivity.class, item);
    }

    /**
     * Confirms receipt with the order id and user id. Success shows a thank-you toast and reloads
     * from page 1; onError shows a generic try-again toast.
     */
    @Override
    public void onReceiveOrder(OrderListItem item) {
        GetOrderList getDetail = new GetOrderList();
        getDetail.setOrderId(item.getOrderId());
        getDetail.setUserLoginId(RetailAppUtil.getUid());
        addSubscription(getApiSever().orderReceive(getDetail)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                .subscribe(new ProgressSubscriber<DataResult<String>>((BaseActivity) getActivity(),true, new SubscriberOnNextListener<DataResult<String>>() {
                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000":
                                GeneralUtils.showToast("确认收货成功，感谢您的购买");
                                initData();
                                break;
                            default:
                                ((BaseActivity) getActivity()).showResultMsg(result);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        GeneralUtils.showToast("操作失败，请稍后再试");
                    }
                })));
    }
}
