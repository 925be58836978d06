/*
 * Builds the member-center screen: a header with avatar, name, grade, points and growth value, a
 * wallet balance that can be revealed or masked, a sign-in button, a four-column menu grid, two
 * banners, a floating ad and a product recommendation strip. Each time the fragment resumes while
 * its view exists and it is visible, lazyLoad runs the first-run guide if needed, then sends the
 * floating-ad, user-data and recommendation requests and wires the click handlers. The user-data
 * response is kept in mySXD, which isLogin and most click handlers read; until it arrives,
 * handlers that check mySXD do nothing. fetchUserData and doSign add their requests to
 * mCompositeSubscription, which initData creates and onDestroy clears.
 */
package com.tellazo.personal.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.LoginSmsActivity;
import com.tellazo.personal.activity.MemBerCodeActivity;
import com.tellazo.personal.activity.MyIntegralActivity;
import com.tellazo.personal.activity.SettingsActivity;
import com.tellazo.personal.activity.WalletActivateActivity;
import com.tellazo.personal.activity.WalletMineActivity;
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.activity.superMember.SuperMemberMineActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.api.MilkCardApi;
import com.tellazo.personal.api.ProductHttp;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.MemberSign;
import com.tellazo.personal.model.entity.MilkCard.MilkCardInfo;
import com.tellazo.personal.model.entity.MySXD;
import com.tellazo.personal.model.entity.UserLoginId;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.popup.SignPopup;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.SpStoreUtil;
import com.tellazo.personal.view.GuideView;
import com.tellazo.personal.view.RandomProductLayout;
import com.tellazo.personal.view.ReboundScrollView;
import com.bumptech.glide.Glide;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 随心订-2
 */

public class UserFragmentV3 extends BaseFragment {
    private ImageView imgMemberCode;
    /**
     * Membership badge, whose image follows the stored super-member state; its message queue is
     * also used to order guide steps 3 to 5.
     */
    private ImageView imgCjhy;
    /**
     * Shows the wallet balance: "****" when masked, the currency sign plus the amount after
     * openEye succeeds, or "--" when the user-data request fails.
     */
    private TextView tvBalance;
    private TextView tvPoint;
    private TextView tvGrowns;
    private TextView tvNextGradeGrowns;
    private ImageView imgQiandao;
    private ImageView imgBannerTop;
    private ImageView imgBannerBottom;
    private ImageView imgToAd;
    /**
     * Balance reveal toggle, visible only when the wallet reports an opened card; its click
     * listener is swapped between openEye and closeEye.
     */
    private ImageView mImgEye;
    private TextView mLoadingText;
    private ProgressBar mProgressBar;


    // 用户头像
    private CircleImageView mCircleimgFragmentUserAvatar;
    //  用户名称
    private TextView mTvFragmentUserName;
    //  用户等级
    private TextView mTvFragmentGrade;
    //  用户中心的各项选择
    private RecyclerView mRcvMemberOption;
    private TextView mTvFragmentUserSetting;
    /**
     * Set at the end of onCreateView; lazyLoad checks it so that no request, and no getView()
     * lookup, runs before the layout exists.
     */
    private boolean isPrepared;
    /**
     * Holds the user-data and sign-in subscriptions; a new instance is made on every initData call
     * and it is cleared in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Created in initData and used only by doSign; fetchUserData builds its own UserStoreApi
     * instance.
     */
    private UserStoreApi userApi;
    /**
     * Latest successful user-data result, set only on msgCode "000" in fetchUserData; it stays
     * null until then, and a failed response keeps the previous value.
     */
    private MySXD mySXD;
    /**
     * Steps of the first-run guide, shown in the order 1, 2, 3, 4, 5; clicking a step hides it and
     * shows the next.
     */
    private GuideView guideView1;
    private GuideView guideView2;
    private GuideView guideView4;
    private GuideView guideView3;
    private GuideView guideView5;
    /**
     * Filled by getBottomProduct with recommended products.
     */
    private RandomProductLayout randomProductLayout;

