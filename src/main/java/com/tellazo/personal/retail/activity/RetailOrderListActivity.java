/*
 * Builds the order-list screen: initView finds the tab strip and the pager, and initData creates
 * one RetailOrderAllFragment per entry of STATUSES, hands them to OrderPagerAdapter and links the
 * tabs to the pager. Each fragment gets its filter as a list of statuses; here every list holds at
 * most one.
 */
package com.tellazo.personal.retail.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.tellazo.personal.R;
import com.tellazo.personal.retail.Fragment.RetailOrderAllFragment;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.retailUtils.RetailConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 随心购订单列表: one tab per order status, each page a RetailOrderAllFragment filtered by that
 * status. The first tab ("全部") sends an empty filter, which means every status.
 */
public class RetailOrderListActivity extends RetailBaseActivity {

    /**
     * Parallel to STATUSES: TITLES[i] labels the page built from STATUSES[i], so both arrays must
     * keep the same length and order, or getPageTitle shows the wrong label or goes out of bounds.
     */
    private static final String[] TITLES = {"全部", "待付款", "待配送", "配送中", "已完成", "已取消"};
    private static final String[] STATUSES = {
            RetailConstant.ORDER_STATUS.ALL,
            RetailConstant.ORDER_STATUS.FOR_PAY,
            RetailConstant.ORDER_STATUS.FOR_SEND,
            RetailConstant.ORDER_STATUS.SENDING,
            RetailConstant.ORDER_STATUS.COMPLETED,
            RetailConstant.ORDER_STATUS.CANCELLED};

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initView() {
        setContentView(R.layout.retail_activity_order_list);
        tabLayout = (TabLayout) findViewById(R.id.retail_order_list_tab);
        viewPager = (ViewPager) findViewById(R.id.retail_order_list_pager);
    }

    @Override
    protected void initData() {
        final List<Fragment> fragments = new ArrayList<>();
        for (String status : STATUSES) {
            ArrayList<String> list = new ArrayList<>();
            // TextUtils.isEmpty covers null and "", so such a status becomes an empty list rather
            // than a list holding an empty string.
            if (!TextUtils.isEmpty(status)) {
                list.add(status);
            }
            fragments.add(RetailOrderAllFragment.newInstance(list));
        }
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps one page on each side of the current one alive, so swiping to a neighbour does not
        // rebuild it.
        viewPager.setOffscreenPageLimit(1);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to come
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    private static class OrderPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the prebuilt fragment; FragmentPagerAdapter calls this only when no
            // fragment for that position is attached yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
