/*
 * Builds a tab strip over a ViewPager of order lists, with one page per entry of STATUSES and the
 * tab title at the same index, and moves between pages in answer to bus events. An event can
 * arrive before onCreateView or after onDestroyView. In that case showPage keeps the request in
 * pendingPage, since no pager exists, and onCreateView applies it once the adapter is in place.
 */
package com.tellazo.personal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.OrderCenterPageContainerAdapter;
import com.tellazo.personal.fragment.orderCenterFragment.OrderCenterCommonFragment;
import com.tellazo.personal.model.Event.ChangeTab;
import com.tellazo.personal.model.Event.QuickOrderEvent;
import com.tellazo.personal.utils.OrderStatusConstant;
import com.tellazo.personal.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The order tab of the main screen: one page of OrderCenterCommonFragment per order status, the
 * first page (no status) listing every order. MainActivity selects a page with ChangeTab: 1 after
 * leaving the payment ("pay": the order waits for payment), 3 after a zero-amount order ("shenhe":
 * the order waits for review). QuickOrderEvent (one-click renew) shows every order, where the
 * renewable ones carry their renew button.
 */
public class OrderCenterFragment extends BaseFragment {
    /**
     * STATUSES and TITLES are read in parallel by index, so they must keep the same length and
     * order. ChangeTab positions are indexes into both arrays; for example, 3 picks
     * ORDER_PROCESSING together with the title at index 3.
     */
    static final String[] STATUSES = {null, OrderStatusConstant.ORDER_CREATED, OrderStatusConstant.ORDER_APPROVED,
            OrderStatusConstant.ORDER_PROCESSING, OrderStatusConstant.ORDER_COMPLETED, OrderStatusConstant.ORDER_CANCELLED,
            OrderStatusConstant.ORDER_REJECTED};
    static final String[] TITLES = {"全部", "待付款", "配送中", "待审核", "已完成", "已取消", "已驳回"};

    private ViewPager orderPages;
    private TabLayout orderTabs;

    /** A page asked for before the pages exist. */
    private int pendingPage = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed from creation on, so that a ChangeTab sent while the views are being made is kept.
        addSubscription(RxBus.EventBus().EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Other event types are ignored. The subscription lives until onDestroy, so events
                // that arrive between onDestroyView and onDestroy still come in and are stored in
                // pendingPage.
                if (event instanceof ChangeTab) {
                    showPage(((ChangeTab) event).position);
                } else if (event instanceof QuickOrderEvent) {
                    showPage(0);
                }
            }
        }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_center, container, false);
        orderTabs = (TabLayout) view.findViewById(R.id.tab_layout_order_center);
        orderPages = (ViewPager) view.findViewById(R.id.viewpager_order_center);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < STATUSES.length; i++) {
            fragments.add(OrderCenterCommonFragment.newInstance(STATUSES[i]));
            titles.add(TITLES[i]);
        }
        // The pages are held by the child fragment manager, so they live and die with this
        // fragment rather than with the activity.
        orderPages.setAdapter(new OrderCenterPageContainerAdapter(getChildFragmentManager(), fragments, titles));
        orderTabs.setupWithViewPager(orderPages);
        // A page requested while there was no view is applied here and then cleared, so it is used
        // only once. For example, a ChangeTab with position 1 that arrives before creation opens
        // the second tab here.
        if (pendingPage >= 0) {
            orderPages.setCurrentItem(pendingPage);
            pendingPage = -1;
        }
        return view;
    }

    private void showPage(int position) {
        // Out-of-range positions are dropped without touching pendingPage, so a bad index never
        // overwrites an earlier valid request.
        if (position < 0 || position >= STATUSES.length) {
            return;
        }
        if (orderPages != null) {
            orderPages.setCurrentItem(position);
        } else {
            pendingPage = position;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the pager makes showPage store later requests in pendingPage instead of moving
        // a pager that is no longer shown.
        orderPages = null;
    }

    @Override
    protected void lazyLoad() {
        // The pages load themselves when they are shown.
    }
}
