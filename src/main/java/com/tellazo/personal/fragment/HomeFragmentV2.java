/*
 * Runs the home screen: a recycler page whose content depends on a city zone code and a supplier
 * id kept in GlobalConstants statics and PrefUtil keys such as "currentSup", "isVendor",
 * "lastCity" and "self". On each throttled visible load, initData either resolves a supplier first
 * or goes straight to freshPageData. A supplier is resolved by city, or by an address the user
 * picks and then looked up by city or by street. freshPageData then skips the network when the
 * stored supplier matches lastSupplier. Around this sit a one-time guide overlay chain, a cart
 * badge, a floating ad, a red-packet flow gated by user identity, and a camera-gated QR scanner
 * whose result comes back through onActivityResult.
 */
package com.tellazo.personal.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.ChooseMyCityActivity;
import com.tellazo.personal.activity.GetNewRedPacketV2Activity;
import com.tellazo.personal.activity.LoginSmsActivity;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.activity.ScannerActivity;
import com.tellazo.personal.activity.SearchActivity;
import com.tellazo.personal.activity.ShareGiftActivity;
import com.tellazo.personal.activity.ShopCartActivity;
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.adapter.HomeAdapter;
import com.tellazo.personal.api.CouponApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.Address.AddressSelectedInfo;
import com.tellazo.personal.model.entity.AddressSelectorInfo;
import com.tellazo.personal.model.entity.CityZoneCode;
import com.tellazo.personal.model.entity.Identify;
import com.tellazo.personal.model.entity.ProvinceAndCity;
import com.tellazo.personal.model.entity.home.HomeContent;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.popup.AddressSelectPopup;
import com.tellazo.personal.popup.ChooseCityPopup;
import com.tellazo.personal.popup.DialogPopup;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.popup.SimpleImgPopup;
import com.tellazo.personal.retail.netUtils.RetailRetrofit;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.retail.view.MyTitleLayout;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LocalStoreUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.NetUtils;
import com.tellazo.personal.utils.OnClickListener;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.view.AppSettingsDialog;
import com.tellazo.personal.view.GuideView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the PermissionsDispatcher library supply HomeFragmentV2PermissionsDispatcher, which
 * requestPermission and onRequestPermissionsResult call so that toScanner only runs once CAMERA is
 * granted.
 */
@RuntimePermissions
public class HomeFragmentV2 extends BaseFragment {

    /**
     * Six guide overlay steps. guideView1 is built in showKnownTipView and the rest in initGuide2.
     * Each step's click hides itself and shows the next one, so every later step must already
     * exist before its predecessor is tapped.
     */
    private GuideView guideView1;
    private GuideView guideView2;
    private GuideView guideView3;
    private GuideView guideView4;
    private GuideView guideView5;
    private GuideView guideView6;

    /**
     * Last page content received with code "000" in freshPageData; it is also handed to the
     * adapter there, and its navigation colours drive the title gradient.
     */
    private HomeContent homeContent;
    private View homePage;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private ImageView imageToTop;
    private ImageView imgToAd;
    private LinearLayout search;
    private TextView tvSelectCity;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built on first use by getLocationClient and reused afterwards.
     */
    private AMapLocationClient mAMapLocationClient;
    private MyTitleLayout myTitleLayout;
    private ImageView btnToShopCart;
    /**
     * Set true once onCreateView has bound the views. lazyLoad returns early until then, because
     * it touches recyclerView, imgToAd and the other views.
     */
    private boolean isPrepared;
    /**
     * Supplier id of the last page load that completed. freshPageData compares the stored
     * "currentSup" with it to skip reloading. Swipe refresh and the error retry set it to null to
     * force a new request.
     */
    private String lastSupplier;

    /**
     * Keeps the city-changed dialog to at most one showing per fragment instance.
     */
    private boolean isFirstLocation = true;

    /**
     * Reused across calls to showAddressSelectorPopup so only one instance is ever added.
     */
    private AddressSelectPopup addressSelectorPopup;
    /**
     * Time in milliseconds of the last full load in lazyLoad. It starts at 0, so the first visible
     * load always passes the 2000 ms gap check.
     */
    long lastLoadTime;

    /**
     * Created lazily on the first setNum call and bound to the cart button.
     */
    Badge qBadgeView;
    /**
     * Created lazily in initData. lazyLoad's later calls, toRedpackage and getZhugeIdentify all
     * use it, which works because lazyLoad runs initData before them on the first full load.
     */
    private HomePageHttp homePageHttp;

    /**
     * Identity cached by getZhugeIdentify. It is reset to null at the start of each such request,
     * so toRedpackage fetches its own copy while it is unknown.
     */
    private Identify identify;
    /**
     * Built from the first successful getPageActivity response and reused for later ones.
     */
    private SimpleImgPopup simpleImgPopup;

