/*
 * Reward flow list screen: sets the title bar from the "title" extra and fills R.id.list_order
 * with an OrderCenterCommonFragment created from the simple string extra.
 */
package com.tellazo.personal.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellazo.personal.R;
import com.tellazo.personal.fragment.orderCenterFragment.OrderCenterCommonFragment;
import com.tellazo.personal.retail.view.MyTitleLayout;

/**
 * 功  能: 小奶工奖励流水列表
 */

public class RewardListActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_reward_list);
    }

    @Override
    protected void initData() {
        MyTitleLayout myTitleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
        // A missing "title" extra becomes an empty title rather than null.
        myTitleLayout.setTitle(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));
        //设置内容界面
        OrderCenterCommonFragment orderCenterApprovedFragment = OrderCenterCommonFragment.newInstance(getSimpleExtraString());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // The fragment is tagged "activity"; each call to initData adds another fragment instance
        // through a new transaction.
        tx.add(R.id.list_order, orderCenterApprovedFragment, "activity");
        tx.commit();
    }
}
