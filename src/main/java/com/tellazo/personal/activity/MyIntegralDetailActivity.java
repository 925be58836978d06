/*
 * Shows the points history and the not-yet-credited points history as two swipeable tabs, opening
 * on the tab named by the "type" extra. MyIntegralActivity sends "integralDetail" for the first
 * tab and "integralNotSendDetail" for the second.
 */
package com.tellazo.personal.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.OrderCenterPageContainerAdapter;
import com.tellazo.personal.fragment.userFragment.MyIntegralDetailFragment;
import com.tellazo.personal.fragment.userFragment.MyIntegralNotSendDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralDetailActivity extends BaseActivity {
    private TabLayout myIntegralDetailTab;
    private ViewPager myIntegralDetailPages;

    private OrderCenterPageContainerAdapter orderCenterPagesAdapter;
    /**
     * Parallel to mFragments: index 0 is the history, index 1 is the not-yet-credited history.
     */
    private List<String> mTitleList;
    private List<Fragment> mFragments;
    private MyIntegralDetailFragment myIntegralDetailFragment;
    private MyIntegralNotSendDetailFragment myIntegralNotSendDetailFragment;

    @Override
    protected void initView() {
        // 设置layout
        setContentView(R.layout.activity_my_integral_detail);
        myIntegralDetailTab = (TabLayout) findViewById(R.id.tab_layout_activity_my_integral_detail_tab);
        myIntegralDetailPages = (ViewPager) findViewById(R.id.viewpager_activity_my_integral_detail_pages);
    }

    @Override
    protected void initData() {
        mTitleList = new ArrayList<>();
        mFragments = new ArrayList<>();
        myIntegralDetailFragment = new MyIntegralDetailFragment();
        myIntegralNotSendDetailFragment = new MyIntegralNotSendDetailFragment();

        if (mFragments != null && mTitleList != null) {
            mFragments.clear();
            mTitleList.clear();
        }
        mTitleList.add("积分明细");
        mTitleList.add("未到账积分明细");
        mFragments.add(myIntegralDetailFragment);
        mFragments.add(myIntegralNotSendDetailFragment);
        myIntegralDetailTab.addTab(myIntegralDetailTab.newTab().setText(mTitleList.get(0)));
        myIntegralDetailTab.addTab(myIntegralDetailTab.newTab().setText(mTitleList.get(1)));
        orderCenterPagesAdapter = new OrderCenterPageContainerAdapter(getSupportFragmentManager(), mFragments, mTitleList);
        myIntegralDetailPages.setAdapter(orderCenterPagesAdapter);
        // Rebuilds the tabs from the adapter's page titles and keeps tab selection and pager
        // position in step.
        myIntegralDetailTab.setupWithViewPager(myIntegralDetailPages);

        String type = getIntent().getStringExtra("type");
        // The chosen case decides the opening page: "integralNotSendDetail" opens page 1, and any
        // other value, "integralDetail" included, opens page 0.
        switch (type) {
            case "integralDetail":
                myIntegralDetailPages.setCurrentItem(0);
                break;
            case "integralNotSendDetail":
                myIntegralDetailPages.setCurrentItem(1);
                break;
            default:
                myIntegralDetailPages.setCurrentItem(0);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

}
