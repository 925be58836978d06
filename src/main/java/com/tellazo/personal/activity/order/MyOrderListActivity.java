/*
 * Lists the user's orders under four tabs, with pull-to-refresh and paged loading of older orders.
 * The tab, page, load mode and selected row live here, while loading, cancelling, detail fetching,
 * scroll and refresh handling, and message handling sit in helper classes. Those helpers read and
 * change this state through the static accessors. Each row action (pay, cancel, detail) first
 * records the row in selectedPosition, and onNewIntent later reloads that order's details. A
 * receiver registered in onStart listens for payment-success and order-cancel broadcasts until
 * onDestroy.
 */
package com.tellazo.personal.activity.order;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MyOrderListAdapter;
import com.tellazo.personal.adapter.OrderItemOperation;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.json.order.ResFindOrderList;
import com.tellazo.personal.entity.json.order.ResGetOrderDetail;
import com.tellazo.personal.entity.order.DeliveryMode;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.util.WechatPayment;
import com.tellazo.personal.util.ui.view.RefreshableListView;
import com.brasarel.utils.DLog;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionReceiver;
import unnamed.CancelOrderTask;
import unnamed.MyOrderListFooterClickListener;
import unnamed.LoadDetailTask;
import unnamed.MyOrderListLoadTask;
import unnamed.OrderHandler;
import unnamed.RefreshListener;
import unnamed.ScrollListener;

public class MyOrderListActivity extends TitleActivity implements View.OnClickListener, OrderItemOperation {
    private static final String TAG = MyOrderListActivity.class.getSimpleName();

    public static final String EXTRA_ORDER_PAID_STATUS = "unpaid_order";

    /**
     * Message codes for the handler created below.
     */
    public static final int MSG_ORDER_PAY_OK = 1;
    public static final int MSG_ORDER_CANCEL_OK = 2;
    public static final int MSG_GET_ORDER_DETAIL_OK = 3;


    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private TextView tabFourth;

    private RefreshableListView listView;

    private MyOrderListAdapter adapter;
    /**
     * The adapter holds this same list instance, so tab switches clear it in place rather than
     * replacing it.
     */
    private List<ResFindOrderList.JSONOrder> orderList;

    private ProductOrder productOrder;
    /**
     * Stays -1 until payNow, cancelOrder or goToDetail picks a row.
     */
    private int selectedPosition = -1;
    /**
     * Ranges from 0 to 3, matching tvFirst through tvFourth; only onClick changes it.
     */
    private int tabIndex = 0;
    /**
     * Built by fillDetailOrder and read through getDetailOrder.
     */
    private ProductOrder detailOrder;

    public static final String MY_EXTRA_ORDER_DETAIL = "my_orderdetail";
    public static final String MY_EXTRA_ORDER_ID = "orderId";

    private View footerView;
    private LinearLayout footerLayout;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * Values helpers store in loadMode; ACTION_LOAD_LATEST reloads from the top, ACTION_LOAD_OLDER
     * appends the next page.
     */
    public static final int ACTION_LOAD_LATEST = 1; // 向下拉刷新
    public static final int ACTION_LOAD_OLDER = 2; // 滑动到最后的item

    /**
     * Starts at 0, which is neither action constant, until a tab switch or helper sets it.
     */
    private int loadMode = 0;
    private int pageIndex = 0;

