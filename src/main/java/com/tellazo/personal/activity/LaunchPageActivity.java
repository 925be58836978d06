/*
 * Runs the launch screen as two waits that must both finish before it leaves: the page sequence
 * (splash for SPLASH_TIME, then an optional ad for AD_TIME) and a one-shot location request
 * bounded by LOCATION_TIMEOUT. initData starts the network calls, both timers and the
 * permission-gated location request. The runnables and click listeners all lead to onPagesDone or
 * onLocationDone, which each set a flag and call route once the other flag is set too. route runs
 * at most once, picks the next screen from the saved zone code and finishes this activity. All
 * timers share one main-thread Handler, which onDestroy clears.
 */
package com.tellazo.personal.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tellazo.personal.R;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.LaunchHttp;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.City;
import com.tellazo.personal.model.entity.CityList;
import com.tellazo.personal.model.entity.LaunchAd;
import com.tellazo.personal.model.entity.LaunchPage;
import com.tellazo.personal.model.entity.ProvinceAndCity;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.ActionClick;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import rx.Subscriber;

/**
 * The launcher. It shows the city's splash image, then the city's ad if there is one, while a
 * one-shot location fix fills GlobalConstants.locationCity/locationXY. When both are done it opens
 * MainActivity (from=ad), or ChooseMyCityActivity (from=locationFail) when no city is saved. A push click starts it with notify=1, which skips the ad.
 */
