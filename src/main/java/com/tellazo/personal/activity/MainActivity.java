/*
 * Hosts a five-tab home screen: a pager of five fragments, with a radio-button bottom bar where
 * checking a button selects the matching pager page. initData wires the pager and starts three
 * requests: home configuration, a version check and order limits, each saving or acting on its
 * result. Once the home-config stream completes, the bottom bar's titles, colours, icons and
 * background are restyled from the saved configuration. An event-bus subscription lets other
 * screens switch tabs or ask to enter the retail screen, which first checks login. Intent extras
 * choose the tab, and a second back press within two seconds exits the process.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.HomePagesAdapter;
import com.tellazo.personal.api.AppConfigHttp;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.HomePageHttp;
import com.tellazo.personal.fragment.FindFragmentV2;
import com.tellazo.personal.fragment.HomeFragmentV2;
import com.tellazo.personal.fragment.OrderCenterFragment;
import com.tellazo.personal.fragment.ProductCategoryFragmentV2;
import com.tellazo.personal.fragment.UserFragmentV3;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.Event.CategoryEvent;
import com.tellazo.personal.model.Event.ChangeTab;
import com.tellazo.personal.model.Event.FindCheckedEvent;
import com.tellazo.personal.model.Event.GoHomeEvent;
import com.tellazo.personal.model.Event.NoProductEvent;
import com.tellazo.personal.model.Event.QuickOrderEvent;
import com.tellazo.personal.model.Event.SalesPopularEvent;
import com.tellazo.personal.model.Event.ToRetailEvent;
import com.tellazo.personal.model.HttpReqBody.CheckVersionUpdate;
import com.tellazo.personal.model.entity.HomeConfig;
import com.tellazo.personal.popup.DialogPopupHelper;
import com.tellazo.personal.popup.GeneralLoadingPopup;
import com.tellazo.personal.popup.UpdatePopup;
import com.tellazo.personal.retail.activity.RetailMainActivity;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;
import com.tellazo.personal.utils.RxBus;
import com.tellazo.personal.utils.UpdateManager;
import com.tellazo.personal.view.NoScrollViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity {

    private NoScrollViewPager homePagesContainer;
    private RadioGroup bottomBarGroup;
    /**
     * The five tab buttons, in the same order as homePages, so index i here belongs to pager page
     * i and is styled from bottom-config entry i.
     */
    private ArrayList<RadioButton> bottomBar;
    /**
     * Pager pages by index: 0 home, 1 product category, 2 find, 3 order center, 4 user; the tab
     * listener and setDisplayView rely on this order.
     */
    private ArrayList<Fragment> homePages;
    private RxBus mRxBus;
    private HomePageHttp homeHttpService;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show the toast.
     */
    private long exitTime = 0;
    /**
     * Collects the version-check, login-check and event-bus subscriptions so onDestroy can
     * unsubscribe them together.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Non-null from showLoadingPopup until dismissLoadingPopup, which keeps repeated show calls
     * from stacking popups.
     */
    private GeneralLoadingPopup loadingPopup;
    /**
     * Created on first use by initBottomBar and reused afterwards.
     */
    private Gson homeConfigParser;


    /**
     * APP version check
     */
    private void checkVision() {
        // The request runs on an IO thread and delivers on the main thread, so the popup can be
        // shown directly from onNext.
        mCompositeSubscription.add(homeHttpService.checkVersionUpdate(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, AppLocalUtils.getPackageInfo().versionName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<CheckVersionUpdate>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onNext(final DataResult<CheckVersionUpdate> result) {
                // Only code "000" with a non-null result leads to the popup; any other code is
                // ignored.
                switch (result.msgCode) {
                    case "000":
                        if (result.result == null) return;
                        // Missing or empty update content falls back to one default line; the flag
                        // is false only when forceUpdate equals exactly "Y", so null or "N" both
                        // give true.
                        final UpdatePopup updatePopup = UpdatePopup.newInstance(
                            (result.result.getUpdateContent() == null
                                || result.result.getUpdateContent().length == 0)
                                ? new String[]{"体验更好的服务"} : result.result.getUpdateContent(),
                            "Y".equals(result.result.getForceUpdate()) != true);
                        updatePopup.setDialogListener(new UpdatePopup.DialogListener() {
                            @Override
                            public void update() {
                                ZhugeSDK.getInstance().track(MyApplication.app(), "新版本立即更新");
                                CheckVersionUpdate update = result.result;
                                // The tap is always tracked, but a download starts only when the
                                // server sent a non-empty URL.
                                if (!TextUtils.isEmpty(update.getDownloadUrl())) {
                                    UpdateManager updateManager = new UpdateManager(MainActivity.this,
                                            update.getDownloadUrl());
                                    updateManager.downLoad();
                                }
                            }
                        });
                        // Guards against adding the same popup fragment to the manager a second
                        // time.
                        if (!updatePopup.isAdded()) {
                            updatePopup.show(getSupportFragmentManager(), "showUpdate");
                        }
                        break;
                    default:
                }
            }
        }));
    }


    /**
     * A new intent replaces the former one
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because processExtraData reads getIntent(); without it the extras of
        // the first launch would be read again.
        setIntent(intent);
        processExtraData();
    }

    /**
     * Process intent
     */
    private void processExtraData() {
        // "from" chooses the tab; "to" is only read for "orderCenter". Example: from
        // "orderCenter", to "shenhe" checks the order tab and then dispatches ChangeTab(3).
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        final String to = intent.getStringExtra("to");
        if ("login".equals(from)) {
            // Checking a button fires the checked-change listener, which moves the pager to that
            // page.
            bottomBarGroup.check(R.id.radio_home_bottom_bar_user);
        } else if
                ("orderCenter".equals(from)) {
            bottomBarGroup.check(R.id.radio_home_bottom_bar_order);
            // Posted: a new main screen makes the order tab at its first layout, after this.
            homePagesContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Any "to" value other than "pay" or "shenhe" dispatches no event, leaving the
                    // order tab as it is.
                    if ("pay".equals(to)) {
                        mRxBus.dispatchEvent(new ChangeTab(1));
                    } else if ("shenhe".equals(to)) {
                        mRxBus.dispatchEvent(new ChangeTab(3));
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.app().finishActivity(this);
        // Unsubscribes everything added to the composite, so pending responses and bus events no
        // longer reach this destroyed activity.
        mCompositeSubscription.clear();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        homePagesContainer = (NoScrollViewPager) findViewById(R.id.viewpager_home_pages_container);
        bottomBarGroup = (RadioGroup) findViewById(R.id.radiogroup_home_bottom_bar);
        bottomBar = new ArrayList<>();
        bottomBar.add((RadioButton) findViewById(R.id.radio_home_bottom_bar_home));
        bottomBar.add((RadioButton) findViewById(R.id.radio_home_bottom_bar_product));
        bottomBar.add((RadioButton) findViewById(R.id.radio_home_bottom_bar_find));
        bottomBar.add((RadioButton) findViewById(R.id.radio_home_bottom_bar_order));
        bottomBar.add((RadioButton) findViewById(R.id.radio_home_bottom_bar_user));
        // Must stay in the same order as bottomBar and the pager indices used in initListener.
        homePages = new ArrayList<>();
        homePages.add(new HomeFragmentV2());
        homePages.add(new ProductCategoryFragmentV2());
        homePages.add(new FindFragmentV2());
        homePages.add(new OrderCenterFragment());
        homePages.add(new UserFragmentV3());
    }

    @Override
    protected void initData() {
        mRxBus = RxBus.EventBus();
        mCompositeSubscription = new CompositeSubscription();
        FragmentPagerAdapter homePagesAdapter = new HomePagesAdapter(getSupportFragmentManager(), homePages);
        //Init pages container
        homePagesContainer.setOffscreenPageLimit(4);
        // With the offscreen limit of 4 and five pages, every fragment stays alive whichever tab
        // is shown.
        homePagesContainer.setAdapter(homePagesAdapter);
        //Http request
        homeHttpService = GlobalRetrofit.getRetrofitDev().create(HomePageHttp.class);
        // The bottom bar is restyled only after this request completes.
        getHomeConfig();
        // The version check is skipped only when the starting intent carries isFromChooseCity as
        // true; a missing extra reads as false, so the check runs.
        if (!getIntent().getBooleanExtra("isFromChooseCity", false)) {
            checkVision();
        }
        getOnlineOrderRestrictions();
        // Publishes this instance in a static field so code outside this class can reach it.
        GlobalConstants.HOME_MANAGER = this;
    }

    private void getOnlineOrderRestrictions() {
        // Copies the server's four limit counts into integer preferences under the same key names;
        // a failure is only logged and leaves any earlier stored values in place.
        addSubscription(GlobalRetrofit.create(AppConfigHttp.class).getOnlineOrderRestrictions(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<Map<String, Integer>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<Map<String, Integer>> app) {
                        PrefUtil.setInt("limitCopiesDeliveryNum", app.result.get("limitCopiesDeliveryNum"));
                        PrefUtil.setInt("shippingAddressNum", app.result.get("shippingAddressNum"));
                        PrefUtil.setInt("bonusPointsNum", app.result.get("bonusPointsNum"));
                        PrefUtil.setInt("orderItemRestrictionNum", app.result.get("orderItemRestrictionNum"));
                    }
                }));
    }

    private void getHomeConfig() {
        // Fetches on an IO thread and handles results on the main thread; onNext stores the config
        // and onCompleted then applies it.
        homeHttpService.getHomeConfigByZone(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataResult<List<HomeConfig>>>() {
            @Override
            public void onCompleted() {
                // onCompleted follows onNext, so the config is already saved when this runs; after
                // an error onCompleted is not called, and the bar keeps its layout look.
                try {
                    initBottomBar();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
            }

            @Override
            public void onNext(DataResult<List<HomeConfig>> homeConfigDataBase) {
                // Only the first config in the list is used; a non-"000" code clears both keys, so
                // initBottomBar then finds no config and returns early.
                if ("000".equals(homeConfigDataBase.msgCode)) {
                    Gson homeConfigParser = new Gson();
                    String homeConfig = homeConfigParser.toJson(homeConfigDataBase.result.get(0));
                    PrefUtil.setString("homeConfig", homeConfig);
                    PrefUtil.setString("adImgUrl", homeConfigDataBase.result.get(0).getAdimg());
                } else {
                    PrefUtil.setString("homeConfig", null);
                    PrefUtil.setString("adImgUrl", null);
                }
            }
        });
    }

    @Override
    public void showLoadingPopup() {
        // While a popup exists further calls do nothing; if the activity is finishing, the popup
        // is created but not shown.
        if (loadingPopup == null) {
            loadingPopup = new GeneralLoadingPopup();
            if (!isFinishing()) {
                loadingPopup.show(getSupportFragmentManager(), "generalLoadingPopup");
            }
        }
    }

    @Override
    public void dismissLoadingPopup() {
        try {
            if (loadingPopup != null && !isFinishing()) {
                // Allowing state loss lets the popup close even when the response arrives after
                // the activity saved its state; clearing the field lets the next show create a new
                // popup.
                loadingPopup.dismissAllowingStateLoss();
                loadingPopup = null;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * Reads the configuration saved by getHomeConfig back from preferences and applies it to the
     * five tabs.
     */
    protected void initBottomBar() {
        if (homeConfigParser == null) {
            homeConfigParser = new Gson();
        }
        // Gson returns null for a null JSON string, so a missing preference ends in the early
        // return below.
        final HomeConfig homeConfig = homeConfigParser.fromJson(PrefUtil.getString("homeConfig", null), HomeConfig.class);
        // The config must hold exactly five bottom entries, one per tab; any other count leaves
        // the bar unchanged.
        if (null == homeConfig || homeConfig.getBottom().size() != 5) {
            return;
        }
        for (int i = 0; i < homeConfig.getBottom().size(); i++) {
            final int finalI = i;
            bottomBar.get(finalI).setText(homeConfig.getBottom().get(i).getTitleText());
            // Black for normal and red for checked are used when parsing fails; if only the second
            // parse throws, the first colour is already taken from the config while the checked
            // colour stays red.
            int color = 0xFF000000;
            int color1 = 0xFFFF0000;
            try {
                color = Color.parseColor(homeConfig.getBottom().get(i).getColorText());
                color1 = Color.parseColor(homeConfig.getBottom().get(i).getOnColorText());
            } catch (Exception e) {
                LogUtils.e(e);
            }
            // ColorStateList takes the first state set that matches: unchecked gives color,
            // checked gives color1, and the empty set catches anything else.
            int[] colors = new int[]{color, color1, color};
            int[][] states = new int[3][];
            // unchecked
            states[0] = new int[]{-android.R.attr.state_checked};
            // checked
            states[1] = new int[]{android.R.attr.state_checked};
            // default
            states[2] = new int[]{};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            bottomBar.get(finalI).setTextColor(colorStateList);
            // One background task per tab, since the two icon downloads block and must stay off
            // the main thread; onPostExecute sets the result back on the main thread.
            new AsyncTask<Void, Void, Drawable>() {
                @Override
                protected Drawable doInBackground(Void... params) {
                    StateListDrawable drawable = new StateListDrawable();
                    // loadImageFromNetwork returns null when loading fails, so a failed icon adds
                    // a null drawable for that state.
                    Drawable selected = loadImageFromNetwork(homeConfig.getBottom().get(finalI).getOnIconUrl());
                    Drawable unSelected = loadImageFromNetwork(homeConfig.getBottom().get(finalI).getIconUrl());
                    drawable.addState(new int[]{android.R.attr.state_checked}, selected); // checked
                    drawable.addState(new int[]{-android.R.attr.state_checked}, unSelected); // unchecked
                    return drawable;
                }

                @Override
                protected void onPostExecute(Drawable drawable) {
                    super.onPostExecute(drawable);
                    // setCompoundDrawables uses the drawable's bounds as they are, so a 30dp
                    // square is set here first.
                    drawable.setBounds(0, 0, DensityUtil.dp2px(30), DensityUtil.dp2px(30));
                    bottomBar.get(finalI).setCompoundDrawables(null, drawable, null, null);
                }
            }.execute();
        }
        // Loads the bar background as a bitmap through Glide with the application context and sets
        // it once ready.
        Glide.with(MyApplication.app()).load(homeConfig.getBackground()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable icon = GeneralUtils.bitmap2Drawable(resource);
                bottomBarGroup.setBackground(icon);
            }
        });
        // Clears the saved config once applied; the background tasks and Glide callback already
        // hold the parsed object, and a later call without a new fetch returns early.
        PrefUtil.setString("homeConfig", null);
    }

    @Override
    protected void initListener() {
        // Maps each tab id to its pager index: home 0, product 1, find 2, order 3, user 4; the
        // product tab changes page without the smooth-scroll flag.
        bottomBarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_home_bottom_bar_find:
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入发现");
                        homePagesContainer.setCurrentItem(2, true);
                        // After moving to the find page, tells bus listeners that the find tab was
                        // chosen.
                        mRxBus.dispatchEvent(new FindCheckedEvent());
                        break;
                    case R.id.radio_home_bottom_bar_home:
                        homePagesContainer.setCurrentItem(0, true);
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入首页");
                        break;
                    case R.id.radio_home_bottom_bar_order:
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入订单中心");
                        homePagesContainer.setCurrentItem(3, true);
                        break;
                    case R.id.radio_home_bottom_bar_product:
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入商品分类");
                        homePagesContainer.setCurrentItem(1);
                        break;
                    case R.id.radio_home_bottom_bar_user:
                        ZhugeSDK.getInstance().track(MyApplication.app(), "进入我的随心订");
                        homePagesContainer.setCurrentItem(4, true);
                }
            }
        });
        // Bus events that check a tab go through the listener above and so also move the pager;
        // ToRetailEvent runs the login check, and event types not listed are ignored.
        mCompositeSubscription.add(mRxBus.EventDispatcher().subscribe(new Action1<Object>() {
            @Override
            public void call(Object Event) {
                if (Event instanceof SalesPopularEvent) {
                    Intent goToSalesPopular = new Intent(MyApplication.app(), SalesPopularActivity.class);
                    startActivity(goToSalesPopular);
                } else if (Event instanceof QuickOrderEvent) {
                    bottomBarGroup.check(R.id.radio_home_bottom_bar_order);
                } else if (Event instanceof NoProductEvent) {
                    bottomBarGroup.check(R.id.radio_home_bottom_bar_product);
                } else if (Event instanceof GoHomeEvent) {
                    bottomBarGroup.check(R.id.radio_home_bottom_bar_home);
                } else if (Event instanceof ToRetailEvent) {
                    checkLogin();
                } else if (Event instanceof CategoryEvent) {
                    bottomBarGroup.check(R.id.radio_home_bottom_bar_product);
                }
            }
        }));
        // After the tab listener is set, so the tab the extras check moves the pager too.
        processExtraData();
    }

    /**
     * The tab switch of the v1 screens hosted as tabs: selects the tab of pager page index.
     */
    public void setDisplayView(int index) {
        // Same order as homePages, so index 3 checks the order tab; an index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        int[] tabs = {R.id.radio_home_bottom_bar_home, R.id.radio_home_bottom_bar_product,
                R.id.radio_home_bottom_bar_find, R.id.radio_home_bottom_bar_order, R.id.radio_home_bottom_bar_user};
        bottomBarGroup.check(tabs[index]);
    }

    private void checkLogin() {
        // onStart shows the loading popup before the request, and both onCompleted and onError
        // dismiss it, so it closes on success and on failure.
        mCompositeSubscription.add(homeHttpService.checkLogin(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingPopup();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingPopup();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPopup();
                        GeneralUtils.showToast("进入随心购失败，请稍后再试");
                    }

                    @Override
                    public void onNext(DataResult<String> result) {
                        // "000" opens the retail screen, "800" shows the login popup, and any
                        // other code shows the server's message text.
                        switch (result.msgCode) {
                            case "000":
                                Intent intent = new Intent(MainActivity.this, RetailMainActivity.class);
                                intent.putExtra("from", "App首页");
                                intent.putExtra("Extra", "N");
                                startActivity(intent);
                                break;
                            case "800":
                                DialogPopupHelper.showLoginPopup(MainActivity.this);
                                break;
                            default:
                                GeneralUtils.showToast(MainActivity.this, result.msgText);
                                break;
                        }
                    }
                }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press more than 2000 ms after the last recorded one shows the toast and records the
        // time. Example: exitTime 0, press at 10000 shows the toast and stores 10000; a press at
        // 11500 (1500 ms later) clears the stack and exits; at 12500 it would toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                GeneralUtils.showToast(this, "再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                MyApplication.app().clearStack();
                System.exit(0);
            }
            // Consuming the back key keeps the default handling from finishing the activity on the
            // first press.
            return true;
        }
        // Keys other than a back key-down get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Blocking network read, so it is only called from doInBackground; a malformed URL is a
     * subclass of IOException and is caught too, and any failure returns null.
     */
    private Drawable loadImageFromNetwork(String address) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(address).openStream(), "image.png");
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return drawable;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only logs that the activity restarted, on top of the normal restart handling.
        LogUtils.i(this.getClass().getSimpleName() + "has been restart");
    }

}