    /**
     * 创建视图
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View userFragmentView = inflater.inflate(R.layout.fragment_home_page_user2, null);
        imgToAd = (ImageView) userFragmentView.findViewById(R.id.img_to_ad);
        this.mImgEye = (ImageView) userFragmentView.findViewById(R.id.img_eye);
        this.tvGrowns = (TextView) userFragmentView.findViewById(R.id.tv_growns);
        this.tvNextGradeGrowns = (TextView) userFragmentView.findViewById(R.id.tv_next_need_growns);
        this.tvPoint = (TextView) userFragmentView.findViewById(R.id.tv_point);
        this.imgQiandao = (ImageView) userFragmentView.findViewById(R.id.img_qiandao);
        this.imgBannerTop = (ImageView) userFragmentView.findViewById(R.id.img_banner_top);
        this.imgBannerBottom = (ImageView) userFragmentView.findViewById(R.id.img_banner_bottom);
        // 宽高比5:1
        int width = DensityUtil.getScreenWidth();
        // Height is width * 150 / 750 with integer truncation, one fifth of the screen width; for
        // a 1080 px wide screen, 1080 * 150 = 162000 and 162000 / 750 = 216 px.
        int height = width * 150 / 750;
        // These casts require the top banner's parent in the layout to be a RelativeLayout and the
        // bottom banner's parent a LinearLayout.
        RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) this.imgBannerTop.getLayoutParams();
        layoutParamsTop.width = width;
        layoutParamsTop.height = height;
        this.imgBannerTop.setLayoutParams(layoutParamsTop);
        LinearLayout.LayoutParams layoutParamsBottom = (LinearLayout.LayoutParams) this.imgBannerBottom.getLayoutParams();
        layoutParamsBottom.width = width;
        layoutParamsBottom.height = height;
        this.imgBannerBottom.setLayoutParams(layoutParamsBottom);

        this.tvBalance = (TextView) userFragmentView.findViewById(R.id.tv_balance);
        mTvFragmentGrade = (TextView) userFragmentView.findViewById(R.id.txtview_member_grade);
        mTvFragmentUserSetting = (TextView) userFragmentView.findViewById(R.id.tv_fragment_user_setting);


        mCircleimgFragmentUserAvatar = (CircleImageView) userFragmentView.findViewById(R.id.circleimg_fragment_user_avatar);
        // Shows the login id when logged in, or a login prompt that opens SMS login on tap.
        mTvFragmentUserName = (TextView) userFragmentView.findViewById(R.id.txtview_fragment_need_login);
        mProgressBar = (ProgressBar) userFragmentView.findViewById(R.id.progressBar);
        mLoadingText = (TextView) userFragmentView.findViewById(R.id.loading_text);
        mRcvMemberOption = (RecyclerView) userFragmentView.findViewById(R.id.rcv_member_option);
        this.imgMemberCode = (ImageView) userFragmentView.findViewById(R.id.img_member_code);
        this.imgCjhy = (ImageView) userFragmentView.findViewById(R.id.img_cjhy);
        // Menu entries are laid out four per row; nested scrolling is switched off so the
        // enclosing scroll view does the scrolling for the grid.
        mRcvMemberOption.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRcvMemberOption.hasFixedSize();
        mRcvMemberOption.setNestedScrollingEnabled(false);

        randomProductLayout = (RandomProductLayout) userFragmentView.findViewById(R.id.random_product_layout);
        // Marks the view as ready; lazyLoad does nothing until this is set.
        isPrepared = true;
        return userFragmentView;
    }

    /**
     * Builds the five-step member guide and only runs while isVisible is true. Step 1 is created
     * and shown only if it does not exist yet, step 2 is rebuilt on every call, and steps 3, 4 and
     * 5 are created later, inside step 2's click handler.
     */
    private void initGuide() {
        if (isVisible) {

            View inflate = View.inflate(getActivity(), R.layout.guide_member1, null);
            // A second call neither rebuilds nor reshows step 1.
            if (guideView1 == null) {
                guideView1 = new GuideView.Builder(getActivity())
                        .setTargetView(R.id.guide_member_1)
                        .setHintView(inflate)
                        .setHintViewDirection(40)
                        .setmForm(2)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // guideView2 is assigned below in the same initGuide call, so it
                                // already exists by the time this click can happen.
                                guideView1.hide();
                                guideView2.show();
                            }


                        })
                        .create();

