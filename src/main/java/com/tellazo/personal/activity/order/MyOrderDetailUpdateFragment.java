/*
 * Shows an order being modified: an address header, an expandable product list and an
 * order-summary footer. newInstance stores the original and changed ProductOrder as parcelable
 * arguments, onCreate reads them back, and onCreateView builds the list and calls initViews, which
 * binds both product lists to the adapter. Each onStart calls updateViews, which redraws the
 * footer and address from changedOrder. A successful address pick in onActivityResult writes the
 * new recipient into changedOrder, redraws, and passes it to the hosting MyOrderDetailActivity.
 */
package com.tellazo.personal.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.MyOrderDetailExpandableListAdapter;
import com.tellazo.personal.entity.customer.Recipient;
import com.tellazo.personal.entity.order.ProductOrder;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.ui.view.OrderItemView;
import com.tellazo.personal.view.AddressView;
import com.brasarel.utils.UIUtil;

import java.util.List;

import unnamed.AddressClickListener;
import unnamed.GroupClickListener;
import unnamed.ListTouchListener;

/**
 * 订单修改详情Fragment（含收货地址、商品列表、订单信息）
 */
public class MyOrderDetailUpdateFragment extends Fragment {
    private LayoutInflater layoutInflater;

    /**
     * Read from the "orderdetail" argument; initViews uses its product list to decide which groups
     * start expanded.
     */
    protected ProductOrder orgOrder;

    /**
     * Read from the "changedorderdetail" argument; updateViews and the address result read and
     * write only this order.
     */
    public ProductOrder changedOrder;

    /**
     * Read from the "action" argument; getInt yields 0 when that key is absent.
     */
    protected int actionType = 0;

    protected MyOrderDetailExpandableListAdapter adapter;

    protected ExpandableListView lvProductList;

    protected AddressView addressView;

    protected TextView tvOrderValue;

    protected OrderItemView orderItemView;

    public static final String TAG = MyOrderDetailUpdateFragment.class.getSimpleName();

    private boolean firstStart = true;

    /**
     * Static factory method
     */
    public static MyOrderDetailUpdateFragment newInstance(ProductOrder orgOrder, ProductOrder changedOrder) {
        MyOrderDetailUpdateFragment fragment = new MyOrderDetailUpdateFragment();
        // The keys must match those read in onCreate, or both orders stay null.
        Bundle args = new Bundle();
        args.putParcelable("orderdetail", orgOrder);
        args.putParcelable("changedorderdetail", changedOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both orders stay null, and initViews then returns before creating the
        // adapter.
        if (getArguments() != null) {
            orgOrder = getArguments().getParcelable("orderdetail");
            changedOrder = getArguments().getParcelable("changedorderdetail");
            actionType = getArguments().getInt("action");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_myorder_detail_update, container, false);

        addressView = new AddressView(getActivity(), null, true);

        lvProductList = (ExpandableListView) view.findViewById(R.id.lvProductList);
        // The header and footer are added before initViews calls setAdapter, because older
        // platform versions of ListView reject header views added after an adapter is set.
        lvProductList.addHeaderView(addressView);

        orderItemView = new OrderItemView(getActivity());
        lvProductList.addFooterView(orderItemView);

        initViews();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning from the address picker redraws from changedOrder;
        // changedOrder and its recipient must be non-null here.
        updateViews();
        firstStart = false;
    }

    /**
     * Always true here; it is protected so a subclass can override it.
     */
    protected boolean needLoadOrderFromServer() {
        return true;
    }

    /**
     * 初始化Views
     */
    protected void initViews() {
        if (this.orgOrder == null) {
            return;
        }
        if (this.changedOrder == null) {
            return;
        }

        // The adapter receives both the original and the changed product lists; the trailing 2 is
        // passed through as is.
        adapter = new MyOrderDetailExpandableListAdapter(getActivity(), orgOrder.getProducts(), changedOrder.getProducts(),
                2);
        lvProductList.setAdapter(adapter);
        lvProductList.setGroupIndicator(null);
        lvProductList.setOnTouchListener(new ListTouchListener(this));

        /*
         * 可操作的商品展开，其余商品折叠
         */
        for (int i = 0; i < this.orgOrder.getProducts().size(); i++) {
            lvProductList.setOnGroupClickListener(new GroupClickListener(this));
            if ((OrderProductItem.isAvalableAction(orgOrder.getProducts().get(i)))) {
                lvProductList.expandGroup(i);
            }
            else {
                lvProductList.collapseGroup(i);
            }
        }
    }

    public void resetChangedData(List<OrderProductItem> products) {
        // The adapter only exists once initViews has run with both orders present.
        this.adapter.refreshData(products);
    }

    /**
     * Stops at the first original item whose editable flag is "Y" and returns true. Otherwise
     * reason is overwritten for each item, so the message shows the last item's reason; items
     * flagged N with reason a, then N with reason b, show b and return false.
     */
    public static boolean hasEditableProduct(MyOrderDetailUpdateFragment currentFragment) {
        String reason = "";
        boolean ret = false;
        for (OrderProductItem item : currentFragment.orgOrder.getProducts()) {
            if (item.getEditable().equals("Y")) {
                ret = true;
                break;
            }
            else {
                reason = item.getUneditableReason();
            }
        }
        if (!ret) {
            UIUtil.showMessage(currentFragment.getActivity(), reason);
        }
        return ret;
    }

    public void updateViews() {
        this.orderItemView.setupData(this.changedOrder);
        // 配送地址
        this.addressView.setAddressValue(changedOrder.getRecipient().getFullAddress());
        this.addressView.setPhoneNumber(changedOrder.getRecipient().getPhone());
        this.addressView.setReceipientName(changedOrder.getRecipient().getName());
        // A new listener is attached on every redraw and replaces the previous one.
        this.addressView.setOnClickListener(new AddressClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled, and data must carry a "recipient" extra.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                /* 获取选择的收货地址 */
                Recipient strDefaultAddress = data.getParcelableExtra("recipient");
                /* 更新界面地址信息 */
                this.addressView.displayAddress();
                this.addressView.setHighlightMode(true);
                // The recipient is stored before updateViews, so the redraw shows the chosen
                // address; the host activity must be a MyOrderDetailActivity for the cast that
                // follows.
                this.changedOrder.setRecipient(strDefaultAddress);
                this.updateViews();
                ((MyOrderDetailActivity) getActivity()).changeAddress(strDefaultAddress);
            }
        }
    }

}
