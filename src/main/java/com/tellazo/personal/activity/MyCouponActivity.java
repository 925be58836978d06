/*
 * Shows the user's coupons as three swipeable pages (unused, used, expired) under a tab strip, and
 * appends to each tab title a count fetched from the coupon service. initView must run before
 * initData, because initData fills the tab strip and pager that initView looks up. initListener
 * wires the activate-coupon and coupon-center buttons. A bus subscription, held in
 * mCompositeSubscription until onDestroy, reacts to coupon-activation events by switching the
 * pager to page 1 and back to page 0, the same two-step switch done at startup.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.OrderCenterPageContainerAdapter;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.fragment.userFragment.MyCouponOverdueFragment;
import com.tellazo.personal.fragment.userFragment.MyCouponUnusedFragment;
import com.tellazo.personal.fragment.userFragment.MyCouponUsedFragment;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.ActiviteCouponEvent;
import com.tellazo.personal.model.Event.NoBodyEvent;
import com.tellazo.personal.model.HttpReqBody.GetAvailableRedEnvelopes;
import com.tellazo.personal.model.entity.RedEnvelopeSize;
import com.tellazo.personal.popup.InputConfirmDialogPopupHelper;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * description:我的优惠券界面
 */
public class MyCouponActivity extends BaseActivity {

    /**
     * Tab strip whose tabs 0, 1 and 2 follow the order of mFragments; the count callback relabels
     * them by those indexes.
     */
    private TabLayout myCouponTab;
    private ViewPager myCouponPages;

    private OrderCenterPageContainerAdapter orderCenterPagesAdapter;
    /**
     * Parallel to mFragments: the title at index i labels the fragment at index i in the pager
     * adapter.
     */
    private List<String> mTitleList;
    private List<Fragment> mFragments;
    private MyCouponUnusedFragment myCouponUnusedFragment;
    private MyCouponUsedFragment myCouponUsedFragment;
    private MyCouponOverdueFragment myCouponOverdueFragment;
    private TextView myCouponActivate;

    // rxBus相关
    private CompositeSubscription mCompositeSubscription;
    /**
     * Shared event bus; handleRxBusEvent subscribes to every object posted on it.
     */
    private RxBus mRxBus;


    @Override
    protected void initView() {
        // 设置layout
        setContentView(R.layout.activity_my_coupon);

        myCouponTab = (TabLayout) findViewById(R.id.tab_layout_activity_my_coupon_tab);
        myCouponPages = (ViewPager) findViewById(R.id.viewpager_activity_my_coupon_pages);
        myCouponActivate = (TextView) findViewById(R.id.tv_my_coupon_activate);

    }

