/*
 * Shows a new-user red packet page for one city and lets the user claim it. initData reads the
 * city code from the launch extra and fetches the coupon list. A "000" reply is stored in
 * pageData, then fillViewWithData loads the banner images, fills up to two coupon-group views and
 * calls refreshGetBtn. That button either claims the coupons through ApplyNewUserCoupon or opens
 * the user's coupon list. A successful claim marks pageData as applied and refreshes the button,
 * so the page switches state without reloading.
 */
package com.tellazo.personal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.ApplyNewUserCoupon;
import com.tellazo.personal.model.entity.newUserCoupon.NewUserCouponList;
import com.tellazo.personal.popup.CouponDialog;
import com.tellazo.personal.retail.netUtils.RetailRetrofit;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.RedPackageView;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import rx.Subscriber;

public class GetNewRedPacketV2Activity extends BaseActivity {
    /**
     * Two fixed slots for coupon groups. Group 0 goes into this view and group 1 into
     * redPackageViewSXG.
     */
    private RedPackageView redPackageViewSXD;
    private RedPackageView redPackageViewSXG;
    private CouponApi apiServer;
    private String cityCode;
    /**
     * Last coupon list received with code "000". It stays null until that reply arrives, so
     * fillViewWithData and refreshGetBtn do nothing before then. A successful claim sets its
     * applied flag to "Y" locally.
     */
    private NewUserCouponList pageData;
    private ImageView imageViewBottomImg;
    private ImageView imgGetCoupon;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_get_new_red_packet_v2);
        redPackageViewSXD = (RedPackageView) findViewById(R.id.red_package_view);
        redPackageViewSXG = (RedPackageView) findViewById(R.id.red_package_view2);
        imageViewBottomImg = (ImageView) findViewById(R.id.img_bottom_rule);
        imgGetCoupon = (ImageView) findViewById(R.id.get_pomo);

    }

    /**
     * Sends the claim request with the city code, this device's id and the logged-in user id.
     * While it runs, a loading popup shows instead of the in-page loading view that the list
     * request uses.
     */
    private void ApplyNewUserCoupon() {
        ApplyNewUserCoupon requestBody = new ApplyNewUserCoupon();
        requestBody.setCityCode(cityCode);
        requestBody.setEquipmentNo(AppLocalUtils.getDeviceId(this));
        requestBody.setUserLoginId(GlobalHttpConfig.UID);
        addSubscription(apiServer.applyNewUserCoupon(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, requestBody)
                .compose(RetailAppUtil.<DataResult<String>>applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onStart() {
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                        // A failed claim shows the full-page error view. Tapping that view re-runs
                        // initData, so the list is fetched again and the button state comes from
                        // the server.
                        showError();
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        LogUtils.i(result.msgCode + result.msgText);
                        switch (result.msgCode) {
                            case "000":
                                // Uses the server's result text as the dialog message when it is
                                // non-empty, otherwise the fixed hint text. The second argument
                                // becomes the dialog's button title through the varargs of
                                // showInfo.
                                showInfo(!TextUtils.isEmpty(result.result) ? result.result : "请前往\u201c我的随心订\u2014我的优惠券\u201d中查看使用", "红包已领取成功");
                                // Marking the claim locally and calling refreshGetBtn swaps the
                                // button to its "use now" state and listener without a second list
                                // request.
                                pageData.setHasBeenApplied("Y");
                                refreshGetBtn();
                                break;
                            default:
                                // Any code other than "000" leaves pageData and the button
                                // unchanged, so the user can tap claim again.
                                showResultMsg(result);
                                break;
                        }
                    }
                }));

    }


    @Override
    protected void initData() {
        // The city code is read once here and used by both the list request and the claim request.
        cityCode = getSimpleExtraString();
        apiServer = RetailRetrofit.getRetrofit2().create(CouponApi.class);
        getCouponList();
    }

    private void getCouponList() {
        addSubscription(apiServer.getNewUserCouponList(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, cityCode)
                .compose(RetailAppUtil.<DataResult<NewUserCouponList>>applySchedulers())
                .subscribe(new Subscriber<DataResult<NewUserCouponList>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        LogUtils.e(e);
                        // Unlike the claim path, this passes the throwable to the showError
                        // overload that takes one. The no-argument showError below only reveals
                        // the error view.
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResult<NewUserCouponList> result) {
                        switch (result.msgCode) {
                            case "000":
                                // pageData is replaced only on success, so an error reply keeps
                                // whatever was shown before.
                                pageData = result.result;
                                fillViewWithData();
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));

    }

    private void fillViewWithData() {
        if (pageData != null) {
            // The top banner gets both a placeholder and an error image. The bottom rule image
            // gets only an error image, so it stays empty while loading. An empty URL skips
            // loading and leaves each image view as it is.
            if (!TextUtils.isEmpty(pageData.getTopImgUrl()))
                Glide.with(this).load(pageData.getTopImgUrl()).placeholder(R.mipmap.product_default_s).error(R.mipmap.product_default_s).into((ImageView) findViewById(R.id.img_top_banner));
            if (!TextUtils.isEmpty(pageData.getBottomImgUrl()))
                Glide.with(this).load(pageData.getBottomImgUrl()).error(R.mipmap.product_default_s).into(imageViewBottomImg);
            // The group count decides the slots. With 0 groups both views are hidden. With 1, only
            // the first view is filled and the second is hidden. With 2 or more, both are filled.
            // A null list skips this switch and leaves both views untouched.
            if (pageData.getCouponGroupList() != null)
                switch (pageData.getCouponGroupList().size()) {
                    case 0:
                        redPackageViewSXD.setVisibility(View.GONE);
                        redPackageViewSXG.setVisibility(View.GONE);
                        break;
                    case 1:
                        redPackageViewSXD.setData(pageData.getCouponGroupList().get(0).getGroupDesc(), pageData.getCouponGroupList().get(0).getTemplateList());
                        redPackageViewSXG.setVisibility(View.GONE);
                        break;
                    case 2:
                        redPackageViewSXD.setData(pageData.getCouponGroupList().get(0).getGroupDesc(), pageData.getCouponGroupList().get(0).getTemplateList());
                        redPackageViewSXG.setData(pageData.getCouponGroupList().get(1).getGroupDesc(), pageData.getCouponGroupList().get(1).getTemplateList());
                        break;
                    // With more than two groups, for example 3, only groups 0 and 1 are shown and
                    // the rest are ignored.
                    default:
                        redPackageViewSXD.setData(pageData.getCouponGroupList().get(0).getGroupDesc(), pageData.getCouponGroupList().get(0).getTemplateList());
                        redPackageViewSXG.setData(pageData.getCouponGroupList().get(1).getGroupDesc(), pageData.getCouponGroupList().get(1).getTemplateList());
                        break;
                }
            // Runs even when the group list is null, so the button always matches the applied
            // flag.
            refreshGetBtn();
        }
    }

    private void refreshGetBtn() {
        if (pageData != null)
            if (!"Y".equals(pageData.getHasBeenApplied())) {
                imgGetCoupon.setImageResource(R.mipmap.red_package_get);
                // Each call installs a new listener over the old one, so only the current state's
                // action fires.
                imgGetCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZhugeSDK.getInstance().track(getApplicationContext(), "新手红包页-一键领取");
                        ApplyNewUserCoupon();
                    }
                });
            } else {
                imgGetCoupon.setImageResource(R.mipmap.icon_use_now);
                imgGetCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZhugeSDK.getInstance().track(getApplicationContext(), "新手红包页-立即使用");
                        startActivity(MyCouponActivity.class);
                    }
                });
            }
    }

    private void showLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    //显示错误页
    private void showError() {
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
    }

    private void dismissError() {
        findViewById(R.id.error_view).setVisibility(View.GONE);
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }

    /**
     * 显示系统提示
     *
     * @param info
     */
    private void showInfo(String info, String... btnTitle) {
        CouponDialog dialogError = CouponDialog.newInstance(info, btnTitle);
        // Confirming the success dialog opens ShareGiftActivity; closing it does nothing.
        dialogError.setAfterReadInfoListener(new CouponDialog.InfoDialogListener() {
            @Override
            public void afterReadInfo() {
                startActivity(ShareGiftActivity.class);
            }

            @Override
            public void onDismiss() {

            }
        });
        dialogError.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissError();
                // Retry hides the error view and repeats the whole initData, re-reading the city
                // code, rebuilding the API object and refetching the list.
                initData();
            }
        });
    }

    public int getRandNum(int min, int max) {
        // Returns a value in the inclusive range min..max. For example, min 3 and max 5 give
        // Math.random() times 3, which lies in [0,3). The cast yields 0, 1 or 2, so the result is
        // 3, 4 or 5.
        int randNum = min + (int) (Math.random() * ((max - min) + 1));
        return randNum;
    }
}
