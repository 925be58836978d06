/*
 * Shows the coupon center page from a single PromoCenter response: a top banner, a list of
 * promotion items, a bottom rule image and a button image. initData sets the title and loads the
 * page with the full-screen loading view. Later reloads are triggered by a type-1 NoBodyEvent on
 * the shared bus and use the loading popup over the existing content. fillViewWithData sizes the
 * banner, loads the images with Glide, applies the background color, and sends every image and
 * list-item tap to ActionClick with the source label "领券中心". A non-"000" msgCode goes to
 * showResultMsgAndBack, and a request error goes to showResultErrorAndBack with a toast.
 */
package com.tellazo.personal.activity;

import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.PromoCenterAdapter;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoBodyEvent;
import com.tellazo.personal.model.entity.PromoCenter;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.bumptech.glide.Glide;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 领券中心
 */
public class PromoCenterActivity extends BaseActivity {

    private ImageView mImgTopBanner;
    private RecyclerView mRecycleView;
    private ImageView mImgBottomRule;
    private ImageView mBtnImg;
    /**
     * Shared event bus; its subscription is registered through addSubscription, like the network
     * calls.
     */
    private RxBus mRxBus;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_promo_center);
        mImgTopBanner = (ImageView) findViewById(R.id.img_top_banner);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mImgBottomRule = (ImageView) findViewById(R.id.img_bottom_rule);
        mBtnImg = (ImageView) findViewById(R.id.btn_img);
    }

    @Override
    protected void initData() {
        MyTitleLayout titleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
        // The title text comes from getSimpleExtraString.
        titleLayout.setTitle(getSimpleExtraString());

        getData(true);
    }

    /**
     * isFirst chooses the loading indicator: the in-layout loading view for the first load, when
     * the page is still empty, or the popup for refreshes over content already shown. Both
     * indicators are hidden on completion and on error, whichever one was shown.
     */
    private void getData(final boolean isFirst) {
        addSubscription(GlobalRetrofit.create(CouponApi.class).getPromoInformation
                (GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID, GlobalHttpConfig.PIN, "APP", "HOME_BRING_STOCK_CENTER", PrefUtil.getString("currentSup", ""))
                .compose(RetailAppUtil.<DataResult<PromoCenter>>applySchedulers())
                .subscribe(new Subscriber<DataResult<PromoCenter>>() {
                    @Override
                    public void onStart() {
                        if (isFirst) {
                            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                        } else {
                            showLoadingPopup();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                        dismissLoadingPopup();
                        showResultErrorAndBack();
                        showToast(e.getMessage());
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<PromoCenter> promoCenterDataResult) {
                        // "000" is the only code treated as success here; every other code goes to
                        // the message handler.
                        switch (promoCenterDataResult.msgCode) {
                            case "000":
                                fillViewWithData(promoCenterDataResult.result);
                                break;
                            default:
                                showResultMsgAndBack(promoCenterDataResult);
                                break;
                        }
                    }
                }));
    }

    private void fillViewWithData(final PromoCenter promoCenter) {
        ViewGroup.LayoutParams lp = mImgTopBanner.getLayoutParams();
        lp.width = DensityUtil.getScreenWidth();
        // Keeps a 750:797 width-to-height ratio at full screen width. On a 1080 px wide screen the
        // height is 1080 * 797 / 750 = 1147 px, using integer division. Multiplying first avoids
        // losing precision.
        lp.height = DensityUtil.getScreenWidth() * 797 / 750;
        mImgTopBanner.setLayoutParams(lp);
        // Each image loads only when its info block is present. Only the top banner falls back to
        // a default image when loading fails.
        if (null != promoCenter.getTopBannerInfo())
        Glide.with(MyApplication.app()).load(AppLocalUtils.getFullImgUrl(promoCenter.getTopBannerInfo().getImgUrl()))
                .error(R.mipmap.product_default_x).into(mImgTopBanner);
        if (null != promoCenter.getBottomBannerInfo())
        Glide.with(MyApplication.app()).load(AppLocalUtils.getFullImgUrl(promoCenter.getBottomBannerInfo().getImgUrl()))
                .into(mImgBottomRule);
        if (null != promoCenter.getBottomeBtnInfo())
        Glide.with(MyApplication.app()).load(AppLocalUtils.getFullImgUrl(promoCenter.getBottomeBtnInfo().getImgUrl()))
                .into(mBtnImg);
        try {
            // parseColor throws on a missing or unparsable color string; the catch logs it and
            // leaves the layout's own background.
            int bgColor = Color.parseColor(promoCenter.getBackgroundColor());
            findViewById(R.id.root_view).setBackgroundColor(bgColor);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        if (null != promoCenter.getPageStyleList() && promoCenter.getPageStyleList().size() > 0) {
            PromoCenterAdapter adapter = new PromoCenterAdapter(this, promoCenter
                    .getPageStyleList());
            mRecycleView.setAdapter(adapter);
            // Disabling nested scrolling lets the list move with the surrounding NestedScrollView
            // instead of scrolling on its own.
            mRecycleView.setNestedScrollingEnabled(false);
            adapter.setListener(new PromoCenterAdapter.PromoItemClickListener() {
                @Override
                public void onClick(ItemPages itemPages) {
                    if (null != itemPages)
                        ActionClick.click(PromoCenterActivity.this, itemPages.getAction(), itemPages
                                .getActionUrl(), itemPages.getActionText(), "领券中心");
                }
            });
        } else {
            //没有列表数据时拦截触摸事件，禁止滚动
            ((NestedScrollView) findViewById(R.id.scrollView)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // The banner and button handlers check their info block at tap time, so a tap on an image
        // with no info does nothing.
        mImgTopBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != promoCenter.getTopBannerInfo())
                ActionClick.click(PromoCenterActivity.this, promoCenter.getTopBannerInfo()
                                .getAction(), promoCenter.getTopBannerInfo().getActionUrl(), promoCenter
                                .getTopBannerInfo().getActionText(), "领券中心");
            }
        });
        mBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != promoCenter.getBottomeBtnInfo())
                ActionClick.click(PromoCenterActivity.this, promoCenter.getBottomeBtnInfo()
                                .getAction(), promoCenter.getBottomeBtnInfo().getActionUrl(), promoCenter
                                .getBottomeBtnInfo().getActionText(), "领券中心");
            }
        });
        mImgBottomRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != promoCenter.getBottomBannerInfo())
                ActionClick.click(PromoCenterActivity.this, promoCenter.getBottomBannerInfo()
                                .getAction(), promoCenter.getBottomBannerInfo().getActionUrl(), promoCenter
                                .getBottomBannerInfo().getActionText(), "领券中心");
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        mRxBus = RxBus.EventBus();
        addSubscription(mRxBus.EventDispatcher()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Only a NoBodyEvent whose type is 1 triggers a refresh; every other bus
                        // event is ignored.
                        if (o instanceof NoBodyEvent && 1 ==
                                ((NoBodyEvent) o).getType()) {
                            getData(false);
                        }
                    }
                }));
    }
}
