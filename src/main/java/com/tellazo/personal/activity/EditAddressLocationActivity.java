/*
 * Lets the user pick a nearby address: the device is located on a map, and the address service is
 * asked for places around the current coordinates filtered by a place type, with the results
 * listed below. The activity is its own LocationSource, so enabling the map's location layer leads
 * to activate, which starts a high-accuracy location client. Every fix moves the location dot and
 * updates latitude and longitude, and only the first fix triggers the first query. The radio group
 * changes poitype and queries again. The search box tracks its text and toggles a clear button,
 * and the search button opens EditAddressLocationSearchActivity with the typed key. Every Rx
 * subscription shares mCompositeSubscription, and the MapView's lifecycle calls are forwarded from
 * this activity's.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.adapter.AddressEditLocationAdapter;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GeoMapByName;
import com.tellazo.personal.model.entity.LocationAddressInfo;
import com.tellazo.personal.popup.GeneralLoadingPopup;
import com.tellazo.personal.popup.ShowInfoDialog;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalConstants;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.StateLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EditAddressLocationActivity extends FragmentActivity implements LocationSource, AMapLocationListener {
    //   定位相关
    private MapView mMapView;
    /**
     * Taken from the MapView once in init; the map is set up only the first time.
     */
    private AMap aMap;
    /**
     * Created in activate and destroyed and nulled in deactivate, so each activation builds a new
     * client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    //    地址相关
    private RecyclerView rvShowList;
    private RadioGroup rgSelectorGroup;
    private RadioButton radioAll;
    private RadioButton radioCommunity;
    private RadioButton radioOfficeBuildings;
    AddressEditLocationAdapter addressEditLocationAdapter;
    private EditText etSearch;
    private ImageView ivClear;
    private TextView tvSearch;

    /**
     * Holds the view bindings and network requests; initListener needs it to exist, and onDestroy
     * clears it.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Non-null only while a popup is on screen; the null check in showLoadingPopup keeps a second
     * one from stacking on top.
     */
    private GeneralLoadingPopup loadingPopup;
    /**
     * The map's callback for moving the location dot; null after deactivate, which makes
     * onLocationChanged ignore fixes.
     */
    private OnLocationChangedListener mListener;
    private AddressApi mAddressApi;
    /**
     * Replaced as a whole by each successful response, not appended to.
     */
    List<LocationAddressInfo> locationAddressInfos;
    private StateLayout stateLayout;
    GeoMapByName geoMapByName;
    /**
     * Stays 0 until the first successful fix; the "all" button treats 0 as "no position yet".
     */
    private double latitude;
    private double longitude;
    private String searchKey;
    /**
     * Sent with each query as the place type; it starts as "all".
     */
    private String poitype = "all";
    /**
     * False until the first successful fix, so the first query runs only once.
     */
    boolean isLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_location);
        // Registered in the application's activity list and removed again by finishActivity in
        // onDestroy.
        MyApplication.app().addActivity(this);
//        按钮
        rgSelectorGroup = (RadioGroup) findViewById(R.id.rg_address_selector_group);
        radioAll = (RadioButton) findViewById(R.id.radio_address_show_all);
        radioCommunity = (RadioButton) findViewById(R.id.radio_address_show_community);