    /**
     * The handler is bound to this activity when the activity object is built.
     */
    private Handler handler = new OrderHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_myorder_list);

        if(isDebugMode()) {
            this.setTitle(TAG);
        } else {
            this.setTitle(getText(R.string.title_myorder));
        }

        // Inflated without a parent and added below as the list footer, before setAdapter.
        this.footerView = LayoutInflater.from(this).inflate(R.layout.common_list_footer, null);
        this.footerLayout = (LinearLayout) this.footerView.findViewById(R.id.footer);
        this.footerProgress = (ProgressBar) this.footerView.findViewById(R.id.footerProgress);
        footerText = (TextView) this.footerView.findViewById(R.id.footerText);

        tabFirst = (TextView) findViewById(R.id.tvFirst);
        tabSecond = (TextView) findViewById(R.id.tvSecond);
        tabThird = (TextView) findViewById(R.id.tvThird);
        tabFourth = (TextView) findViewById(R.id.tvFourth);

        listView = (RefreshableListView) findViewById(R.id.lvList);
        listView.addFooterView(footerView);

        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        tabFourth.setOnClickListener(this);

        // The list must exist before the adapter is created so both share one instance.
        this.orderList = new ArrayList<ResFindOrderList.JSONOrder>();
        listView.setDividerHeight(0);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
        this.footerLayout.setOnClickListener(new MyOrderListFooterClickListener(this));

        if (null == this.adapter) {
            this.adapter = new MyOrderListAdapter(MyOrderListActivity.this, this.orderList);
        }

        this.listView.setAdapter(this.adapter);
        this.adapter.setOperationListener(this);
        this.adapter.notifyDataSetChanged();

        // The first load fetches page 0 of tab 0 while loadMode is still 0.
        loadOrders(pageIndex); // 自动加载订单列表
    }

    @Override
    public void onResume() {
        super.onResume();
        DLog.d(TAG, "onResume");

    }

    private BroadcastReceiver receiver = new ActionReceiver(this);
    private boolean receiverRegistered = false;

    @Override
    public void onStart() {
        super.onStart();
        // 监听支付成功和取消订单的广播
        IntentFilter filter = new IntentFilter(ReceiverAction.PAYMENT_RESULT_SUCCESS);
        filter.addAction(ReceiverAction.ORDER_CANCEL);
        // The flag keeps repeated onStart calls from registering the receiver twice; it stays
        // registered until onDestroy.
        if (!receiverRegistered) {
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the payment-in-progress flag when the list closes.
        WechatPayment.setPaying(false);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DLog.d(TAG, "onNewIntent");
        // selectedPosition must index orderList, so a row action must have run before this intent
        // arrives.
        String orderId = orderList.get(selectedPosition).getOrderId();

        // 重新加载所选订单的详情
        new LoadDetailTask(MyOrderListActivity.this, this, orderId).run();
    }


    /**
     * Maps a detail response into a new ProductOrder stored in detailOrder; a null response leaves
     * the previous detailOrder untouched.
     */
    public static void fillDetailOrder(MyOrderListActivity activity, ResGetOrderDetail d) {
        if (d != null) {
            // The update stamp is stored as its decimal string form.
            String lastUpdatedTime = String.valueOf(d.getLastUpdatedStamp());
            activity.detailOrder = new ProductOrder();
            activity.detailOrder.setOrderId(d.getOrderId());
            activity.detailOrder.setOrderPrice(d.getTotalPrice());
            activity.detailOrder.setGrandTotal(d.getGrandTotal());// 总支付金额
            activity.detailOrder.setScore(d.getScore());// 订单获得的积分
            activity.detailOrder.setOrderStatusCode(d.getOrderStatus());
            activity.detailOrder.setOrderTime(d.getCreateTime());// 下单时间

            activity.detailOrder.setPayMode(d.getPayMode()); // 支付方式
            activity.detailOrder.setLastUpdatedStamp(lastUpdatedTime);
            // The receiver address fills both the Recipient's address and its full address.
            Recipient address = new Recipient(d.getReceiverName(), d.getReceiverAddr(), d.getReceiverPhone());
            address.setAddressId(d.getAddressId()); // 地址ID

            address.setPartyId(d.getPartyId());// PartyId
            address.setFullAddress(d.getReceiverAddr()); // 地址全拼

            address.setCity(d.getCity());// 城市
            address.setProvince(d.getStateProvinceGeoId());// 省
            address.setArea(d.getCountyGeoId());// 地区


            activity.detailOrder.setRecipient(address);
            activity.detailOrder.setNeedMilkBox(d.isNeedMilkBox());

            List<OrderProductItem> items = new ArrayList<OrderProductItem>();
            // One OrderProductItem is built for each product, kept in response order.
            for (ResGetOrderDetail.JSONOrderProduct p : d.getProducts()) {
                OrderProductItem item = new OrderProductItem();
                item.setOrderId(p.getOrderId());
                item.setStartDate(p.getActualStarttime());
                item.setEndDate(p.getActualEndtime());

                // A mode with a dash after its first character keeps the full string plus the part
                // after the first dash, so "A-B" gives ("A-B", "B"); a mode with no dash, or one
                // starting with a dash, uses the full string twice.
                if (p.getDeliveryMode().indexOf("-") > 0) {
                    String[] tmps = p.getDeliveryMode().split("-");
                    item.setDeliveryMode(new DeliveryMode(p.getDeliveryMode(), tmps[1]));
                }
                else {
                    item.setDeliveryMode(new DeliveryMode(p.getDeliveryMode(), p.getDeliveryMode()));
                }
                item.setQuantity(p.getQuantity());
                item.setUnitQuantity(p.getUnitpurchasequantity());
                item.setOrderItemSeqId(p.getOrderItemSeqId());
                item.setOrderItemTypeId(p.getOrderItemTypeId());
                item.setPicURI(p.getPicURI());
                item.setTotalPrice(p.getItemTotalPrice());
                item.setProductType(p.getProductType());
                item.setPrice(p.getUnitPrice());
                item.setProductId(p.getProductId());
                item.setProductName(p.getProductName());
                item.setPausedays(p.getPausedays());
                item.setDisabledays(p.getDisabledays());
                item.setDelaydays(p.getDelaydays());
                item.setEditable(p.getEditable());
                item.setUneditableReason(p.getUneditableReason());
                items.add(item);
            }
            activity.detailOrder.setProducts(items);
        }
    }

    /**
     * Static accessors let the helper classes reach this activity's state; this one returns the
     * live list, so changes made through it show in the adapter.
     */
    public static List getOrderList(MyOrderListActivity activity) {
        return activity.orderList;
    }

    public static RefreshableListView getListView(MyOrderListActivity activity) {
        return activity.listView;
    }

    public static MyOrderListAdapter getAdapter(MyOrderListActivity activity) {
        return activity.adapter;
    }

    public static ProductOrder getDetailOrder(MyOrderListActivity activity) {
        return activity.detailOrder;
    }

    public static ProgressBar getFooterProgress(MyOrderListActivity activity) {
        return activity.footerProgress;
    }

    public static TextView getFooterText(MyOrderListActivity activity) {
        return activity.footerText;
    }

    public static int getTabIndex(MyOrderListActivity activity) {
        return activity.tabIndex;
    }

    public static void setLoadMode(MyOrderListActivity activity, int mode) {
        activity.loadMode = mode;
    }

    public static int getLoadMode(MyOrderListActivity activity) {
        return activity.loadMode;
    }

    public static void setPageIndex(MyOrderListActivity activity, int index) {
        activity.pageIndex = index;
    }

    public static int getPageIndex(MyOrderListActivity activity) {
        return activity.pageIndex;
    }

    /**
     * Gives helpers access to the private loadOrders.
     */
    public static void reloadOrders(MyOrderListActivity activity, int pageIndex) {
        activity.loadOrders(pageIndex);
    }

    private void loadOrders(int pageIndex) {
        // The task gets this activity twice, as context and as its owner, along with the page to
        // fetch.
        new MyOrderListLoadTask(this, this, pageIndex).run();
    }

    public static int getSelectedPosition(MyOrderListActivity activity) {
        return activity.selectedPosition;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Handler getHandler(MyOrderListActivity activity) {
        return activity.handler;
    }

    /**
     * Asks receivers to recompute the unpaid-order count.
     */
    public static void sendUnpaidCountBroadcast(MyOrderListActivity activity) {
        Intent intent = new Intent();
        intent.setAction(ReceiverAction.GET_UNPAID_ORDER_COUNT);
        activity.sendBroadcast(intent);
    }


    @Override
    public void payNow(int position) {
        // Records the row, then opens the online-pay screen with the order, its grand total and
        // its id.
        selectedPosition = position;
        ResFindOrderList.JSONOrder selectedOrder = this.orderList.get(selectedPosition);
        BigDecimal totalPrice = selectedOrder.getGrandTotal();
        String orderId = selectedOrder.getOrderId();
        Intent intent = new Intent(this, MyOrderOnlinePay.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("operateOrder", selectedOrder);
        intent.putExtras(bundle);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void cancelOrder(int position) {
        // The row must be recorded before the cancel task runs, since the task is only given the
        // activity.
        this.selectedPosition = position;
        // 提交取消订单请求
        new CancelOrderTask(this, this).run();
    }

    @Override
    public void goToDetail(int position) {
        // Passes productOrder in a nested bundle under "orderdetail", together with the row's
        // order id and its position, then plays the slide transition.
        DLog.i(TAG, "clicked:" + position);
        selectedPosition = position;
        Intent intent = new Intent(this, MyOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderdetail", productOrder);
        intent.putExtra(MY_EXTRA_ORDER_ID, this.orderList.get(position).getOrderId());
        intent.putExtra(MY_EXTRA_ORDER_DETAIL, bundle);
        intent.putExtra("position", position);
        startActivity(intent);
        UIUtil.slide2NextScreen(this);
    }


    /**
     * 根据标签显示colortext
     */
    @SuppressWarnings("deprecation")
    private void updateTabColors() {
        // Resets every tab to gray, then highlights the one matching tabIndex; an index outside 0
        // to 3 leaves all four gray.
        this.tabFirst.setTextColor(this.getResources().getColor(R.color.font_dark_gray));
        this.tabSecond.setTextColor(this.getResources().getColor(R.color.font_dark_gray));
        this.tabThird.setTextColor(this.getResources().getColor(R.color.font_dark_gray));
        this.tabFourth.setTextColor(this.getResources().getColor(R.color.font_dark_gray));

        if (tabIndex == 0) {
            this.tabFirst.setTextColor(this.getResources().getColor(R.color.font_dark_blue2));
        }
        else if (tabIndex == 1) {
            this.tabSecond.setTextColor(this.getResources().getColor(R.color.font_dark_blue2));
        }
        else if (tabIndex == 2) {
            this.tabThird.setTextColor(this.getResources().getColor(R.color.font_dark_blue2));
        }
        else if (tabIndex == 3) {
            this.tabFourth.setTextColor(this.getResources().getColor(R.color.font_dark_blue2));
        }
    }


    @Override
    public void onClick(View v) {
        // 切换顶部标签时清空列表并重新加载
        switch (v.getId()) {
            case R.id.tvFirst:
                if (tabIndex != 0) {
                    this.tabIndex = 0;
                    pageIndex = 0;
                    loadMode = MyOrderListActivity.ACTION_LOAD_LATEST;
                    this.orderList.clear();
                    this.adapter.notifyDataSetChanged();
                    updateTabColors();
                    loadOrders(pageIndex); // 自动加载订单列表
                }
                break;
            case R.id.tvSecond:
                if (tabIndex != 1) {
                    this.tabIndex = 1;
                    pageIndex = 0;
                    loadMode = MyOrderListActivity.ACTION_LOAD_LATEST;
                    this.orderList.clear();
                    this.adapter.notifyDataSetChanged();
                    updateTabColors();
                    loadOrders(pageIndex); // 自动加载订单列表
                }
                break;
            case R.id.tvThird:
                if (tabIndex != 2) {
                    this.tabIndex = 2;
                    pageIndex = 0;
                    loadMode = MyOrderListActivity.ACTION_LOAD_LATEST;
                    this.orderList.clear();
                    this.adapter.notifyDataSetChanged();
                    updateTabColors();
                    loadOrders(pageIndex); // 自动加载订单列表
                }
                break;
            case R.id.tvFourth:
                if (tabIndex != 3) {
                    this.tabIndex = 3;
                    pageIndex = 0;
                    loadMode = MyOrderListActivity.ACTION_LOAD_LATEST;
                    this.orderList.clear();
                    this.adapter.notifyDataSetChanged();
                    updateTabColors();
                    loadOrders(pageIndex); // 自动加载订单列表
                }
                break;
        }
    }

}