    @Override
    protected void initData() {

        /**
         * 构建rxBus相关
         */
        mCompositeSubscription = new CompositeSubscription();
        mRxBus = RxBus.EventBus();


        mTitleList = new ArrayList<>();
        mFragments = new ArrayList<>();
        myCouponOverdueFragment = new MyCouponOverdueFragment();
        myCouponUnusedFragment = new MyCouponUnusedFragment();
        myCouponUsedFragment = new MyCouponUsedFragment();

        if (mFragments != null && mTitleList != null) {
            mFragments.clear();
            mTitleList.clear();
        }
        mTitleList.add("未使用");
        mTitleList.add("已使用");
        mTitleList.add("已过期");
        mFragments.add(myCouponUnusedFragment);
        mFragments.add(myCouponUsedFragment);
        mFragments.add(myCouponOverdueFragment);
        // The design library's setupWithViewPager below clears the tab strip and rebuilds it from
        // the adapter's page titles, so the final tabs come from mTitleList through the adapter.
        myCouponTab.addTab(myCouponTab.newTab().setText(mTitleList.get(0)));
        myCouponTab.addTab(myCouponTab.newTab().setText(mTitleList.get(1)));
        myCouponTab.addTab(myCouponTab.newTab().setText(mTitleList.get(2)));

        orderCenterPagesAdapter = new OrderCenterPageContainerAdapter(getSupportFragmentManager(), mFragments, mTitleList);

        myCouponPages.setAdapter(orderCenterPagesAdapter);
        // Links the two widgets so that selecting a tab moves the pager and swiping selects the
        // matching tab.
        myCouponTab.setupWithViewPager(myCouponPages);
        // Moves to page 1 and back, leaving the first page shown. handleRxBusEvent repeats the
        // same pair when a coupon is activated, so any page-change handling runs again there.
        myCouponPages.setCurrentItem(1);
        myCouponPages.setCurrentItem(0);

        // The count request asks with image title id "HOME-PROMOS" for the currently logged-in
        // user.
        GetAvailableRedEnvelopes getAvailableRedEnvelopes = new GetAvailableRedEnvelopes();
        getAvailableRedEnvelopes.imgTitleId = "HOME-PROMOS";
        getAvailableRedEnvelopes.userLoginId = GlobalHttpConfig.UID;

        // This request goes through addSubscription rather than into mCompositeSubscription, so
        // the unsubscribe in onDestroy here does not cover it.
        addSubscription(GlobalRetrofit.create(CouponApi.class)
                .getAvailableRedEnvelopeSize(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, getAvailableRedEnvelopes)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<RedEnvelopeSize>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is only logged, and the tabs keep their plain
                        // titles.
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<RedEnvelopeSize> dataResult) {
                        // Each count is applied on its own only when present. For example, an
                        // unused count of 3 with the other two counts null gives "未使用(3)" on tab 0
                        // and leaves tabs 1 and 2 unchanged.
                        if (dataResult.result.getInitSzie() != null) {
                            myCouponTab.getTabAt(0).setText("未使用" + "(" + dataResult.result.getInitSzie() + ")");
                        }
                        if (dataResult.result.getUserSize() != null) {
                            myCouponTab.getTabAt(1).setText("已使用" + "(" + dataResult.result.getUserSize() + ")");
                        }
                        if (dataResult.result.getOverdueSzie() != null) {
                            myCouponTab.getTabAt(2).setText("已过期" + "(" + dataResult.result.getOverdueSzie() + ")");
                        }
                    }
                })
        );

        handleRxBusEvent();
    }

    /**
     * 订阅激活优惠券
     */
    private void handleRxBusEvent() {
        // Only this subscription lives in mCompositeSubscription, and it stays active until
        // onDestroy unsubscribes it.
        mCompositeSubscription.add(
                mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Any object that is neither an ActiviteCouponEvent nor a NoBodyEvent of
                        // type 1 is ignored.
                        if (event instanceof ActiviteCouponEvent) {
                            myCouponPages.setCurrentItem(1);
                            myCouponPages.setCurrentItem(0);
                        } else if (event instanceof NoBodyEvent) {
                            NoBodyEvent comEvent = (NoBodyEvent) event;
                            if (comEvent.getType() == 1) {
                                myCouponPages.setCurrentItem(1);
                                myCouponPages.setCurrentItem(0);
                            }
                        }
                    }
                }));
    }

    @Override
    protected void initListener() {
        myCouponActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event first, then opens the dialog in which the user enters
                // a coupon to activate.
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击激活优惠券");
                InputConfirmDialogPopupHelper.showActivateCoupon(MyCouponActivity.this);
            }
        });
        findViewById(R.id.tv_my_coupon_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon center with its title text and the image title id
                // "HOME_BRING_STOCK_CENTER".
                Intent intent = new Intent(MyCouponActivity.this, PromoCenterActivityV2.class);
                intent.putExtra("Extra","领券中心");
                intent.putExtra("imgTitleId","HOME_BRING_STOCK_CENTER");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initData never ran and the composite was never
        // created.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void back(View view) {
        // Gives this view handler the same behaviour as the system back key.
        onBackPressed();
    }
}