//        搜索框
        etSearch = (EditText) findViewById(R.id.et_location_search);
        tvSearch = (TextView) findViewById(R.id.tv_location_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
//        列表
        rvShowList = (RecyclerView) findViewById(R.id.rclview_address_show_list);
        rvShowList.setLayoutManager(new LinearLayoutManager(this));
//        StateLayout
        stateLayout = (StateLayout) findViewById(R.id.state_address_selector_lists_wrapper);
        // The layout starts in its initial state and is switched to state 0 by fillData once
        // results are bound.
        stateLayout.setContentViewResId(R.id.rclview_address_selector_list)
                .setLoadingViewResId(R.id.progress_bar_data_loading)
                .initWithState(3);
//        地图
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is called in init.
        mMapView.onCreate(savedInstanceState);
        // init must run before initListener, because the listeners are added to
        // mCompositeSubscription, which init creates.
        init();
        initListener();
    }

    private void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        locationAddressInfos = new ArrayList<>();
        mCompositeSubscription = new CompositeSubscription();
        mAddressApi = GlobalRetrofit.getRetrofitDev().create(AddressApi.class);
        geoMapByName = new GeoMapByName();
    }

    private void initListener() {
        // throttleFirst keeps only the first change in each one-second window. checkedChanges also
        // emits the currently checked id on subscribe.
        mCompositeSubscription.add(RxRadioGroup.checkedChanges(rgSelectorGroup).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(final Integer checkedId) {
                        switch (checkedId) {
                            case R.id.radio_address_show_all:
                                poitype = "all";
                                // For example, with latitude 0 before any fix, selecting "all"
                                // only sets poitype and sends no request; the other two types
                                // query without this check.
                                if (latitude != 0 && longitude != 0) {
                                    locationAddressInfos.clear();
                                    geoMapByName();
                                }
                                break;
                            case R.id.radio_address_show_community:
                                poitype = "community";
                                locationAddressInfos.clear();
                                geoMapByName();
                                break;
                            case R.id.radio_address_show_office_buildings:
                                poitype = "OfficeBuildings";
                                locationAddressInfos.clear();
                                geoMapByName();
                                break;
                        }
                    }
                }));
        // textChanges emits the current text on subscribe as well, so the clear icon's visibility
        // is correct from the start.
        mCompositeSubscription.add(RxTextView.textChanges(etSearch).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                searchKey = String.valueOf(charSequence);
                if (TextUtils.isEmpty(searchKey)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        }));
        mCompositeSubscription.add(RxView.clicks(ivClear).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Clearing the text fires textChanges with an empty value, which empties
                        // searchKey and hides this icon.
                        etSearch.setText("");
                    }
                }));
        mCompositeSubscription.add(RxView.clicks(tvSearch).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // searchKey comes from the text watcher, so an empty box shows a toast
                        // instead of opening the search screen.
                        if (TextUtils.isEmpty(searchKey)) {
                            GeneralUtils.showToast(MyApplication.app(), "请输入要搜索的地址！");
                        } else {
                            Intent toSearch = new Intent(EditAddressLocationActivity.this, EditAddressLocationSearchActivity.class);
                            toSearch.putExtra("searchKey", searchKey);
                            startActivity(toSearch);
                        }
                    }
                }));
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // The location source is set just above, before enabling, so the map has a source to
        // activate.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops and destroys the location client while the screen is paused.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Unsubscribing here keeps pending requests from calling back into views that have been
        // destroyed.
        mCompositeSubscription.clear();
        MyApplication.app().finishActivity(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes arriving after deactivate, when mListener is null, are dropped.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                // Later fixes, about every 2 seconds, only move the dot and update the
                // coordinates; the list is not refreshed.
                if (!isLocation) {
                    geoMapByName();
                    initListener();
                    isLocation = true;
                }
            } else {
                // A failed fix is only logged, and the coordinates keep their previous values.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtils.e(errText);
            }
        }
    }

    /**
     * 根据经纬度搜索返回地址列表
     */
    private void geoMapByName() {
        // Longitude goes first: for example, longitude 121.47 and latitude 31.23 give
        // "121.47,31.23".
        geoMapByName.coordinates = longitude + "," + latitude;
        geoMapByName.key = GlobalConstants.MAP_KEY_SERVER;
        // Uses the dev Retrofit instance, and poitype is sent as its own parameter next to the
        // body.
        mCompositeSubscription.add(mAddressApi.geoMapByName(
                GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                poitype, geoMapByName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<List<LocationAddressInfo>>>() {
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
                        ShowInfoDialog.showError().show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onNext(DataResult<List<LocationAddressInfo>> listDataResult) {
                        // Dismissed here and again in onCompleted; the second call does nothing
                        // because dismissLoadingPopup nulls the field.
                        dismissLoadingPopup();
                        switch (listDataResult.msgCode) {
                            case "000":
                                locationAddressInfos = listDataResult.result;
                                fillData();
                                break;
                            default:
                                // A failure code shows the server text with the code in
                                // parentheses on the next line; the list is left as it was.
                                ShowInfoDialog.newInstance(
                                        listDataResult.msgText + "\n(" + listDataResult.msgCode + ")",
                                        "确定").show(getSupportFragmentManager(), "");
                        }
                    }
                }));
    }

    private void fillData() {
        // A new adapter is built for each result instead of updating the old one.
        addressEditLocationAdapter = new AddressEditLocationAdapter(this, locationAddressInfos);
        rvShowList.setAdapter(addressEditLocationAdapter);
        // Switches the state layout to state 0 once the list has data.
        stateLayout.setState(0);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is stored even when a client already exists.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            // Asks for a location update every 2000 ms.
            mLocationOption.setInterval(2 * 1000);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulled so the next activate creates a new client.
        mlocationClient = null;
    }

    private void showLoadingPopup() {
        // A popup is created and shown only when none is showing.
        if (loadingPopup == null) {
            loadingPopup = new GeneralLoadingPopup();
            loadingPopup.show(getSupportFragmentManager(), "generalLoadingPopup");
        }
    }

    private void dismissLoadingPopup() {
        if (loadingPopup != null) {
            // dismissAllowingStateLoss does not throw if the state has already been saved, such as
            // when a response arrives after the screen is paused.
            loadingPopup.dismissAllowingStateLoss();
            loadingPopup = null;
        }
    }

    /**
     * Public and taking a View, so the layout can bind it as an onClick handler.
     */
    public void back(View view) {
        onBackPressed();
    }

    public void next(View view) {

    }
}
