/*
 * Shows the user's account page: avatar, login name, points, coupon count, a bottom banner image
 * and entry rows for addresses, coupons, points, milk cards, invoices, sharing, settings and
 * customer service. Each resume calls lazyLoad, which loads data, scrolls to the top and wires the
 * click handlers once the views are bound and the inherited isVisible flag is set. Two Retrofit
 * requests made through RxJava run on the io scheduler and deliver on the main thread. The
 * user-info result is cached through PrefUtil under "userInfoLite", and the screen is painted from
 * that cache rather than straight from the response. The userInfoLite field, refreshed on every
 * paint, drives isLogin, which gates most click handlers.
 */
package com.tellazo.personal.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.LoginSmsActivity;
import com.tellazo.personal.activity.MyAddressActivity;
import com.tellazo.personal.activity.MyCouponActivity;
import com.tellazo.personal.activity.MyIntegralActivity;
import com.tellazo.personal.activity.QueryMilkCardActivity;
import com.tellazo.personal.activity.SettingsActivity;
import com.tellazo.personal.activity.ShareGiftActivity;
import com.tellazo.personal.activity.UserServiceActivity;
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.BottomImg;
import com.tellazo.personal.model.entity.UserInfoLite;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.view.ReboundScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Relies on BaseFragment for the lazyLoad hook and the isVisible flag. All other state lives in
 * the views bound in onCreateView and the requests held in mCompositeSubscription.
 */