    /**
     * Builds one client on the application context on first call and returns that same instance
     * afterwards. It is configured for a single, low-power fix that includes address data and uses
     * active Wi-Fi scanning.
     */
    public AMapLocationClient getLocationClient() {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(MyApplication.app());
            AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mapLocationClientOption.setOnceLocation(true);
            mapLocationClientOption.setOnceLocationLatest(true);
            mapLocationClientOption.setNeedAddress(true);
            //开启wifi主动扫描
            mapLocationClientOption.setWifiActiveScan(true);
            mAMapLocationClient.setLocationOption(mapLocationClientOption);
        }
        return mAMapLocationClient;
    }

    /**
     * Binds the views and the adapter, starts a location fix, may offer a city switch, shows the
     * activity popup for logged-in users, and shows the guide once. Page data itself is loaded
     * later, by lazyLoad on resume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflated without a parent, so the layout_* attributes of the root are not resolved
        // against the container; the fragment manager attaches the returned view.
        homePage = inflater.inflate(R.layout.fragment_home_page_home_v2, null);
        myTitleLayout = (MyTitleLayout) homePage.findViewById(R.id.my_title_layout);
        tvSelectCity = (TextView) homePage.findViewById(R.id.txtview_home_show_or_select_city);
        search = (LinearLayout) homePage.findViewById(R.id.ll_search);
        btnToShopCart = (ImageView) homePage.findViewById(R.id.search_shopping_cart);
        recyclerView = (RecyclerView) homePage.findViewById(R.id.fragment_home_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout = (SwipeRefreshLayout) homePage.findViewById(R.id.swipeRefreshLayout_home_page);
        imageToTop = (ImageView) homePage.findViewById(R.id.img_to_top);
        imgToAd = (ImageView) homePage.findViewById(R.id.img_to_ad);

        // Marked prepared before the adapter is set up so a following lazyLoad can proceed once
        // the fragment is visible.
        isPrepared = true;
        // Casts the host to MainActivity, so this fragment only works inside that activity; any
        // other host throws ClassCastException here.
        homeAdapter = new HomeAdapter((MainActivity) getActivity(), homeContent);
        homeAdapter.setCustomFunctionListener(new HomeAdapter.CustomFunctionListener() {
            @Override
            public void onFunctionEx(String FunctionName) {
                // Routes adapter function names: "fxyl" goes to the share-gift flow and "xshb" to
                // the red-packet flow. Any other name is ignored.
                if ("fxyl".equals(FunctionName)) {
                    toShareGift();
                } else if ("xshb".equals(FunctionName)) {
                    toRedpackage();
                }
            }
        });
        recyclerView.setAdapter(homeAdapter);
        // The location fix from this call arrives asynchronously, so the decideCity call right
        // after it compares against whatever GlobalConstants.locationCity already holds.
        getLocationClient().startLocation();
        decideCity();
        // Only logged-in users get the page-activity popup; the logged-out branch does nothing.
        NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
            @Override
            public void onLogin() {
                getPageActivity();
            }

            @Override
            public void onLoginOut() {

            }
        });
        // Shows the stored city name straight away, before any network load.
        tvSelectCity.setText(GlobalConstants.CURR_ZONE_CN_NAME);
        // The shown flag is saved right after the guide is scheduled, so leaving midway through
        // the guide still keeps it from appearing again.
        if (!LocalStoreUtil.isHomeGuideShown()) {
            showKnownTipView();
            LocalStoreUtil.setHomeGuideShown(true);
        }
        return homePage;
    }

    /**
     * Requests the "HOME_NHJTC" activity item for the current zone and stored supplier. On "000"
     * it shows an image popup; tapping the popup runs the item's action through ActionClick and
     * closes it. Errors and other codes are silently ignored.
     */
    private void getPageActivity() {
        GlobalRetrofit.create(HomePageHttp.class)
                .getPageActivity(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, PrefUtil.getString(
                                "currentSup", ""), "HOME_NHJTC")
                .compose(RetailAppUtil.<DataResult<ItemPages>>applySchedulers())
                .subscribe(new Subscriber<DataResult<ItemPages>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final DataResult<ItemPages> result) {
                        switch (result.msgCode) {
                            case "000":
                                // The popup and its click handler are made only once. The handler
                                // captures the first result, so later successful responses show
                                // the same image and run the same action.
                                if (simpleImgPopup == null && result != null) {
                                    simpleImgPopup = SimpleImgPopup.newInstance(AppLocalUtils
                                            .getFullImgUrl(result.result.getImgUrl()));
                                    simpleImgPopup.setOnclickListener(new SimpleImgPopup
                                            .OnclickListener() {
                                        @Override
                                        public void onClick() {
                                            ActionClick.click((BaseActivity) getActivity(),
                                                    result.result, "首页弹窗");
                                            simpleImgPopup.dismiss();
                                        }
                                    });
                                }
                                // Runs on every "000" response, whether the popup was just built
                                // or reused.
                                simpleImgPopup.show(getFragmentManager(), null);
                                break;
                        }
                    }
                });
    }

    /**
     * Shows the loading overlay while checking login. Both outcomes hide it again, then either
     * open ShareGiftActivity or show the login popup.
     */
    private void toShareGift() {
        showLoading();
        NetUtils.checkLogin2(new NetUtils.LoginStatusListener() {
            @Override
            public void onLogin() {
                dismissLoading();
                startActivity(new Intent(getActivity(), ShareGiftActivity.class));
            }

            @Override
            public void onLoginOut() {
                dismissLoading();
                DialogPopupHelper.showLoginPopup(getActivity());
            }
        });
    }

    /**
     * Loads the provinces and cities where the new-user coupon applies. A non-empty list opens the
     * shared city chooser preselected on the current zone, and the chosen code is passed as
     * "Extra" to GetNewRedPacketV2Activity. A null or empty list goes straight there with the
     * current zone code. Other codes toast the server's msgText. The subscription is tracked in
     * mCompositeSubscription.
     */
    private void getNewUserCouponCity() {
        CouponApi api = RetailRetrofit.getRetrofit2().create(CouponApi.class);
        mCompositeSubscription.add(api.getNewUserCouponCity(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.<DataResult<List<ProvinceAndCity>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<List<ProvinceAndCity>>>() {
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
                        GeneralUtils.showToast("获取活动城市列表失败，请稍后再试");
                        dismissLoading();
                    }

                    @Override
                    public void onNext(DataResult<List<ProvinceAndCity>> result) {
                        // Hidden here as well as in onCompleted and onError; repeated calls only
                        // set the overlay to GONE again.
                        dismissLoading();
                        List<ProvinceAndCity> datas;
                        switch (result.msgCode) {
                            case "000":
                                datas = result.result;
                                if (datas != null && datas.size() != 0) {
                                    // The chooser is a shared instance, so its city code, data and
                                    // listener are overwritten on each call. The isAdded check
                                    // keeps an already-showing instance from being shown again,
                                    // which would throw IllegalStateException.
                                    ChooseCityPopup chooseCityPopup = ChooseCityPopup.getSingleInstance();
                                    chooseCityPopup.setCityCode(GlobalConstants.ZONE_CODE);
                                    chooseCityPopup.setDatas(datas);
                                    chooseCityPopup.setOnCitySelectListener(new ChooseCityPopup.CitySelectListener() {
                                        @Override
                                        public void onCitySelected(String cityCode) {
                                            Intent intent = new Intent(getActivity(), GetNewRedPacketV2Activity.class);
                                            intent.putExtra("Extra", cityCode);
                                            startActivity(intent);
                                        }
                                    });
                                    if (!chooseCityPopup.isAdded()) {
                                        chooseCityPopup.show(getFragmentManager(), "");
                                    }
                                } else {
                                    // Example: a "000" response whose result is null or has size 0
                                    // lands here and opens the red-packet screen for
                                    // GlobalConstants.ZONE_CODE without asking.
                                    Intent intent = new Intent(getActivity(), GetNewRedPacketV2Activity.class);
                                    intent.putExtra("Extra", GlobalConstants.ZONE_CODE);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                GeneralUtils.showToast(result.msgText);
                        }
                    }
                }));
    }

    /**
     * Runs only when the host activity was started with the extra from="ad". The dialog appears
     * when a located city is known and its name does not contain the last chosen city name; when
     * no name was saved, the current zone name is used instead. Example: located "Suzhou City"
     * with lastCity "Suzhou" shows nothing, while located "Wuxi City" with lastCity "Suzhou" shows
     * the dialog once.
     */
    private void decideCity() {
        if ("ad".equals(getActivity().getIntent().getStringExtra("from"))) {
            LogUtils.i("locationCity" + GlobalConstants.locationCity);
            LogUtils.i("LASTCITY" + PrefUtil.getString("lastCity", GlobalConstants.CURR_ZONE_CN_NAME));
            if (GlobalConstants.locationCity != null && !GlobalConstants.locationCity.contains(PrefUtil.getString("lastCity", GlobalConstants.CURR_ZONE_CN_NAME)) && isFirstLocation) {
                showCityChangedDialog();
                isFirstLocation = false;
            }
        }
    }

    /**
     * The switch button adopts the located city. It saves it as lastCity and the current name,
     * clears the saved address, supplier and geo-vendor flag, maps the name to a zone code, then
     * reloads. freshCityCode must come after CURR_ZONE_CN_NAME is updated, because it looks the
     * code up by that name. The cancel button restores the label from the saved lastCity.
     */
    private void showCityChangedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("当前定位城市为【" + GlobalConstants.locationCity + "】\n是否切换");
        builder.setTitle("提示");
        builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                PrefUtil.setString("lastCity", GlobalConstants.locationCity);
                tvSelectCity.setText(GlobalConstants.locationCity);
                GlobalConstants.CURR_ZONE_CN_NAME = GlobalConstants.locationCity;
                PrefUtil.setString("lastCity", GlobalConstants.locationCity);
                // Clearing "currentSup" makes the following initData resolve a supplier for the
                // new city, unless the geo-vendor flag still reads true. freshPageData then
                // reloads only if the new supplier differs from lastSupplier.
                PrefUtil.putObject("currentAddress", null);
                PrefUtil.setString("currentSup", null);
                LocalStoreUtil.setIsGeoVendor(null);
                freshCityCode();
                initData();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Falls back to the current name when no lastCity is saved, so the label never
                // goes blank from a missing preference.
                GlobalConstants.CURR_ZONE_CN_NAME = PrefUtil.getString("lastCity", GlobalConstants
                        .CURR_ZONE_CN_NAME);
                tvSelectCity.setText(GlobalConstants.CURR_ZONE_CN_NAME);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Every resume goes through lazyLoad, which decides from isPrepared, visibility and the 2000
     * ms throttle whether anything loads.
     */
    @Override
    public void onResume() {
        LogUtils.i(HomeFragmentV2.class.getSimpleName() + "onResume");
        super.onResume();
        this.lazyLoad();
    }

    /**
     * Hiding the fragment pauses any playing video, just as onPause does.
     */
    @Override
    protected void onInvisible() {
        pausePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * Pauses the adapter's player and then the top banner's player. The catch turns a null banner,
     * or a null player in it, into a no-op, so the first pause still happens when the banner is
     * absent.
     */
    private void pausePlayer() {
        if (homeAdapter != null) {
            if (homeAdapter.getmAliyunVodPlayerView() != null) {
                homeAdapter.getmAliyunVodPlayerView().pause();
            }
            try {
                homeAdapter.getTopBanner().getmAliyunVodPlayerView().pause();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Creates and styles the badge on first use. The later setBadgeTextSize(8, true) call is
     * applied after the first one, so it is the size left in effect. Null or "0" hides the badge;
     * any other text is simply set.
     */
    public void setNum(String size) {
        if (qBadgeView == null) {
            qBadgeView = new QBadgeView(getContext()).bindTarget(btnToShopCart).setBadgeTextSize(DensityUtil.dp2px(8), false);
            qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            qBadgeView.setGravityOffset(0, -2, true);
            qBadgeView.setBadgeTextSize(8, true);
            qBadgeView.setShowShadow(false);
        }
        qBadgeView.setBadgeText(size);
        if (size == null || size.equals("0")) {
            qBadgeView.hide(false);
        }
    }

    /**
     * Does nothing until the views are bound and the fragment is visible. The full load (page
     * data, listeners, identity, cart count) is throttled to one run per 2000 ms, but the
     * floating-ad request below runs on every call that gets past the first check.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            LogUtils.i("homeWillLoad");
            long nowTime = System.currentTimeMillis();
            // Example: loads at 10000 ms; a resume at 11500 ms gives a gap of 1500, so the full
            // load is skipped; a resume at 12500 ms gives 2500 and reloads.
            if (nowTime - lastLoadTime > 2000) {
                LogUtils.i("homePageIsLoading");
                initData();
                initListener();
                getZhugeIdentify();
                NetUtils.getCartSize((BaseActivity) getActivity(), new NetUtils.CartSizeGotListener() {
                    @Override
                    public void onCartSizeGot(String size) {
                        GlobalConstants.shopNum = size;
                        // Counts longer than two characters collapse to "9+". For example, "100"
                        // shows as "9+" while "12" shows as is; the raw size is still cached in
                        // GlobalConstants.shopNum.
                        if (size != null && size.length() > 2) {
                            setNum("9+");
                        } else {
                            setNum(size);
                        }
                    }

                    @Override
                    public void onStart() {
                        setNum(GlobalConstants.shopNum);
                    }
                });
                lastLoadTime = nowTime;
            }
            // Fetches "HOMESUSPENSIONBOX" items for the current zone, supplier and vendor flags,
            // sending "Y" or null for the geo-vendor flag. Only the first item is used: it sets
            // the floating ad's image and click action. A null or empty list hides the ad.
            addSubscription(homePageHttp.suspensionBox(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE, PrefUtil.getString("currentSup", ""), "HOMESUSPENSIONBOX", PrefUtil.getString("isVendor", ""), LocalStoreUtil.getIsGeoVendor() ? "Y" : null).compose(RetailAppUtil.<DataResult<List<ItemPages>>>applySchedulers()).subscribe(new Subscriber<DataResult<List<ItemPages>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(final DataResult<List<ItemPages>> listDataResult) {
                    if (listDataResult.result != null && listDataResult.result.size() > 0) {
                        imgToAd.setVisibility(View.VISIBLE);
                        Glide.with(getActivity().getApplicationContext()).load(AppLocalUtils.getFullImgUrl(listDataResult.result.get(0).getImgUrl())).into(imgToAd);
                        imgToAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click acts on the same first item whose image was loaded,
                                // tagged with the source "home".
                                ActionClick.click((BaseActivity) getActivity(), listDataResult.result.get(0), "home");
                            }
                        });
                    } else {
                        imgToAd.setVisibility(View.GONE);
                    }
                }
            }));
        }
    }

    /**
     * Wires the back-to-top button, scanner, city chooser, swipe refresh, cart, search, and a
     * second scroll listener that pauses video. It needs getView() to be non-null, which holds
     * because lazyLoad only runs after onCreateView.
     */
    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    // Example: with the first visible item at index 3 the back-to-top button
                    // shows; at index 2 or lower it hides.
                    if (firstItemPosition > 2) {
                        imageToTop.setVisibility(View.VISIBLE);
                    } else {
                        imageToTop.setVisibility(View.GONE);
                    }
                }
            }
        });

        imageToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);
            }
        });
        // Records the tap for analytics, then opens the scanner through the permission check
        // rather than directly.
        getView().findViewById(R.id.imgBtn_scanner).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeSDK.getInstance().track(getContext().getApplicationContext(), "点击扫描二维码");
                requestPermission();
            }
        });
        tvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city chooser; the new city is picked up on the next resume through
                // lazyLoad.
                Intent goLocationFail = new Intent(getActivity(), ChooseMyCityActivity.class);
                startActivity(goLocationFail);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing lastSupplier makes freshPageData send the request even when the
                // supplier has not changed.
                lastSupplier = null;
                initData();
            }
        });

        btnToShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while building or sending the tracking event is logged and does not
                // stop the cart from opening.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("入口", "首页");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "进入购物车", jsonObject);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                Intent goShopCart = new Intent(MyApplication.app(), ShopCartActivity.class);
                startActivity(goShopCart);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToSearch = new Intent(getActivity(), SearchActivity.class);
                startActivity(goToSearch);
                // Search opens first, so a tracking failure here cannot block navigation.
                try {
                    JSONObject o = new JSONObject();
                    o.put("来源", "首页");
                    ZhugeSDK.getInstance().track(MyApplication.app(), "触发搜索", o);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });

        // Any scroll while a LinearLayoutManager is in use pauses the video players, so a clip
        // cannot keep playing once scrolled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    pausePlayer();
                }
            }
        });
    }

    /**
     * Building is deferred with post so the target view is attached when GuideView looks it up.
     * Tapping this first step hides it and builds and starts the rest of the chain in initGuide2.
     */
    public void showKnownTipView() {
        tvSelectCity.post(new Runnable() {
            @Override
            public void run() {
                View inflate = View.inflate(getActivity(), R.layout.guide_home1, null);
                guideView1 = new GuideView.Builder(getActivity())
                        .setTargetView(tvSelectCity.getId())
                        .setHintView(inflate)
                        .setHintViewDirection(40)
                        .setmForm(2)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                guideView1.hide();
                                initGuide2();
                            }
                        }).create();
                guideView1.show();
            }
        });
    }

    /**
     * Builds steps two to six against views in the host activity: the optional img_view_bg and the
     * bottom-bar product, find, order and user buttons. It creates all of them before showing any,
     * so each click handler's next step already exists. The chain starts at step two when
     * img_view_bg exists, otherwise at step three, and step six only hides itself.
     */
    private void initGuide2() {
        View inflate = null;
        View inflate1 = null;
        View inflate2 = null;
        View inflate3 = null;
        View inflate4 = null;
        // guideView2 is built only when its target exists; the same check before the first show
        // keeps a null guideView2 from ever being shown.
        if (getActivity().findViewById(R.id.img_view_bg) != null) {
            inflate1 = View.inflate(getActivity(), R.layout.guide_home2, null);
            guideView2 = new GuideView.Builder(getActivity())
                    .setTargetView(R.id.img_view_bg)
                    .setHintView(inflate1)
                    .setHintViewDirection(30)
                    .setmForm(2)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guideView2.hide();
                            guideView3.show();
                        }
                    })
                    .create();
        }
        inflate2 = View.inflate(getActivity(), R.layout.guide_home3, null);
        guideView3 = new GuideView.Builder(getActivity())
                .setTargetView(R.id.radio_home_bottom_bar_product)
                .setHintView(inflate2)
                .setHintViewDirection(30)
                .setmForm(2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView3.hide();
                        guideView4.show();
                    }
                })
                .create();
        inflate3 = View.inflate(getActivity(), R.layout.guide_home4, null);
        guideView4 = new GuideView.Builder(getActivity())
                .setTargetView(R.id.radio_home_bottom_bar_find)
                .setHintView(inflate3)
                .setHintViewDirection(30)
                .setmForm(2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView4.hide();
                        guideView5.show();
                    }
                })
                .create();
        inflate4 = View.inflate(getActivity(), R.layout.guide_home5, null);
        guideView5 = new GuideView.Builder(getActivity())
                .setTargetView(R.id.radio_home_bottom_bar_order)
                .setHintView(inflate4)
                .setHintViewDirection(30)
                .setmForm(2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView5.hide();
                        guideView6.show();
                    }
                })
                .create();
        inflate = View.inflate(getActivity(), R.layout.guide_home6, null);
        guideView6 = new GuideView.Builder(getActivity())
                .setTargetView(R.id.radio_home_bottom_bar_user)
                .setHintView(inflate)
                .setHintViewDirection(30)
                .setmForm(2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView6.hide();
                    }
                })
                .create();
        if (getActivity().findViewById(R.id.img_view_bg) != null) {
            guideView2.show();
        } else {
            guideView3.show();
        }
    }

    /**
     * Creates the HTTP service on first call. Example: with "currentSup" empty and the geo-vendor
     * flag false, it resolves a supplier by city first; with either a supplier or the flag set, it
     * goes straight to freshPageData, which may then send an empty supplier.
     */
    private void initData() {
        if (homePageHttp == null) {
            homePageHttp = GlobalRetrofit.getRetrofitDev().create(HomePageHttp.class);
        }
        String supplier = PrefUtil.getString("currentSup", "");
        if (TextUtils.isEmpty(supplier) && !LocalStoreUtil.getIsGeoVendor()) {
            getCitySuplier();
        } else {
            freshPageData();
        }
    }

    /**
     * Looks up the supplier for the current zone and stores "currentSup" and "isVendor". If no
     * supplier comes back and the "self" preference is explicitly false, the user must pick an
     * address; otherwise the page loads. Because "self" defaults to true, an unsaved preference
     * takes the page-load path. Non-"000" codes and errors only hide the loading popup.
     */
    private void getCitySuplier() {
        addSubscription(homePageHttp.getCitySupplierCourier(GlobalHttpConfig.PID, GlobalHttpConfig.UID
                , GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataResult<Map<String, String>>>() {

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
                    }

                    @Override
                    public void onNext(DataResult<Map<String, String>> result) {
                        dismissLoadingPopup();
                        switch (result.msgCode) {
                            case "000":
                                Map<String, String> suplier = result.result;
                                PrefUtil.setString("currentSup", suplier.get("supplierPartyId"));
                                PrefUtil.setString("isVendor", suplier.get("isVendor"));
                                if (TextUtils.isEmpty(suplier.get("supplierPartyId")) && !PrefUtil.getBoolean("self", true)) {
                                    showAddressSelectorPopup();
                                } else {
                                    freshPageData();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    /**
     * Reuses one popup. Arguments are set only while it is not added, because setArguments on an
     * added fragment throws IllegalStateException. The county and street entries start as fixed
     * labels. The selection listener is replaced on every call, after show, and builds an AddrInfo
     * whose id fields copy the codes.
     */
    private void showAddressSelectorPopup() {
        if (addressSelectorPopup == null) {
            addressSelectorPopup = new AddressSelectPopup();
        }
        Bundle data = new Bundle();
        data.putString("geoId", GlobalConstants.ZONE_CODE);
        data.putInt("from", 4);
        data.putString("currCity", GlobalConstants.CURR_ZONE_CN_NAME);
        data.putString("currCounty", "区");
        data.putString("currStreet", "街道");
        data.putString("cityCode", GlobalConstants.ZONE_CODE);
        if (!addressSelectorPopup.isAdded()) {
            addressSelectorPopup.setArguments(data);
            addressSelectorPopup.show(getFragmentManager(), "addressSelectorPopup");
        }
        addressSelectorPopup.setAddressSelectListener(new AddressSelectPopup.AddressSelectListener() {
            @Override
            public void OnAddressSelected(AddressSelectedInfo addressSelectorInfo, List<AddressSelectorInfo> streets) {
                //组装所选地址
                AddrInfo addrInfo = new AddrInfo();
                addrInfo.city = addressSelectorInfo.getCity();
                addrInfo.cityCode = addressSelectorInfo.getCityCode();
                addrInfo.cityId = addressSelectorInfo.getCityCode();
                addrInfo.county = addressSelectorInfo.getCounty();
                addrInfo.countyCode = addressSelectorInfo.getCountyCode();
                addrInfo.countyId = addressSelectorInfo.getCountyCode();
                addrInfo.street = addressSelectorInfo.getStreet();
                addrInfo.streetCode = addressSelectorInfo.getStreetCode();
                addrInfo.streetId = addressSelectorInfo.getStreetCode();
                addrInfo.isGeoVendor = addressSelectorInfo.getIsGeoVendor();
                // A street code of "noSelected" means no street was chosen, so the supplier is
                // looked up by city code; otherwise it is looked up by street id.
                if ("noSelected".equals(addrInfo.streetCode)) {
                    getCityCodeSupplier(addrInfo);
                } else {
                    getStreetSupplier(addrInfo);
                }
            }
        });
    }

    /**
     * Stores the city's supplier and vendor flag, clears the geo-vendor flag and reloads the page.
     * Unlike the street path, the chosen address is not saved here. Errors log and show the retry
     * overlay; other codes go to showResultMsg.
     */
    private void getCityCodeSupplier(final AddrInfo addrInfo) {
        addSubscription(homePageHttp.getCityCodeSupplier(GlobalHttpConfig.PID, GlobalHttpConfig.UID
                , GlobalHttpConfig.TID, GlobalHttpConfig.PIN, addrInfo.cityCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult<Map<String, String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        showError();
                    }

                    @Override
                    public void onNext(DataResult<Map<String, String>> result) {
                        switch (result.msgCode) {
                            case "000":
                                Map<String, String> suplier = result.result;
                                PrefUtil.setString("currentSup", suplier.get("supplierPartyId"));
                                PrefUtil.setString("isVendor", suplier.get("isVendor"));
                                LocalStoreUtil.setIsGeoVendor(null);
                                freshPageData();
                                break;
                            default:
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    /**
     * Here the result is the supplier id itself. On "000" it saves the id, the whole chosen
     * address and the geo-vendor flag from the selection, then reloads. Errors are only logged and
     * other codes are ignored.
     */
    private void getStreetSupplier(final AddrInfo addrInfo) {
        addSubscription(homePageHttp.getStreetSupplier(GlobalHttpConfig.PID, GlobalHttpConfig.UID
                , GlobalHttpConfig.TID, GlobalHttpConfig.PIN, addrInfo.streetId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        switch (result.msgCode) {
                            case "000":
                                PrefUtil.setString("currentSup", result.result);
                                PrefUtil.putObject("currentAddress", addrInfo);
                                LocalStoreUtil.setIsGeoVendor(addrInfo.isGeoVendor);
                                freshPageData();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    private void freshPageData() {
        // Example: lastSupplier "S1" and stored "S1" only refreshes the city label. After a swipe
        // refresh sets lastSupplier to null, "S1".equals(null) is false and the request is sent.
        // On the very first load an empty stored supplier also differs from null.
        if (PrefUtil.getString("currentSup", "").equals(lastSupplier)) {
            tvSelectCity.setText(GlobalConstants.CURR_ZONE_CN_NAME);
        } else {
            addSubscription(homePageHttp.getHome(GlobalHttpConfig.PID, GlobalHttpConfig.UID
                    , GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE
                    , PrefUtil.getString("currentSup", ""), "HOME_NEW_IMG_TWO", "APP",
                    PrefUtil.getString("isVendor", ""), LocalStoreUtil.getIsGeoVendor() ? "Y" : null)
                    .compose(RetailAppUtil.<DataResult<HomeContent>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<HomeContent>>() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        // lastSupplier is recorded only here, after the stream ends without error,
                        // so a failed load leaves it unchanged and the next call retries.
                        @Override
                        public void onCompleted() {
                            inflatePage();
                            dismissLoading();
                            dismissError();
                            lastSupplier = PrefUtil.getString("currentSup", "");
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            showError();
                            ((BaseActivity) getActivity()).showError(e);
                        }

                        @Override
                        public void onNext(DataResult<HomeContent> result) {
                            switch (result.msgCode) {
                                case "000":
                                    if (result.result != null) {
                                        homeContent = result.result;
                                        homeAdapter.setData(result.result);
                                        // Turns the server's navigation colour strings into the
                                        // title gradient; see getColorArray for the fallback.
                                        myTitleLayout.setGradient(getColorArray(homeContent.getNavigationColor()));
                                    }
                                    break;
                                default:
                                    GeneralUtils.showToast(result.msgText + "\n(" + result.msgCode + ")");
                            }
                        }
                    }));
        }
    }

    /**
     * Only resets the city label; the content itself was already handed to the adapter in onNext.
     */
    private void inflatePage() {
        tvSelectCity.setText(GlobalConstants.CURR_ZONE_CN_NAME);
    }

    /**
     * Parses the cached JSON city list from "cityCodeCache" and finds the first entry whose
     * cityName equals CURR_ZONE_CN_NAME. It sets ZONE_CODE, persists the code under the key held
     * in GlobalConstants.CURR_ZONE_CODE, and saves "self" as true only when supplyType is "1".
     * With no match, the zone code stays as it was.
     */
    private void freshCityCode() {
        String cityZoneCodes = PrefUtil.getString("cityCodeCache", "");
        ArrayList<CityZoneCode> cityZoneCodess = new Gson().fromJson(cityZoneCodes, new TypeToken<ArrayList<CityZoneCode>>() {
        }.getType());
        for (int cityCodeIndex = 0; cityCodeIndex < cityZoneCodess.size(); cityCodeIndex++) {
            CityZoneCode cityZoneCode = cityZoneCodess.get(cityCodeIndex);
            if (GlobalConstants.CURR_ZONE_CN_NAME.equals(cityZoneCode.cityName)) {
                GlobalConstants.ZONE_CODE = cityZoneCode.cityCode;
                PrefUtil.setString(GlobalConstants.CURR_ZONE_CODE, cityZoneCode.cityCode);
                PrefUtil.setBoolean("self", "1".equals(cityZoneCode.supplyType));
                break;
            }
        }
    }

    /**
     * Parses each string with Color.parseColor. If any entry fails, the whole result becomes a
     * fixed two-colour fallback and the colours already parsed are discarded. Example: ["#ff0000",
     * "bad"] gives the fallback pair, while ["#ff0000", "#00ff00"] gives both parsed values. An
     * empty array gives an empty result.
     */
    public int[] getColorArray(String[] colors) {
        int[] colorsResult = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            try {
                colorsResult[i] = Color.parseColor(colors[i]);
            } catch (Exception e) {
                colorsResult = new int[]{Color.parseColor("#1f9ad4"), Color.parseColor("#0054a7")};
                break;
            }
        }
        return colorsResult;
    }


    /**
     * Toggles an overlay inside homePage, so both helpers need onCreateView to have run.
     */
    private void showLoading() {
        homePage.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        homePage.findViewById(R.id.loading_view).setVisibility(View.GONE);
    }

    /**
     * Pauses video and shows the error overlay with a retry tap. The overlay is only hidden again
     * by dismissError, after a later freshPageData request completes.
     */
    private void showError() {
        pausePlayer();
        homePage.findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        homePage.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastSupplier = null;//置空以强制重新加载首页数据
                initData();
            }
        });
    }

    private void dismissError() {
        homePage.findViewById(R.id.error_view).setVisibility(View.GONE);
    }

    /**
     * Uses the cached identity when present; otherwise it fetches one with the loading overlay
     * shown. NewUser starts the coupon-city flow, OldUser gets an info dialog, and NotLogin gets
     * the login prompt; other flags do nothing. A fetched identity is used only locally and not
     * stored in the field.
     */
    private void toRedpackage() {
        if (identify == null) {
            addSubscription(homePageHttp.getIdentifyByUserLoginId(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<Identify>>() {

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
                    LogUtils.e(e);
                    dismissLoading();
                    ((BaseActivity) getActivity()).showError(e);
                }

                @Override
                public void onNext(DataResult<Identify> result) {
                    switch (result.msgCode) {
                        case "000":
                            Identify identify = result.result;
                            switch (identify.getUserFlag()) {
                                case "NewUser":
                                    getNewUserCouponCity();
                                    break;
                                case "OldUser":
                                    ShowInfoDialog.newInstance("仅新用户才能领取哦", "确定").show(getFragmentManager(), "");
                                    break;
                                case "NotLogin":
                                    clickCouponNotLogin();
                                    break;
                            }
                            break;
                        // Code "800" is handled like a logged-out user and also clears the saved
                        // bind phone and super-member flags.
                        case "800":
                            clickCouponNotLogin();
                            LocalStoreUtil.setBindPhone(null);
                            LocalStoreUtil.setIsSuperMem(null);
                            break;
                    }
                }
            }));
        } else {
            switch (identify.getUserFlag()) {
                case "NewUser":
                    getNewUserCouponCity();
                    break;
                case "OldUser":
                    ShowInfoDialog.newInstance("仅新用户才能领取哦", "确定").show(getFragmentManager(), "");
                    break;
                case "NotLogin":
                    clickCouponNotLogin();
                    break;
            }
        }
    }

    /**
     * Builds a login prompt from string resources. Its cancel callback opens SMS login with
     * from="home", and its confirm callback does nothing.
     */
    private void clickCouponNotLogin() {
        DialogPopup dialogPopup = DialogPopup.newInstance(getActivity().getResources().getString
                        (R.string.need_login),
                getActivity().getResources().getString(R.string
                        .cancel_login),
                getActivity().getResources().getString(R.string.confirm_login));
        dialogPopup.setDialogListener(new DialogPopup.DialogListener() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
                Intent jumpToLogin = new Intent(getActivity(), LoginSmsActivity.class);
                jumpToLogin.putExtra("from", "home");
                startActivity(jumpToLogin);
            }
        });
        if (!dialogPopup.isAdded()) {
            dialogPopup.show(getFragmentManager(), "");
        }
    }

    /**
     * Clears the cached identity at the start of the request. On "000" it caches the new one and
     * identifies the user to the analytics SDK, with phone and login id passed through
     * AppLocalUtils.encyptPwd and null values replaced by "". On "800" it clears local login data,
     * but only if a UID is set. Errors leave identify null, so toRedpackage requests its own copy.
     */
    private void getZhugeIdentify() {
        addSubscription(homePageHttp.getIdentifyByUserLoginId(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<Identify>>() {
            @Override
            public void onStart() {
                identify = null;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(DataResult<Identify> result) {
                switch (result.msgCode) {
                    case "000":
                        identify = result.result;
                        // identify is assigned before this block, so it stays cached even if
                        // building the JSON or calling the SDK throws.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("手机号", AppLocalUtils.encyptPwd(identify.getBindPhone() == null ? "" : identify.getBindPhone()));
                            object.put("总积分", result.result.getPoints());
                            object.put("clientId", LocalStoreUtil.getGTCid());
                            object.put("cityName", GlobalConstants.CURR_ZONE_CN_NAME);
                            ZhugeSDK.getInstance().identify(MyApplication.app(),
                                    AppLocalUtils.encyptPwd(identify.getUserLoginId() == null ? "" : identify.getUserLoginId()),
                                    object);
                            LocalStoreUtil.setBindPhone(identify.getBindPhone());
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        break;
                    case "800":
                        if (!TextUtils.isEmpty(GlobalHttpConfig.UID)) {
                            AppLocalUtils.clearLoginInfo();
                        }
                        break;
                }
            }
        }));
    }

    /**
     * The dispatcher runs toScanner at once if CAMERA is already granted; otherwise it asks for
     * the permission and later routes through the handlers below.
     */
    @TargetApi(23)
    private void requestPermission() {
        HomeFragmentV2PermissionsDispatcher.toScannerWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void toScanner() {
        // Request code 111 must match the check in onActivityResult, or the scan result is
        // ignored.
        Intent scanner = new Intent(getActivity(), ScannerActivity.class);
        startActivityForResult(scanner, 111);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationale(PermissionRequest request) {
        // Proceeds at once without explaining, so the system permission prompt appears directly.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void permissionDenied() {
        GeneralUtils.showToast("权限被拒绝");
    }

    /**
     * After a permanent denial, offers to open the app's settings. Its request code 101 is not one
     * that onActivityResult here acts on.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void neverAskAgain() {
        new AppSettingsDialog.Builder(this, "当前App需要申请相机使用权限,是否打开设置页面?")
                .setTitle("权限申请")
                .setPositiveButton("确认")
                .setNegativeButton("取消", null)
                .setRequestCode(101)
                .build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to the dispatcher is what finally calls toScanner or the denied and
        // never-ask handlers; without it, granting the permission would not open the scanner.
        HomeFragmentV2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */
        if (requestCode == 111) {
            // Missing data or extras end handling here. A missing "result_type" reads as 0 from
            // getInt, which matches neither branch.
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // Valid URLs open in the in-app browser in a new task with a single-space
                    // title; any other text is shown back to the user as a toast.
                    if (AppLocalUtils.isValidUrl(result)) {
                        Intent webBrowserIntent = new Intent(getActivity(),
                                WebBrowserContainerActivity.class);
                        webBrowserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        webBrowserIntent.putExtra("actionUrl", result);
                        webBrowserIntent.putExtra("title"," ");
                        startActivity(webBrowserIntent);
                    } else {
                        GeneralUtils.showToast("二维码解析结果：" + result);
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    GeneralUtils.showToast("解析条码失败");
                }
            }
        }
    }
}
