/*
 * Shows a promotion page whose content is fetched from the coupon API by a promo id passed in the
 * launching intent. The reply fills a top banner, a list of promo items, a bottom rule image, a
 * bottom button image and a background color, and each of these forwards taps to ActionClick with
 * its own action, URL and text. The first load uses an inline loading view, while reloads
 * triggered by an RxBus event of type 1 use a popup instead. A reply whose code is not "000" goes
 * to showResultMsgAndBack, and a failed request goes to showResultErrorAndBack.
 */
package com.tellazo.personal.activity;

import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.PromoCenterAdapterV2;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.NoBodyEvent;
import com.tellazo.personal.model.entity.PromoCenterV2;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.bumptech.glide.Glide;

import rx.Subscriber;
import rx.functions.Action1;

public class PromoCenterActivityV2 extends BaseActivity {

    private ImageView mImgTopBanner;
    private RecyclerView mRecycleView;
    private ImageView mImgBottomRule;
    private ImageView mBtnImg;
    private RxBus mRxBus;
    /**
     * Promo id read from the intent in initData and sent with every request that getData makes.
     */
    private String imgTitleId;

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
        titleLayout.setTitle(getSimpleExtraString());
        // If the extra is absent this is null, and it is passed to the request as is.
        imgTitleId = getIntent().getStringExtra("imgTitleId");

        // Passing true makes onStart show the inline loading view rather than the popup.
        getData(true);
    }

    /**
     * isFirst only chooses which loading indicator onStart shows. onCompleted and onError both
     * hide the inline view and dismiss the popup, so either path clears whichever one was shown.
     */
    private void getData(final boolean isFirst) {


        // The request carries the global config ids, the fixed channel "APP", the promo id, and
        // the "currentSup" preference, which defaults to an empty string when unset.
        addSubscription(GlobalRetrofit.create(CouponApi.class)
                .getPromoInformationByName(
                        GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID, GlobalHttpConfig.PIN, "APP", imgTitleId, PrefUtil.getString("currentSup", ""))
                .compose(RetailAppUtil.<DataResult<PromoCenterV2>>applySchedulers())
                .subscribe(new Subscriber<DataResult<PromoCenterV2>>() {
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
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<PromoCenterV2> result) {
                        // Only msgCode "000" counts as success. Any other code hands the whole
                        // result to showResultMsgAndBack and leaves the views untouched.
                        switch (result.msgCode) {
                            case "000":
                                fillViewWithData(result.result);
                                break;
                            default:
                                showResultMsgAndBack(result);
                                break;
                        }
                    }
                }));
    }

    /**
     * Each optional section is loaded only when its info object is non-null, so a missing section
     * leaves its view as the layout drew it. Only the top banner falls back to a placeholder image
     * when loading fails.
     */
    private void fillViewWithData(final PromoCenterV2 promoCenterV2) {


        if (promoCenterV2.getTopBannerInfo() != null) {
            Glide.with(MyApplication.app())
                    .load(AppLocalUtils.getFullImgUrl(promoCenterV2.getTopBannerInfo().getImgUrl()))
                    .error(R.mipmap.product_default_x)
                    .into(mImgTopBanner);
        }
        if (promoCenterV2.getBottomBannerInfo() != null) {
            Glide.with(MyApplication.app())
                    .load(AppLocalUtils.getFullImgUrl(promoCenterV2.getBottomBannerInfo().getImgUrl()))
                    .into(mImgBottomRule);
        }

        if (promoCenterV2.getBottomeBtnInfo() != null) {
            Glide.with(MyApplication.app())
                    .load(AppLocalUtils.getFullImgUrl(promoCenterV2.getBottomeBtnInfo().getImgUrl()))
                    .into(mBtnImg);
        }

        // Color.parseColor throws on a null or unparsable string such as "red-ish", while
        // "#FFEEDD" gives an opaque color. Any such exception is swallowed, and the root keeps its
        // layout background.
        try {
            int bgColor = Color.parseColor(promoCenterV2.getBackgroundColor());
            findViewById(R.id.root_view).setBackgroundColor(bgColor);
        } catch (Exception e) {
        }

        if (promoCenterV2.getPromoCenterBoList() != null && promoCenterV2.getPromoCenterBoList().size() > 0) {
            final PromoCenterAdapterV2 adapter = new PromoCenterAdapterV2(this, promoCenterV2.getPromoCenterBoList());
            mRecycleView.setAdapter(adapter);
            // With nested scrolling off, the list moves with the outer NestedScrollView instead of
            // scrolling on its own.
            mRecycleView.setNestedScrollingEnabled(false);
            adapter.setListener(new PromoCenterAdapterV2.PromoItemClickListener() {
                @Override
                public void onClick(ItemPages itemPages) {
                    // A null item is ignored. Otherwise the item's action, URL and text are passed
                    // on together with the same fixed page label that the banner clicks use.
                    if (itemPages != null)
                        ActionClick.click(PromoCenterActivityV2.this, itemPages.getAction(), itemPages.getActionUrl(), itemPages.getActionText(), "领券中心");
                }
            });
        } else {
            ((NestedScrollView) findViewById(R.id.scrollView)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so when the promo list is null or empty
                    // the scroll view cannot be scrolled.
                    return true;
                }
            });
        }


        // These listeners capture the promoCenterV2 from this call and re-check its section on
        // each tap, so tapping a view whose section was null does nothing. A reload calls this
        // method again and replaces the listeners with ones bound to the new data.
        mImgTopBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promoCenterV2.getTopBannerInfo() != null) {
                    ActionClick.click(PromoCenterActivityV2.this, promoCenterV2.getTopBannerInfo().getAction(), promoCenterV2.getTopBannerInfo().getActionUrl(),
                            promoCenterV2.getTopBannerInfo().getActionText(), "领券中心");
                }
            }
        });
        mBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promoCenterV2.getBottomeBtnInfo() != null) {
                    ActionClick.click(PromoCenterActivityV2.this, promoCenterV2.getBottomeBtnInfo().getAction(), promoCenterV2.getBottomeBtnInfo().getActionUrl(),
                            promoCenterV2.getBottomeBtnInfo().getActionText(), "领券中心");
                }
            }
        });
        mImgBottomRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promoCenterV2.getBottomBannerInfo() != null) {
                    ActionClick.click(PromoCenterActivityV2.this, promoCenterV2.getBottomBannerInfo().getAction(), promoCenterV2.getBottomBannerInfo().getActionUrl(),
                            promoCenterV2.getBottomBannerInfo().getActionText(), "领券中心");
                }
            }
        });

    }

    /**
     * Besides the base listeners, this subscribes to the app-wide RxBus, so other screens can ask
     * this page to refresh.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mRxBus = RxBus.EventBus();
        addSubscription(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof NoBodyEvent) {
                    if (1 == ((NoBodyEvent) o).getType()) {//重新查询本页面的数据
                        // Passing false makes the reload show the popup loader, and on success
                        // fillViewWithData overwrites the current views with the new reply.
                        getData(false);
                    }
                }
            }
        }));
    }
}