public class UserFragmentV2 extends BaseFragment {

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private TextView mTxtviewFragmentNeedLogin; // 用户名或者请登录
    private TextView mTvFragmentUserSetting;
    /**
     * Created anew by initData on each load and cleared in onDestroy; it stays null until the
     * first load.
     */
    private CompositeSubscription mCompositeSubscription;
    private TextView mTvFragmentUserPoint;
    private TextView mTvFragmentUserCoupon;
    private TextView mTvFragmentUserAddress;
    private TextView mTvFragmentUserMilkCard; // 我的奶卡
    private TextView mTvFragmentUserInvoice;
    private TextView mTvFragmentUserShare;
    private TextView mTvFragmentUserCustomerService;
    private RelativeLayout mRlFragmentUserCoupon;
    private RelativeLayout mRlFragmentUserPoint;
    private ImageView mImgviewFragmentUserAd;
    private CircleImageView mCircleimgFragmentUserAvatar;
    private UserStoreApi userApi;
    private LinearLayout mLlHeader;
    private LinearLayout mLlBody;
    private ReboundScrollView scrollView;
    /**
     * Holds the last value read from PrefUtil in fillViewWithData. It is null when nothing is
     * cached, and that makes isLogin false.
     */
    private UserInfoLite userInfoLite;
    private FrameLayout mLoading;
    private TextView mLoadingText;
    private ProgressBar mProgressBar;
    /**
     * Becomes true once onCreateView has bound every view, so lazyLoad never works with a null
     * view reference.
     */
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View userFragmentView = inflater.inflate(R.layout.fragment_home_page_user_v2, null);
        mLlHeader = (LinearLayout) userFragmentView.findViewById(R.id.ll_header);
        mTvFragmentUserSetting = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_setting);
        mCircleimgFragmentUserAvatar = (CircleImageView) userFragmentView.findViewById(R.id.circleimg_fragment_user_avatar);

        mTxtviewFragmentNeedLogin = (TextView) userFragmentView.findViewById(R.id.txtview_fragment_need_login);

        mRlFragmentUserPoint = (RelativeLayout) userFragmentView.findViewById(R.id.rl_fragment_user_point);
        mTvFragmentUserPoint = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_point);
        mRlFragmentUserCoupon = (RelativeLayout) userFragmentView.findViewById(R.id.rl_fragment_user_coupon);
        mTvFragmentUserCoupon = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_coupon);
        mLlBody = (LinearLayout) userFragmentView.findViewById(R.id.ll_body);
        mTvFragmentUserAddress = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_address);
        mTvFragmentUserMilkCard = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_milk_card);

        mTvFragmentUserInvoice = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_invoice);
        mTvFragmentUserShare = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_share);
        mTvFragmentUserCustomerService = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_customer_service);
        mImgviewFragmentUserAd = (ImageView) userFragmentView.findViewById(R.id.imgview_fragment_user_ad);
        mLoading = (FrameLayout) userFragmentView.findViewById(R.id.loading);
        mProgressBar = (ProgressBar) userFragmentView.findViewById(R.id.progressBar);
        mLoadingText = (TextView) userFragmentView.findViewById(R.id.loading_text);
        scrollView = (ReboundScrollView) userFragmentView.findViewById(R.id.scrollView);
        isPrepared = true;
        return userFragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from LoginSmsActivity or any other screen
        // opened here, so the page fetches user data again each time it comes back.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold: isPrepared keeps this from running before the views are bound, and
        // the inherited isVisible flag must also be set. Otherwise nothing is fetched and no
        // listeners are wired.
        if (isPrepared && isVisible) {
            initData();
            requestFocus();
            initListener();
        }
    }


    private void requestFocus() {
        // Posting delays the scroll until the view's queued layout has run, so fullScroll measures
        // the real content height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // 滚动回顶部
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    // 离开本页时需要取消订阅
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The container is null if lazyLoad never passed its check, because only initData creates
        // it. Clearing it drops pending requests so their callbacks no longer update this
        // fragment's views.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }

    }

    private void initData() {

        // Must exist before fetchUserData runs, because that method adds both request
        // subscriptions to it.
        mCompositeSubscription = new CompositeSubscription();
        // Builds the UserStoreApi proxy from the shared Retrofit instance returned by
        // getRetrofitDev.
        userApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);

        fetchUserData();

    }

    private void initListener() {
        // The address, coupon, points, milk card, invoice and share handlers follow one pattern.
        // When isLogin is false they show the login popup with source "user"; otherwise they open
        // the target screen.
        mTvFragmentUserAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                } else {
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击收货地址");
                    Intent goToAddrModification = new Intent(getActivity(), MyAddressActivity.class);
                    startActivity(goToAddrModification);
                }
            }
        });
        // The coupon tap is tracked before the login check, so taps from logged-out users are
        // counted too. The address tap is tracked only after the login check passes.
        mRlFragmentUserCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击我的优惠券");
                if (!isLogin()) {
                    DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                } else {
                    Intent goToMyCards = new Intent(getActivity(), MyCouponActivity.class);
                    startActivity(goToMyCards);
                }
            }
        });

        mRlFragmentUserPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                } else {
                    Intent goToMyPoints = new Intent(getActivity(), MyIntegralActivity.class);
                    startActivity(goToMyPoints);
                }
            }
        });

        mTvFragmentUserSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击系统设置");
                Intent goToSettings = new Intent(getActivity(), SettingsActivity.class);
                // SettingsActivity receives the login state as a boolean extra named isLogin,
                // evaluated at the moment of the tap.
                goToSettings.putExtra("isLogin", isLogin());
                startActivity(goToSettings);
            }
        });

        mTxtviewFragmentNeedLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap here does nothing once logged in. When logged out it opens SMS login with
                // request code 0, and returning from that screen triggers onResume, which reloads
                // the data.
                if (!isLogin()) {
                    Intent jumpToLogin = new Intent(getActivity(), LoginSmsActivity.class);
                    startActivityForResult(jumpToLogin, 0);
                    // 诸葛通知：进入手机号登录tab
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("来源", "请登录");
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入手机验证登录", jsonObject);
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            }
        });

        mTvFragmentUserCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击客户服务");
                Intent intent = new Intent(getContext(), UserServiceActivity.class);
                startActivity(intent);
            }
        });

        mTvFragmentUserMilkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tracking failure is logged and does not stop the navigation below.
                try {
                    ZhugeSDK.getInstance().track(MyApplication.app(), "点击我的奶卡");
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
                if (!isLogin()) {
                    DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                } else {
                    Intent queryCard = new Intent(getActivity(), QueryMilkCardActivity.class);
                    startActivity(queryCard);
                }
            }
        });

        mTvFragmentUserInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击我的发票");
                if (isLogin()) {
                    // Opens the invoice page in the in-app web container with its toolbar hidden
                    // and the tag "invoice".
                    Intent webBrowserIntent = new Intent(getActivity(), WebBrowserContainerActivity.class);
                    webBrowserIntent.putExtra("actionUrl", "https://wap.shop.example/wxweb/invoiceAppLoginInfo");
                    webBrowserIntent.putExtra("ToolBar", false);
                    webBrowserIntent.putExtra("tag", "invoice");
                    startActivity(webBrowserIntent);
                } else {
                    DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                }
            }
        });

        mTvFragmentUserShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), ShareGiftActivity.class));
                    ZhugeSDK.getInstance().track(getActivity().getApplicationContext(), "点击邀请有礼");
                } else {
                    DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                }
            }
        });

    }

    /**
     * 获得用户基本信息，同时刷新主页的数据
     */
    private void fetchUserData() {

        // The user-info request sends the zone code and the PID, UID, TID and PIN values from
        // GlobalHttpConfig.
        mCompositeSubscription.add(
                userApi.getLiteUserInfo(
                        GlobalConstants.ZONE_CODE,
                        GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<UserInfoLite>>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                fillViewWithData();
                            }

                            @Override
                            public void onCompleted() {
                                // Runs after onNext has updated the cache. On code 000 it repaints
                                // with the new data. On 800 the cache is now null, so
                                // fillViewWithData returns without touching the prompt that
                                // showNeedLogin set.
                                fillViewWithData();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only the loading overlay is hidden. RxJava does not call
                                // onCompleted after onError, so the screen keeps the cached values
                                // painted in onStart.
                                mLoading.setVisibility(View.GONE);
                                LogUtils.e(Log.getStackTraceString(e));
                            }

                            @Override
                            public void onNext(DataResult<UserInfoLite> result) {
                                // Code 000 stores the new user info, and 800 clears it and shows
                                // the logged-out state. Any other code leaves the cache unchanged
                                // and shows a dialog: for example, msgText "busy" with code "500"
                                // becomes "busy", a new line, then "(500)".
                                switch (result.msgCode) {
                                    case "000":
                                        PrefUtil.putObject("userInfoLite", result.result);
                                        break;
                                    case "800":
                                        PrefUtil.putObject("userInfoLite", null);
                                        showNeedLogin();
                                        break;
                                    default:
                                        ShowInfoDialog.newInstance(result.msgText + "\n(" + result.msgCode + ")", "确定").show(getFragmentManager(), "");
                                        break;
                                }
                            }
                        })
        );

        // The banner request is independent of the user-info request, and either may finish first.
        mCompositeSubscription.add(
                userApi.getMySXDBottomImg(
                        GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<DataResult<BottomImg>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(Log.getStackTraceString(e));
                            }

                            @Override
                            public void onNext(DataResult<BottomImg> result) {
                                // Only code 000 loads the banner; other codes and errors leave the
                                // ad view as it was.
                                switch (result.msgCode) {
                                    case "000":
                                        String url = result.result.bottomImage;
                                        // Appends the response's image path to IMG_URL_BASE and
                                        // caches the result on disk in all forms.
                                        Glide.with(MyApplication.app())
                                                .load(GlobalConstants.IMG_URL_BASE + url)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL) // DiskCacheStrategy：ALL,NONE,SOURCE,RESULT
                                                .into(mImgviewFragmentUserAd);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
        );

    }

    private void fillViewWithData() {
        // Reads the cache rather than a response, so the field also becomes null after code 800
        // cleared it, which turns isLogin false.
        userInfoLite = PrefUtil.getObject("userInfoLite", UserInfoLite.class);
        if (userInfoLite != null) {
            // A null avatar leaves the view as it was; a pending or failed load shows index_photo.
            if (userInfoLite.avatar != null) {
                Glide.with(MyApplication.app())
                        .load(GlobalConstants.IMG_URL_BASE + userInfoLite.avatar)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)   //DiskCacheStrategy：ALL,NONE,SOURCE,RESULT
                        .error(R.mipmap.index_photo)
                        .placeholder(R.mipmap.index_photo)
                        .into(mCircleimgFragmentUserAvatar);
            }

            // isLogin needs a cached userLoginId and a non-empty GlobalHttpConfig.UID. Cached data
            // without a UID still fills in points, coupons and the share row, but not the name.
            if (isLogin()) {
                mTxtviewFragmentNeedLogin.setText(userInfoLite.userLoginId);
                // 诸葛关联用户:标识用户
                try {
                    JSONObject object = new JSONObject();
                    // The login id and phone reach the analytics SDK only after passing through
                    // AppLocalUtils.encyptPwd. A null bindPhone is replaced by an empty string
                    // first.
                    object.put("用户名", AppLocalUtils.encyptPwd(userInfoLite.userLoginId));
                    object.put("总积分", userInfoLite.points);
                    ZhugeSDK.getInstance().track(MyApplication.app(), "进入我的随心订已登录", object);
                    if (!TextUtils.isEmpty(userInfoLite.userLoginId)) {
                        JSONObject obj = new JSONObject();
                        obj.put("手机号", AppLocalUtils.encyptPwd(userInfoLite.bindPhone == null ? "" : userInfoLite.bindPhone));
                        obj.put("总积分", userInfoLite.points);
                        // Links later analytics events to the encyptPwd form of the login id, with
                        // phone and points sent as user properties.
                        ZhugeSDK.getInstance().identify(MyApplication.app(), AppLocalUtils.encyptPwd(userInfoLite.userLoginId), obj);
                    }
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }

            }

            mTvFragmentUserPoint.setText(userInfoLite.points);

            String couponsCount;
            // An empty or null promoCodeAmount is shown as 0, because setCouponsCount needs a
            // non-null string to measure.
            if (TextUtils.isEmpty(userInfoLite.promoCodeAmount)) {
                couponsCount = "0";
            } else {
                couponsCount = userInfoLite.promoCodeAmount;
            }
            setCouponsCount(couponsCount);

            // Only the exact value "Y" shows the share row; null or any other value hides it.
            if ("Y".equals(userInfoLite.recommendDisplay)) {
                mTvFragmentUserShare.setVisibility(View.VISIBLE);
            } else {
                mTvFragmentUserShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the count followed by the unit character. For example, "3" becomes "3张": index 0 to 1
     * is bold at full size and index 1 to 2 is at 0.4 size. The last span always covers exactly
     * the one character appended.
     */
    private void setCouponsCount(String couponsCount) {
        SpannableString spannableString = new SpannableString(couponsCount + "张");
        RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(1f);
        RelativeSizeSpan sizeSpan02 = new RelativeSizeSpan(0.4f);
        StyleSpan styleSpan_B = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(sizeSpan01, 0, couponsCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan_B, 0, couponsCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan02, couponsCount.length(), couponsCount.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvFragmentUserCoupon.setText(spannableString);
    }


    /**
     * Resets the header to the logged-out look: prompt text, zero points, zero coupons and a
     * hidden share row. The avatar is left untouched.
     */
    private void showNeedLogin() {
        // 诸葛通知：我的随心订未登录时
        ZhugeSDK.getInstance().track(MyApplication.app(), "进入我的随心订未登录");
        setCouponsCount("0");
        mTxtviewFragmentNeedLogin.setText("请登录 >");
        mTvFragmentUserPoint.setText("0");
        mTvFragmentUserShare.setVisibility(View.GONE);
    }

    private boolean isLogin() {
        // UID is checked as well as the cached user, so an empty UID counts as logged out even
        // when the cache still holds a login id.
        return userInfoLite != null && !TextUtils.isEmpty(userInfoLite.userLoginId) && !TextUtils.isEmpty(GlobalHttpConfig.UID);
    }

}
