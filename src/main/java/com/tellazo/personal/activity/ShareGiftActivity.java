/*
 * Shows the coupons a user can earn by sharing, offers two WeChat share methods and opens a rules
 * popup. initData binds a CommonAdapter to the data list and calls getList. A successful getList
 * response refills that list and stores the share content and rule URL in fields. The share and
 * rule buttons read those fields, so they only have content once a request has succeeded. Tapping
 * the error view hides it and reruns initData, which builds a new adapter and fetches again.
 */
package com.tellazo.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.ShareGift.ShareCoupon;
import com.tellazo.personal.model.entity.ShareGift.ShareGift;
import com.tellazo.personal.model.entity.ShareGift.ShareInfo;
import com.tellazo.personal.popup.ScrollableImgPopup;
import com.tellazo.personal.popup.WXSharePopup;
import com.tellazo.personal.retail.netUtils.RetailRetrofit;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ShareGiftActivity extends BaseActivity {
    /**
     * Backing list given to the adapter; it is changed in place and never replaced, so each
     * adapter built in initData sees the same instance.
     */
    private List<ShareCoupon> data = new ArrayList<>();
    private ImageView mImgBanner;
    private Button mBtnShareNow;
    private Button mBtnRule;
    private RecyclerView mRecycleShareList;
    private CommonAdapter<ShareCoupon> adapter;
    //分享需要数据
    private ShareInfo shareData;
    /**
     * Taken from the response's popMsg and handed to the rules popup; it is still null if the rule
     * button is tapped before loading succeeds.
     */
    private String popRuleUrl;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share_gift);
        mImgBanner = (ImageView) findViewById(R.id.img_banner);
        mBtnShareNow = (Button) findViewById(R.id.btn_share_now);
        mBtnRule = (Button) findViewById(R.id.btn_rule);
        mRecycleShareList = (RecyclerView) findViewById(R.id.recycle_share_list);
        mRecycleShareList.setLayoutManager(new LinearLayoutManager(this));
        mRecycleShareList.setNestedScrollingEnabled(true);
    }

    @Override
    protected void initData() {
        adapter = new CommonAdapter<ShareCoupon>(this, R.layout.item_share_red_pakage_detail, data) {
            @Override
            protected void convert(ViewHolder holder, ShareCoupon shareCoupon, int position) {
                ImageView imgLeft = holder.getView(R.id.img_view_left);
                ImageView imgRight = holder.getView(R.id.img_view_right);
                // Only an exact "Y" counts as activated; null or any other value gets the grey
                // ticket images and default text colour, and "Y" gets the red images and main red
                // colour.
                if (!"Y".equals(shareCoupon.getIsActivated())) {
                    imgLeft.setImageResource(R.mipmap.piao_grey_left);
                    imgRight.setImageResource(R.mipmap.piao_grey_right);
                    ((TextView) holder.getView(R.id.package_name)).setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                    ((TextView) holder.getView(R.id.package_description)).setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                } else {
                    imgLeft.setImageResource(R.mipmap.piao_red_left);
                    imgRight.setImageResource(R.mipmap.piao_red_right);
                    ((TextView) holder.getView(R.id.package_name)).setTextColor(getResources().getColor(R.color.KMainRedColor));
                    ((TextView) holder.getView(R.id.package_description)).setTextColor(getResources().getColor(R.color.KMainRedColor));
                }
                // Both branches above set all four views, so a recycled holder never keeps the
                // previous coupon's look; the amount, name and rule text are then filled in.
                holder.setText(R.id.tv_amount, shareCoupon.getCouponAmount())
                        .setText(R.id.package_name, shareCoupon.getPromoName())
                        .setText(R.id.package_description, shareCoupon.getPromoRuleName())
                        ;
            }
        };
        mRecycleShareList.setAdapter(adapter);
        getList();
    }

    private void getList() {
        // Requests the recommended coupon list for the current user and zone and hands the
        // subscription to addSubscription.
        addSubscription(RetailRetrofit.getRetrofit2().create(CouponApi.class)
                .getRecommendCouponList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE)
                .compose(RetailAppUtil.<DataResult<ShareGift>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ShareGift>>() {
                    @Override
                    public void onStart() {
                        // The loading view is shown on subscribe and hidden again on completion or
                        // error.
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the loading view, logs the throwable and reports
                        // it; the list keeps its previous contents.
                        dismissLoading();
                        LogUtils.e(e);
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ShareGift> result) {
                        switch (result.msgCode) {
                            case "000":
                                // Clearing first replaces rather than appends, so a retry after an
                                // error does not duplicate coupons.
                                data.clear();
                                data.addAll(result.result.getCouponList());
                                adapter.notifyDataSetChanged();
                                shareData = result.result.getShareInfo();
                                popRuleUrl = result.result.getPopMsg();
                                break;
                            default:
                                // A code other than "000" leaves the list, share data and rule URL
                                // unchanged and only shows the result message.
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without share data the tap is ignored, for example before the list loads or
                // after a failed request.
                if (shareData != null) {
                    final ShareUtils shareUtils = ShareUtils.getInstance();
                    WXSharePopup sharePopup = new WXSharePopup();
                    sharePopup.setShareListenner(new WXSharePopup.ShareListenner() {
                        @Override
                        public void onShare(int type) {
                            // Type 4 goes to weChatShareFd and type 2 to weChatShareTalk, both
                            // with the same title, description, link and icon; any other type is
                            // ignored.
                            switch (type) {
                                case 4:
                                    shareUtils.weChatShareFd(shareData.getShareTitle(), shareData.getShareDesc(), shareData.getShareUrl(), shareData.getShareIconUrl(), MyApplication.app());
                                    break;
                                case 2:
                                    shareUtils.weChatShareTalk(shareData.getShareTitle(), shareData.getShareDesc(), shareData.getShareUrl(), shareData.getShareIconUrl(), MyApplication.app());
                                    break;
                            }
                        }
                    });
                    sharePopup.show(getSupportFragmentManager(), "");
                }
            }
        });
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissError();
                // initData makes a new adapter over the same data list and calls getList again.
                initData();
            }
        });
        mBtnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRule();
            }
        });
    }

    /**
     * A new popup is built on each tap from whatever rule URL is stored at that moment.
     */
    private void showRule() {
        ScrollableImgPopup popup = ScrollableImgPopup.newInstance(popRuleUrl);
        popup.show(getSupportFragmentManager(), "");
    }

    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }
}