@RuntimePermissions
public class LaunchPageActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Both durations count from initData. With an ad, the pages end at about 2000 + 3000 = 5000
     * ms, unless Skip or an ad tap ends them sooner.
     */
    private static final long SPLASH_TIME = 2000;
    private static final long AD_TIME = 3000;
    /** A fix (or a permission answer) that takes longer than this counts as a failed location. */
    private static final long LOCATION_TIMEOUT = 8000;

    /**
     * Bound to the main looper, so the posted runnables run on the UI thread alongside the click
     * listeners. onDestroy removes everything still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imgSplash;
    private ImageView imgAd;
    private TextView tvSkip;
    private AMapLocationClient locationClient;
    private LaunchAd launchAd;
    /**
     * locationDone and pagesDone are the two halves of the join, and route is called by whichever
     * becomes true second. For example, a fix at 1200 ms with no ad routes at 2000 ms, while a
     * silent location source routes at 8000 ms. routed keeps route from running twice.
     */
    private boolean locationDone;
    private boolean pagesDone;
    /**
     * Set only by an ad tap, so route runs the ad's action after starting the next screen.
     */
    private boolean adClicked;
    private boolean routed;

    /**
     * Fires once, after SPLASH_TIME. launchAd is read at that moment, so an ad config that arrives
     * later is ignored, and a notify launch skips the ad even when one was loaded.
     */
    private final Runnable splashEnd = new Runnable() {
        @Override
        public void run() {
            if (launchAd != null && !TextUtils.isEmpty(launchAd.adImg) && !isFromNotify()) {
                showAd();
            } else {
                onPagesDone();
            }
        }
    };

    /**
     * After 8000 ms the location counts as done, and whatever GlobalConstants already holds is
     * used.
     */
    private final Runnable locationTimeout = new Runnable() {
        @Override
        public void run() {
            if (!locationDone) {
                onLocationDone();
            }
        }
    };

    /**
     * Runs AD_TIME after showAd, unless Skip or an ad tap removes it first.
     */
    private final Runnable adEnd = new Runnable() {
        @Override
        public void run() {
            onPagesDone();
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_launch_page);
        imgSplash = (ImageView) findViewById(R.id.img_launch_page);
        imgAd = (ImageView) findViewById(R.id.img_launch_ad);
        tvSkip = (TextView) findViewById(R.id.tv_launch_skip);
    }

    @Override
    protected void initData() {
        // The launch calls take the city as a path segment, so they wait for a saved city.
        if (!TextUtils.isEmpty(GlobalConstants.ZONE_CODE)) {
            LaunchHttp launchHttp = GlobalRetrofit.create(LaunchHttp.class);
            addSubscription(launchHttp.getLaunchPageConfig(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                    GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE)
                    .compose(RetailAppUtil.<DataResult<LaunchPage>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<LaunchPage>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e);
                        }

                        @Override
                        public void onNext(DataResult<LaunchPage> result) {
                            // The splash image is replaced only when the response carries an image
                            // path. On any failure, imgSplash keeps what it already shows for the
                            // SPLASH_TIME wait.
                            if ("000".equals(result.msgCode) && result.result != null
                                    && !TextUtils.isEmpty(result.result.lancherImg)) {
                                Glide.with(LaunchPageActivity.this)
                                        .load(AppLocalUtils.getFullImgUrl(result.result.lancherImg))
                                        .into(imgSplash);
                            }
                        }
                    }));
            addSubscription(launchHttp.getLaunchAdConfig(GlobalHttpConfig.PID, GlobalHttpConfig.UID,
                    GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GlobalConstants.ZONE_CODE)
                    .compose(RetailAppUtil.<DataResult<LaunchAd>>applySchedulers())
                    .subscribe(new Subscriber<DataResult<LaunchAd>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e);
                        }

                        @Override
                        public void onNext(DataResult<LaunchAd> result) {
                            // launchAd may still be null after a success. splashEnd checks for
                            // null and for an empty adImg before showing anything.
                            if ("000".equals(result.msgCode)) {
                                launchAd = result.result;
                            }
                        }
                    }));
        }
        // The city names and codes that HomeFragmentV2 and ChooseMyCityActivity look a located city
        // up in ("cityCodeCache", a list of CityZoneCode).
        addSubscription(GlobalRetrofit.create(AddressApi.class).getProvinceAndCity(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.<DataResult<CityList>>applySchedulers())
                .subscribe(new Subscriber<DataResult<CityList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onNext(DataResult<CityList> result) {
                        // Flattens every province's city list into one list, so the cache is a
                        // single JSON array. A failed or non-success response leaves the previous
                        // cache as it was.
                        if ("000".equals(result.msgCode) && result.result != null && result.result.getItem() != null) {
                            List<City> cities = new ArrayList<>();
                            for (ProvinceAndCity province : result.result.getItem()) {
                                cities.addAll(province.getCity());
                            }
                            PrefUtil.setString("cityCodeCache", new Gson().toJson(cities));
                        }
                    }
                }));
        // Both timers start before the permission request, so time spent in the permission dialog
        // counts against the 8000 ms location budget.
        handler.postDelayed(splashEnd, SPLASH_TIME);
        handler.postDelayed(locationTimeout, LOCATION_TIMEOUT);
        // The generated dispatcher runs getLocation when the permissions are already held.
        // Otherwise it asks for them, and the answer comes back through
        // onRequestPermissionsResult.
        LaunchPageActivityPermissionsDispatcher.getLocationWithCheck(this);
    }

    @Override
    protected void initListener() {
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing adEnd keeps the timer from calling onPagesDone a second time later.
                // route's routed guard would make that second call harmless anyway.
                handler.removeCallbacks(adEnd);
                onPagesDone();
            }
        });
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad opens over the next screen once the location is known, so Back from it
                // lands there.
                handler.removeCallbacks(adEnd);
                adClicked = true;
                onPagesDone();
            }
        });
    }

    /**
     * An extra "notify" equal to 1 marks a launch from a push click. A missing extra reads as 0.
     */
    private boolean isFromNotify() {
        return getIntent().getIntExtra("notify", 0) == 1;
    }

    /**
     * Called only from splashEnd, after launchAd and its adImg were checked, so launchAd is
     * non-null here.
     */
    private void showAd() {
        Glide.with(this).load(AppLocalUtils.getFullImgUrl(launchAd.adImg)).into(imgAd);
        imgAd.setVisibility(View.VISIBLE);
        tvSkip.setVisibility(View.VISIBLE);
        handler.postDelayed(adEnd, AD_TIME);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void getLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Battery-saving mode with a single fix and address lookup, so getCity is filled. The
        // listener gets one callback, and onLocationDone then stops the client.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForContact(PermissionRequest request) {
        // Goes straight on to the system dialog without showing any explanation first.
        request.proceed();
    }

    /**
     * A denial counts as a finished, failed location, so routing happens as soon as the pages end
     * instead of waiting for the timeout.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        onLocationDone();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success, and only then are the globals written. locationXY is stored
        // as longitude then latitude, e.g. 116.4 and 39.9 give "116.4,39.9". A failure leaves
        // earlier values untouched but still ends the wait.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            GlobalConstants.locationCity = aMapLocation.getCity();
            GlobalConstants.locationXY = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
            onLocationDone();
        } else {
            LogUtils.i(aMapLocation == null ? "location null" : aMapLocation.getErrorInfo());
            onLocationDone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LaunchPageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void onLocationDone() {
        // Reached from a fix, a denial or the timeout. The early return keeps a late fix that
        // arrives after the timeout from stopping the client again or routing twice.
        if (locationDone) {
            return;
        }
        handler.removeCallbacks(locationTimeout);
        // Null when the permission was denied or never answered, because only getLocation creates
        // the client.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationDone = true;
        if (pagesDone) {
            route();
        }
    }

    private void onPagesDone() {
        pagesDone = true;
        if (locationDone) {
            route();
        }
    }

    private void route() {
        if (routed) {
            return;
        }
        routed = true;
        Intent intent;
        // Decided by the saved zone code, not by the location result. With no saved city the user
        // picks one, whether or not the fix worked.
        if (TextUtils.isEmpty(GlobalConstants.ZONE_CODE)) {
            intent = new Intent(this, ChooseMyCityActivity.class);
            intent.putExtra("from", "locationFail");
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", "ad");
        }
        startActivity(intent);
        // Runs after startActivity, so the ad's target opens above the next screen. adClicked is
        // set only by the ad tap listener.
        if (adClicked) {
            ActionClick.click(this, launchAd.adAction, launchAd.adActionUrl, "", "开屏广告");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable, so no timer can call route on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