                guideView1.show();
            }

            View inflate2 = View.inflate(getActivity(), R.layout.guide_member2, null);
            guideView2 = new GuideView.Builder(getActivity())
                    .setTargetView(R.id.guide_member_2)
                    .setHintView(inflate2)
                    .setHintViewDirection(40)
                    .setmForm(2)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guideView2.hide();
                            // Step 3 is built only after step 2 is hidden, by posting to imgCjhy's
                            // message queue; showGuide3 posts once more, so the build runs two
                            // queue turns after the click.
                            imgCjhy.post(new Runnable() {
                                @Override
                                public void run() {
                                    showGuide3();
                                }
                            });
                        }


                        private void showGuide3() {
                            imgCjhy.post(new Runnable() {
                                @Override
                                public void run() {
                                    View inflate = View.inflate(getActivity(), R.layout.guide_member3, null);
                                    // Step 3 targets view_empty_cjhy and is shown at once; steps 4
                                    // and 5 are created right after it but stay hidden until the
                                    // preceding step is clicked.
                                    guideView3 = new GuideView.Builder(getActivity())
                                            .setTargetView(R.id.view_empty_cjhy)
                                            .setHintView(inflate)
                                            .setHintViewDirection(40)
                                            .setmForm(2)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    guideView3.hide();
                                                    guideView4.show();
                                                }
                                            })
                                            .create();
                                    guideView3.show();

                                    View inflate4 = View.inflate(getActivity(), R.layout.guide_member4, null);
                                    guideView4 = new GuideView.Builder(getActivity())
                                            .setTargetView(R.id.rl_member_point)
                                            .setHintView(inflate4)
                                            .setHintViewDirection(40)
                                            .setmForm(2)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Step 4 points at the member-points area and hands
                                                    // over to step 5, which targets the wallet row.
                                                    guideView4.hide();
                                                    guideView5.show();
                                                }
                                            })
                                            .create();


                                    View inflate5 = View.inflate(getActivity(), R.layout.guide_member5, null);
                                    guideView5 = new GuideView.Builder(getActivity())
                                            .setTargetView(R.id.ll_my_wallet)
                                            .setHintView(inflate5)
                                            .setHintViewDirection(40)
                                            .setmForm(2)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Last step: hiding it ends the guide with no
                                                    // further step.
                                                    guideView5.hide();
                                                }
                                            })
                                            .create();
                                }
                            });

                        }
                    })
                    .create();
        }
    }

    /**
     * 加载数据
     */

    @Override
    public void onResume() {
        // Every resume reruns lazyLoad, so the data requests repeat each time the user returns to
        // this screen while it is visible.
        super.onResume();
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed: isPrepared means getView() is non-null for requestFocus and
        // initListener, and the inherited isVisible flag keeps a hidden instance from loading.
        if (isPrepared && isVisible) {
            // The guide runs on the first visible load in which the stored flag is false, and the
            // flag is stored right after, so later loads skip it.
            if (!LocalStoreUtil.isMemberGuideShown()) {
                initGuide();
                LocalStoreUtil.setMemberGuideShown(true);
            }
            // The requests are answered later, so listeners wired here that read mySXD must cope
            // with it still being null.
            initFloat();
            initData();
            requestFocus();
            initListener();

        }
    }

    private void initFloat() {

        // Requests the floating box for this page by the "MYSXDSUSPENSIONBOX" key; the geo-vendor
        // flag is sent as "Y", or as null when not set. Errors and completion are ignored, so a
        // failed request leaves imgToAd as it was.
        addSubscription(GlobalRetrofit.create(HomePageHttp.class).suspensionBox(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, PrefUtil.getString("currentSup", ""), "MYSXDSUSPENSIONBOX", PrefUtil.getString("isVendor", ""), LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
                .compose(RetailAppUtil.<DataResult<List<ItemPages>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<List<ItemPages>>>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final DataResult<List<ItemPages>> listDataResult) {
                        // Only the first item of a non-empty list is used, both for the image and
                        // for the click action with source "home"; a null or empty list hides the
                        // view.
                        if (listDataResult.result != null && listDataResult.result.size() > 0) {
                            imgToAd.setVisibility(View.VISIBLE);
                            // The image is loaded with the application context rather than the
                            // fragment.
                            Glide.with(getActivity().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(listDataResult.result.get(0).getImgUrl())).into(imgToAd);
                            imgToAd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActionClick.click(((BaseActivity) getActivity()), listDataResult.result.get(0), "home");
                                }
                            });
                        } else {
                            imgToAd.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    private void requestFocus() {
        // Posting defers the scroll until the view has handled pending work, so the scroll view
        // returns to its top on each load.
        final ReboundScrollView scrollView = (ReboundScrollView) getView().findViewById(R.id.scrollView);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ReboundScrollView.FOCUS_UP);
            }
        });
    }


    /**
     * 取消所有订阅，防止内存泄漏
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes the pending user-data and sign-in requests while leaving the
        // container usable.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }
    /**
     * 加载用户数据
     */

    private void initData() {
        // 创建订阅者容器
        mCompositeSubscription = new CompositeSubscription();
        // 获取UserStoreApi对象
        userApi = GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class);
        // fetchUserData must run after the container above is created, because it adds its
        // subscription to it; the recommendation request goes through addSubscription instead.
        fetchUserData();

        getBottomProduct();
    }

    private void getBottomProduct() {

        // Sends the guessLike request with the same identity, supplier and geo-vendor parameters
        // as the floating ad; the work runs on the IO scheduler and results are delivered on the
        // main thread, since they touch views.
        addSubscription((GlobalRetrofit.getRetrofitDev()).create(ProductHttp.class).guessLike(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                GlobalConstants.ZONE_CODE, PrefUtil.getString("currentSup", ""), PrefUtil.getString("isVendor", ""), LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<List<ProductList>>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<List<ProductList>> result) {
                        dismissLoadingPopup();
                        // Only msgCode "000" fills the product layout; any other code closes the
                        // loading popup and leaves the previous products. Each product click opens
                        // a "page" action for that product id.
                        if ("000".equals(result.msgCode)) {
                            List<ProductList> products = result.result;
                            randomProductLayout.setProducts(products);
                            randomProductLayout.setOnItemClickListener(new RandomProductLayout.OnItemClickListener() {
                                @Override
                                public void onItemClick(ProductList productInfo) {
                                    ActionClick.click((BaseActivity) getActivity(), "page", productInfo.getProductId(), null, "我的随心订猜你喜欢");
                                }
                            });
                        }

                    }
                }));

    }

    private void initListener() {
        // Opens the member-rules image in the in-app web container through toH5.
        getView().findViewById(R.id.tv_vip_rule).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toH5("http://wx.shop.example/newapp/images/rule.jpg", "会员规则");
            }
        });
        mTvFragmentUserSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickUserSettingFuc();
            }
        });
        // Nothing happens before user data arrives. Logged-out users get the login popup;
        // otherwise isOpenCard "Y" opens the wallet, "N" opens activation with the login id, and
        // any other value, or no wallet object, asks the server through queryWallet.
        getView().findViewById(R.id.ll_my_wallet).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击我的钱包");
                if (mySXD != null) {
                    if (!isLogin()) {
                        DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                    } else {
                        if (mySXD.getWallet() != null && "Y".equals(mySXD.getWallet().getIsOpenCard())) {
                            ((BaseActivity) getActivity()).startActivity(WalletMineActivity.class);
                        } else {
                            if (mySXD.getWallet() != null && "N".equals(mySXD.getWallet().getIsOpenCard())) {
                                ((BaseActivity) getActivity()).startActivityWithStringExtra(WalletActivateActivity.class, mySXD.getUserLoginId());
                            } else {
                                queryWallet();
                            }
                        }
                    }
                }

            }
        });

        // Tapping the name opens SMS login only for a logged-out user; for a logged-in user the
        // tap has no effect.
        mTvFragmentUserName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    startActivity(new Intent(getActivity(), LoginSmsActivity.class));
                }
            }
        });

        imgQiandao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSign();
            }
        });
        this.tvPoint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(MyApplication.app(), "点击我的积分");
                if (!isLogin()) {
                    DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                } else {
                    // 成功登录的用户跳转积分页面即可
                    Intent goToMyPoints = new Intent(getActivity(), MyIntegralActivity.class);
                    startActivity(goToMyPoints);
                }
            }
        });

        // The member-code page receives the whole mySXD object; nothing happens when not logged
        // in.
        this.imgMemberCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    ((BaseActivity) getActivity()).startActivity(MemBerCodeActivity.class, mySXD);
                }
            }
        });
        // Starts in the reveal state; after openEye succeeds the listener is replaced with one
        // that calls closeEye.
        mImgEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEye();
            }
        });
    }

    private void doSign() {
        // Sends a sign-in only when the user data says signing is still possible (vaildSign "Y");
        // otherwise, including before user data arrives, the click does nothing. The request body
        // carries only the current UID.
        if (mySXD != null && "Y".equals(mySXD.getVaildSign())) {
            UserLoginId userLoginId = new UserLoginId();
            userLoginId.setUserLoginId(GlobalHttpConfig.UID);
            mCompositeSubscription.add(userApi.doSign(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, userLoginId)
                    .compose(RetailAppUtil.<DataResult<MemberSign>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<MemberSign>>() {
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
                            // Only timeouts get a toast; other errors are only logged.
                            if (e instanceof SocketTimeoutException) {
                                GeneralUtils.showToast("请求超时，请稍后再试");
                            }
                            LogUtils.e(e);
                        }

                        @Override
                        public void onNext(DataResult<MemberSign> result) {
                            // On "000" the user data is fetched again so setUserInfo redraws the
                            // sign-in icon and counters from fresh data, and the popup shows the
                            // returned sign details; "800" brings up the login popup; any other
                            // code goes to showResultMsg.
                            switch (result.msgCode) {
                                case "000":
                                    fetchUserData();
                                    showSignPopup(result.result);
                                    break;
                                case "800":
                                    DialogPopupHelper.showLoginPopup2(getActivity(), "user");
                                    break;
                                default:
                                    showResultMsg(result);
                            }
                        }
                    }));
        }
    }

    private void showSignPopup(MemberSign result) {
        SignPopup signPop = SignPopup.newInstance(result);
        signPop.show(getFragmentManager(), "");
    }

    /**
     * 点击设置按钮
     */

    private void clickUserSettingFuc() {
        // Does nothing until user data has arrived. The settings screen gets the login state, the
        // business licence when the image block is present, and the employee-certification status.
        if (mySXD != null) {
            ZhugeSDK.getInstance().track(MyApplication.app(), "点击系统设置");
            Intent goToSettings = new Intent(getActivity(), SettingsActivity.class);
            goToSettings.putExtra("isLogin", isLogin());
            if (mySXD.getImgUserBo() != null) {
                goToSettings.putExtra("businessLicenses", mySXD.getImgUserBo().getBusinessLicenses());//营业执照
            }
            if (mySXD != null) {
                goToSettings.putExtra("isEmployeeCertification", mySXD.getIsEmployeeCertification());//员工认证
            }
            startActivity(goToSettings);
        }

    }

    /**
     * 获取账户数据
     */

    private void fetchUserData() {

        // Requests the member summary with the "HOME_NEW_IMG" key and the stored supplier, showing
        // the layout's loading view until completion or error.
        mCompositeSubscription.add(GlobalRetrofit.getRetrofitDev().create(UserStoreApi.class).getNewMySXD(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, "HOME_NEW_IMG", SpStoreUtil.getSupplier())
                .compose(RetailAppUtil.<DataResult<MySXD>>applySchedulers())
                .subscribe(new Subscriber<DataResult<MySXD>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        LogUtils.e(e.getStackTrace().toString());
                    }

                    @Override
                    public void onNext(DataResult<MySXD> mySXDDataResult) {
                        switch (mySXDDataResult.msgCode) {
                            case "000":
                                // setIsSuperMem runs before fillViewWithData, which reads
                                // LocalStoreUtil's super-member state to choose the badge image.
                                mySXD = mySXDDataResult.result;
                                //存储绑定手机号
                                LocalStoreUtil.setBindPhone(mySXD.getBindMobile());
                                LocalStoreUtil.setIsSuperMem(mySXD.getIsSuperMem());
                                //是否是营养师
                                LocalStoreUtil.setDietitianStatus(mySXD.getIsDietitian());
                                fillViewWithData(mySXD);
                                // The member block is revealed only after a successful response.
                                getView().findViewById(R.id.ll_my_member).setVisibility(View.VISIBLE);
                                //营养师跳转地址
                                if (mySXD.getDietitianUrlBo() != null && mySXD.getDietitianUrlBo().getActionUrl() != null) {
                                    LocalStoreUtil.setDietitianUrl(mySXD.getDietitianUrlBo());
                                } else {
                                    LocalStoreUtil.setDietitianUrl(null);
                                }
                                break;
                            default:
                                // Any code other than "000" shows the balance as unavailable,
                                // clears the stored phone and super-member flag, and shows the
                                // server message.
                                tvBalance.setText("--");
                                LocalStoreUtil.setBindPhone(null);
                                LocalStoreUtil.setIsSuperMem(null);
                                GeneralUtils.showToast(MyApplication.app(), mySXDDataResult.msgText);
                        }

                    }
                }));
    }

    private void fillViewWithData(final MySXD mySXD) {
        // Header text comes first, then the membership badge, which appears only when the
        // super-member offer is online; its image is chosen by checking member first, then the
        // limited state, then the default.
        setUserInfo();
        if ("Y".equals(mySXD.getIsSuperMemOnline())) {
            imgCjhy.setVisibility(View.VISIBLE);
            if (LocalStoreUtil.isSuperMem()) {
                imgCjhy.setBackgroundResource(R.mipmap.super_ljqw);
            } else if (LocalStoreUtil.isSuperMemLimit()) {
                imgCjhy.setBackgroundResource(R.mipmap.super_ljxf);
            } else {
                imgCjhy.setBackgroundResource(R.mipmap.super_ljkt);
            }
        } else {
            imgCjhy.setVisibility(View.GONE);
        }

        // The balance eye is offered only to users whose wallet card is open.
        if (mySXD.getWallet() != null && "Y".equals(mySXD.getWallet().getIsOpenCard())) {
            mImgEye.setVisibility(View.VISIBLE);
        } else {
            mImgEye.setVisibility(View.GONE);
        }

        // A user in the limited state goes to the membership page; every other user gets the
        // "superMembuy" function action.
        imgCjhy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocalStoreUtil.isSuperMemLimit()) {
                    getActivity().startActivity(new Intent(getActivity(), SuperMemberMineActivity.class));
                } else {
                    ActionClick.click(((BaseActivity) getActivity()), "function", "superMembuy", null, "我的随心订");
                }
            }
        });
        // The grid and banners are built only when the response has an image block; the adapter is
        // recreated on each data load.
        if (mySXD != null && mySXD.getImgUserBo() != null) {
            // Each cell shows the entry's action text and image, falling back to the default
            // product image while loading or on error.
            CommonAdapter<ItemPages> adapter = new CommonAdapter<ItemPages>(getContext(), R.layout.item_member_option, mySXD.getImgUserBo().getImgUserList()) {
                @Override
                protected void convert(ViewHolder holder, ItemPages itemPages, int position) {
                    TextView textView = holder.getView(R.id.textView);
                    ImageView imageView = holder.getView(R.id.imageView);
                    textView.setText(itemPages.getActionText());
                    Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(itemPages.getImgUrl())).placeholder(R.mipmap.product_default_x).error(R.mipmap.product_default_x).into(imageView);
                }
            };
            mRcvMemberOption.setAdapter(adapter);
            ((CommonAdapter) adapter).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The click reads the entry from the captured mySXD by adapter position, so
                    // the list must not change after the adapter was built.
                    String action = mySXD.getImgUserBo().getImgUserList().get(position).getAction();
                    String actionUrl = mySXD.getImgUserBo().getImgUserList().get(position).getActionUrl();
                    String actionText = mySXD.getImgUserBo().getImgUserList().get(position).getActionText();
                    ActionClick.click(((BaseActivity) getActivity()), action, actionUrl, actionText, "我的随心订会员菜单");
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            try {
                // Banner list index 0 feeds the top banner and index 1 the bottom one; with one
                // banner only the top shows, and with none both are hidden. Any exception in this
                // block is caught and ignored, and the grid set above stays in place.
                if (mySXD.getImgUserBo().getImgUserBannerList() != null && mySXD.getImgUserBo().getImgUserBannerList().size() > 0) {
                    Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(mySXD.getImgUserBo().getImgUserBannerList().get(0).getImgUrl())).into(imgBannerTop);
                    imgBannerTop.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ItemPages pages = mySXD.getImgUserBo().getImgUserBannerList().get(0);
                            clickFuc(pages);
                        }
                    });
                } else {
                    imgBannerTop.setVisibility(View.GONE);
                }


                if (mySXD.getImgUserBo().getImgUserBannerList() != null && mySXD.getImgUserBo().getImgUserBannerList().size() > 1) {
                    Glide.with(getContext().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(mySXD.getImgUserBo().getImgUserBannerList().get(1).getImgUrl())).into(imgBannerBottom);
                    imgBannerBottom.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ItemPages pages = mySXD.getImgUserBo().getImgUserBannerList().get(1);
                            clickFuc(pages);
                        }
                    });
                } else {
                    imgBannerBottom.setVisibility(View.GONE);
                }
            } catch (Exception e) {


            }
        }
    }

    /**
     * Used when the user data does not say whether the wallet card is open. It queries the wallet
     * service with the stored bind phone and UID, then opens the wallet on "000", or activation
     * with the login id on any other code; a loading popup on the host activity covers the
     * request.
     */
    private void queryWallet() {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("mobile", LocalStoreUtil.getBindPhone());
        reqMap.put("userLoginId", GlobalHttpConfig.UID);
        addSubscription((GlobalRetrofit.create(MilkCardApi.class)).queryWalletInfo(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                reqMap)
                .compose(RetailAppUtil.<DataResult<MilkCardInfo>>applySchedulers())
                .subscribe(new Subscriber<DataResult<MilkCardInfo>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        ((BaseActivity) getActivity()).showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        ((BaseActivity) getActivity()).dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) getActivity()).dismissLoadingPopup();
                        LogUtils.e(e);
                        ((BaseActivity) getActivity()).showError(e);
                    }

                    @Override
                    public void onNext(DataResult<MilkCardInfo> result) {
                        switch (result.msgCode) {
                            case "000":
                                ((BaseActivity) getActivity()).startActivity(WalletMineActivity.class);
                                break;
                            default:
                                ((BaseActivity) getActivity()).startActivityWithStringExtra(WalletActivateActivity.class, mySXD.getUserLoginId());
                                break;
                        }
                    }
                }));

    }

    /**
     * Ignores null pages and pages without an action; otherwise forwards action, URL and text with
     * the banner source label.
     */
    private void clickFuc(ItemPages pages) {
        if (pages != null) {
            if (pages.getAction() != null) {
                ActionClick.click(((BaseActivity) getActivity()), pages.getAction(),
                        pages.getActionUrl(), pages.getActionText(), "我的随心订banner");
            }
        }
    }

    /**
     * The logged-in branch fills the header from mySXD; the sign-in image follows vaildSign, where
     * "Y" means a sign-in is still available, the same test doSign uses.
     */
    private void setUserInfo() {
        if (isLogin()) {
            mTvFragmentUserName.setText(mySXD.getUserLoginId());
            mTvFragmentGrade.setText(mySXD.getGrade());
            mTvFragmentGrade.setVisibility(View.VISIBLE);
            tvPoint.setText(mySXD.getValidPoints());
            tvPoint.setTextColor(Color.RED);
            SpannableString spannableString = new SpannableString("成长值" + mySXD.getGrowns());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.Orange));
            // The span starts after the three-character prefix, so only the growth number is
            // coloured; for a growth value of 120 the text has six characters and the span covers
            // indices 3 to 6.
            spannableString.setSpan(colorSpan, 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvGrowns.setText(spannableString);
            if ("Y".equals(mySXD.getVaildSign())) {
                imgQiandao.setImageResource(R.mipmap.qiandao);
            } else {
                imgQiandao.setImageResource(R.mipmap.yiqiandao);
            }
            // Line breaks are removed from the grade note so it shows as one line.
            tvNextGradeGrowns.setText(mySXD.getGradeNote().replace("\n",""));
        } else {
            // Logged-out state: records an analytics event, clears the stored phone and
            // super-member flag, resets the header to placeholders and hides the grade.
            ZhugeSDK.getInstance().track(MyApplication.app(), "进入我的随心订未登录");
            LocalStoreUtil.setBindPhone(null);
            LocalStoreUtil.setIsSuperMem(null);
            mTvFragmentUserName.setText("请登录");
            mTvFragmentGrade.setText("V0");
            tvGrowns.setText("");
            tvPoint.setText("—");
            tvPoint.setTextColor(Color.GRAY);
            tvNextGradeGrowns.setText("");
            mTvFragmentGrade.setVisibility(View.GONE);
            imgQiandao.setImageResource(R.mipmap.qiandao);
        }


    }

    private void toH5(String url, String title) {
        // The web container receives the URL and title as extras; the intent is built from the
        // application context and flagged as a new task.
        Intent webBrowserIntent = new Intent(getContext().getApplicationContext(), WebBrowserContainerActivity.class);
        webBrowserIntent.putExtra("actionUrl", url);
        webBrowserIntent.putExtra("title", title);
        webBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(webBrowserIntent);
    }

    private boolean isLogin() {
        // Logged in means user data has arrived and its login status is "Y"; before the first
        // successful response every check here is false.
        return mySXD != null && "Y".equals(mySXD.getLoginStatus());
    }

    private void dismissLoading() {
        // Toggles the layout's own loading view, used by the user-data and sign-in requests; the
        // fragment view must exist.
        getView().findViewById(R.id.loading).setVisibility(View.GONE);
    }

    private void showLoading() {
        getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    /**
     * Masks the balance and rebinds the eye to openEye, which queries the server again to show the
     * amount.
     */
    private void closeEye() {
        mImgEye.setImageResource(R.mipmap.wallet_eye_close);
        tvBalance.setText("****");
        mImgEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEye();
            }
        });
    }

    private void openEye() {
        // Only for a logged-in user with an open wallet card. Each reveal queries the wallet
        // service; on "000" with a balance, the amount is shown with a currency sign and the eye
        // switches to closeEye. A null balance leaves the masked state, and other codes go to
        // showResultMsg.
        if (isLogin() && mySXD.getWallet() != null && "Y".equals(mySXD.getWallet().getIsOpenCard())) {
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("mobile", LocalStoreUtil.getBindPhone());
            reqMap.put("userLoginId", GlobalHttpConfig.UID);
            addSubscription((GlobalRetrofit.create(MilkCardApi.class)).queryWalletInfo(GlobalHttpConfig.PID,
                    GlobalHttpConfig.UID,
                    GlobalHttpConfig.TID,
                    GlobalHttpConfig.PIN,
                    reqMap)
                    .compose(RetailAppUtil.<DataResult<MilkCardInfo>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<MilkCardInfo>>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            ((BaseActivity) getActivity()).showLoadingPopup();
                        }

                        @Override
                        public void onCompleted() {
                            ((BaseActivity) getActivity()).dismissLoadingPopup();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivity) getActivity()).dismissLoadingPopup();
                            LogUtils.e(e);
                            ((BaseActivity) getActivity()).showError(e);
                        }

                        @Override
                        public void onNext(DataResult<MilkCardInfo> result) {
                            switch (result.msgCode) {
                                case "000":
                                    if (result.result.getBalance() != null) {
                                        tvBalance.setText("¥" + result.result.getBalance());
                                        mImgEye.setImageResource(R.mipmap.wallet_eye_open);
                                        mImgEye.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                closeEye();
                                            }
                                        });
                                    }
                                    break;
                                default:
                                    showResultMsg(result);
                                    break;
                            }
                        }
                    }));
        }
    }


}
