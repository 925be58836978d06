/*
 * Lets the user pick a delivery address in one of four ways: a saved shipping address fetched from
 * the server, the device's current location, a point of interest found around that location, or a
 * result returned by the search screen. The location client is created lazily and runs in one-shot
 * mode. Its first successful fix fills the location label and `currAddress`, and starts a nearby
 * POI search whose results refill `nearDatas`. Every path except a saved address with a facility
 * id goes through `checkAddress`, which asks the server for a facility before storing it and
 * opening `RetailMainActivity`. The shared `toHome` intent gets its "from" extra overwritten by
 * whichever path fires last.
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.GetShipAddresses;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCheckAddress;
import com.tellazo.personal.model.entity.AddressBean;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.geoUtil.AreaUtils;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.NoScrollLinearLayoutManager;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 设置个人收货地址
 */

public class RetailSetAddressActivity extends RetailBaseActivity implements View.OnClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {
    /**
     * Saved shipping addresses backing `adapter`. Each successful fetch clears and refills it.
     */
    private ArrayList<RetailAddrInfo> datas;
    /**
     * POIs around the last location fix backing `nearAdapter`. Each non-null search result
     * replaces the whole list.
     */
    private ArrayList<PoiItem> nearDatas;
    private TextView mTvLocationSearch, mTvLocationAddress, mTvReLocation, mTvMyAddress, mTvCurAddress, mTvNearAddress;
    private RecyclerView mRclSetAddress, mRclNearAddress;
    private CommonAdapter<RetailAddrInfo> adapter;
    private CommonAdapter<PoiItem> nearAdapter;
    /**
     * One intent reused by every selection path. Each path sets the "from" extra just before
     * launching, so only the latest value reaches the home screen.
     */
    private Intent toHome;
    private AMapLocationClient mAMapLocationClient;
    /**
     * Guards `onLocationChanged` so that only the first successful fix of a locating cycle fills
     * the label and starts a POI search. The re-locate button sets it back to false.
     */
    private boolean isInit = false;
    /**
     * Address built from the last successful fix. It is null before any fix and right after
     * re-locate, and clicking the location label does nothing while it is null.
     */
    private RetailAddrInfo currAddress;

    @Override
    protected void initView() {

        setContentView(R.layout.retail_activity_set_address);

        mTvLocationSearch = (TextView) findViewById(R.id.tv_location_search);

        mTvLocationAddress = (TextView) findViewById(R.id.tv_location_address);

        mTvReLocation = (TextView) findViewById(R.id.tv_re_location);

        mRclSetAddress = (RecyclerView) findViewById(R.id.rcl_set_address);

        mRclNearAddress = (RecyclerView) findViewById(R.id.rcl_near_address);

        mTvMyAddress = (TextView) findViewById(R.id.tv_my_address);

        mTvCurAddress = (TextView) findViewById(R.id.tv_cur_address);

        mTvNearAddress = (TextView) findViewById(R.id.tv_near_address);
    }

    @Override
    protected void initData() {

        // Only the location label's listener is set here; the re-locate and search listeners are
        // set in `initListener`.
        mTvLocationAddress.setOnClickListener(this);

        toHome = new Intent(this, RetailMainActivity.class);

        toHome.putExtra("Extra", "Y");

        datas = new ArrayList<>();

        nearDatas = new ArrayList<>();

        // Binds each saved address's address text, recipient name, mobile number and house number
        // into the item layout.
        adapter = new CommonAdapter<RetailAddrInfo>(this, R.layout.retail_item_set_address, datas) {
            @Override
            protected void convert(ViewHolder holder, RetailAddrInfo retailAddrInfo, int position) {

                holder.setText(R.id.tv_address_name, retailAddrInfo.getAddress());
                holder.setText(R.id.retail_item_address_choose_tv_name, retailAddrInfo.getToName());
                holder.setText(R.id.phone_num, retailAddrInfo.getMobile());
                holder.setText(R.id.tv_house_num, retailAddrInfo.getHouseNumber());
            }
        };

        mRclSetAddress.setLayoutManager(new NoScrollLinearLayoutManager(this));
        mRclSetAddress.hasFixedSize();
        mRclSetAddress.setAdapter(adapter);

        // A saved address with a facility id is accepted without any server check. The `Facility`
        // is assembled locally from the item's own ids and stored globally together with the city
        // code and the address.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                RetailAddrInfo item = datas.get(position);
                // An empty facility id only shows a toast, and the user stays on this screen.
                if (TextUtils.isEmpty(item.getFacilityId())) {
                    showToast("试运营阶段，该地址不可配送，敬请期待");
                } else {
                    Facility facility = new Facility();
                    facility.setFacilityId(item.getFacilityId());
                    facility.setCityCode(item.getCityId());
                    facility.setIsDefault(item.getIsDefault());
                    RetailAppUtil.setFacility(facility);
                    RetailAppUtil.setCityCode(item.getCityId());
                    RetailAppUtil.setAddress(item);
                    // Clears the activity stack through the application object before starting
                    // `toHome`, in the same order `checkAddress` uses on success.
                    MyApplication.app().clearStackWithoutActivity(MainActivity.class);
                    toHome.putExtra("from", "收货地址");
                    startActivity(toHome);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Shows the POI snippet, falling back to the title when the snippet is empty. The click
        // handler applies the same rule, so the stored address matches the text the user saw.
        nearAdapter = new CommonAdapter<PoiItem>(this, R.layout.retail_item_near_address, nearDatas) {
            @Override
            protected void convert(ViewHolder holder, PoiItem poiItem, int position) {
                if (!TextUtils.isEmpty(poiItem.getSnippet())) {
                    holder.setText(R.id.tv_near_addres, poiItem.getSnippet());
                } else {
                    holder.setText(R.id.tv_near_addres, poiItem.getTitle());
                }
            }
        };

        mRclNearAddress.setLayoutManager(new NoScrollLinearLayoutManager(this));
        mRclNearAddress.hasFixedSize();
        mRclNearAddress.setAdapter(nearAdapter);

        nearAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Converts the tapped POI into a `RetailAddrInfo` with coordinates as strings and
                // invoke type "LBS". Nothing is stored or opened until `checkAddress` succeeds.
                PoiItem poiItem = nearDatas.get(position);

                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                RetailAddrInfo addrInfo = new RetailAddrInfo();
                if (!TextUtils.isEmpty(poiItem.getSnippet())) {
                    addrInfo.setAddress(poiItem.getSnippet());
                } else {
                    addrInfo.setAddress(poiItem.getTitle());
                }
                addrInfo.setCity(poiItem.getCityName());
                addrInfo.setLongitude(String.valueOf(latLonPoint.getLongitude()));
                addrInfo.setLatitude(String.valueOf(latLonPoint.getLatitude()));
                addrInfo.setAreaCode(poiItem.getAdCode());
                addrInfo.setCityId(poiItem.getCityCode());
                addrInfo.setInvokeType("LBS");
                toHome.putExtra("from", "附近地址");
                checkAddress(addrInfo);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The address fetch and the location request both run asynchronously, and their results
        // fill separate lists independently.
        getShipAddress();
        // The listener is registered before `startLocation`, so the one-shot callback cannot be
        // missed.
        getmAMapLocationClient().setLocationListener(this);
        getmAMapLocationClient().startLocation();
    }


    /**
     * Fetches the saved addresses for the current user id. The loading popup opened here is closed
     * in both `onNext` and `onError`.
     */
    private void getShipAddress() {
        GetShipAddresses getShipAddresses = new GetShipAddresses();
        getShipAddresses.setUserLoginId(RetailAppUtil.getUid());

        showLoadingPopup();
        addSubscription(getApiSever().getAddress(getShipAddresses)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<DataResult<ArrayList<RetailAddrInfo>>>(this, false, new SubscriberOnNextListener<DataResult<ArrayList<RetailAddrInfo>>>() {
                    @Override
                    public void onNext(DataResult<ArrayList<RetailAddrInfo>> result) {

                        dismissLoadingPopup();

                        // Only msgCode "000" counts as success. Any other code hides the "my
                        // address" header, but rows from an earlier successful fetch stay in
                        // `datas`.
                        switch (result.msgCode) {
                            case "000":
                                datas.clear();
                                datas.addAll(result.result);
                                adapter.notifyDataSetChanged();
                                mTvMyAddress.setVisibility(View.VISIBLE);
                                break;
                            default:
                                mTvMyAddress.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissLoadingPopup();
                    }
                })));
    }

    @Override
    public void onClick(View v) {

        // Request code 1001 sent to the search screen pairs with result code 1002, which is
        // checked in `onActivityResult`.
        switch (v.getId()) {
            case R.id.tv_location_search:
                Intent intent = new Intent(this, RetailSearchActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_re_location:
                // Resets the label, `isInit` and `currAddress` before starting a new one-shot fix,
                // so the next successful callback fills everything again.
                mTvLocationAddress.setText("");
                isInit = false;
                currAddress=null;
                getmAMapLocationClient().startLocation();
                break;
            case R.id.tv_location_address:
                if (currAddress != null) {
                    toHome.putExtra("from", "当前地址");
                    checkAddress(currAddress);
                }
                break;
        }
    }

    /**
     * A failure in the analytics call is only logged, so the create-address screen still opens
     * with request code 1003.
     */
    @Override
    public void next(View view) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("选择收货地址页", "提交订单页");
            ZhugeSDK.getInstance().track(MyApplication.app(), "随心购新增地址", jsonObject);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        startActivityForResult(RetailCreateAddressActivity.class, 1003);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvReLocation.setOnClickListener(this);
        mTvLocationSearch.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the create-address screen returns result 1004 with an intent, the saved list is
        // fetched again. The intent must be non-null even though it is not read.
        if (requestCode == 1003 && resultCode == 1004 && data != null) {
            getShipAddress();
        }

        // A search result carries only city, title, latitude and longitude. City id, area code and
        // invoke type are left unset on this path, unlike the POI and location paths.
        if (requestCode == 1001 && resultCode == 1002 && data != null) {
            AddressBean address = data.getParcelableExtra("extra");
            RetailAddrInfo retailAddrInfo = new RetailAddrInfo();
            retailAddrInfo.setCity(address.getCity());
            retailAddrInfo.setAddress(address.getTitle());
            retailAddrInfo.setLatitude(String.valueOf(address.getLatitude()));
            retailAddrInfo.setLongitude(String.valueOf(address.getLongitude()));
            toHome.putExtra("from", "搜索地址");
            checkAddress(retailAddrInfo);
        }
    }

    /**
     * 获取定位客户端，首次使用时创建并配置
     */
    private AMapLocationClient getmAMapLocationClient() {

        // Creates the client once. Battery-saving mode with `setOnceLocation(true)` and
        // `setOnceLocationLatest(true)` means each `startLocation` call yields a single fix.
        // `setNeedAddress(true)` is what lets `getAddress` return text in the callback.
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(MyApplication.app());
            AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mapLocationClientOption.setOnceLocation(true);
            mapLocationClientOption.setOnceLocationLatest(true);
            mapLocationClientOption.setNeedAddress(true);
            mapLocationClientOption.setWifiActiveScan(true);
            mAMapLocationClient.setLocationOption(mapLocationClientOption);
        }
        return mAMapLocationClient;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // There are three outcomes. A null location and a non-zero error code both set the label
        // to the failure text, but only the error-code case also logs the error and shows a toast.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //设置初始化，否则会多次请求

                synchronized (this) {
                    if (!isInit) {
                        isInit = true;
                        mTvLocationAddress.setText(aMapLocation.getAddress());
                        // Searches with an empty keyword and city, so results are limited only by
                        // the 1000-radius circle around this fix.
                        searchNear("", "", aMapLocation.getLatitude(), aMapLocation.getLongitude());

                        currAddress=new RetailAddrInfo();

                        currAddress.setAddress(aMapLocation.getAddress());
                        currAddress.setCity(aMapLocation.getCity());
                        currAddress.setLongitude(String.valueOf(aMapLocation.getLongitude()));
                        currAddress.setLatitude(String.valueOf(aMapLocation.getLatitude()));
                        currAddress.setAreaCode(aMapLocation.getAdCode());
                        currAddress.setCityId(aMapLocation.getCityCode());
                        currAddress.setInvokeType("LBS");
                    }
                }
            } else {
                LogUtils.i(aMapLocation.getErrorInfo());
                showToast("定位失败，请检查是否开启定位权限");
                mTvLocationAddress.setText("定位失败");
            }
        } else {
            mTvLocationAddress.setText("定位失败");
        }
    }

    /**
     * Runs an asynchronous POI search for page 1 with up to 30 items inside a circle of radius
     * 1000 around (lat, lot). This activity receives the result in `onPoiSearched`.
     */
    public void searchNear(String key, String city, double lat, double lot) {
        PoiSearch.Query query = new PoiSearch.Query(key, "", city);//keyWord表示搜索字符串，
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lot), 1000));//设置周边搜索的中心点以及区域
        poiSearch.setOnPoiSearchListener(this);//设置数据返回的监听器
        poiSearch.searchPOIAsyn();//开始搜索
    }

    /**
     * A null result, or one with a null POI list, keeps the current nearby list unchanged.
     * Otherwise the list is replaced entirely.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        //poiResult即为结果封装，搜索失败时为空
        if (poiResult == null || poiResult.getPois() == null) {
            return;
        }
        nearDatas.clear();
        nearDatas.addAll(poiResult.getPois());
        nearAdapter.notifyDataSetChanged();
    }

    /**
     * Single-POI lookups are never started here, so this callback is left empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the client, then nulls it so that a later `getmAMapLocationClient`
        // call would build a new one.
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Sends city name, codes, invoke type and coordinates to the server to resolve a serving
     * facility. The coordinates are joined longitude first, so longitude "116.4" and latitude
     * "39.9" become "116.4,39.9".
     */
    private void checkAddress(final RetailAddrInfo addrInfo) {

        RetailCheckAddress retailCheckAddress = new RetailCheckAddress();
        retailCheckAddress.setCityName(addrInfo.getCity());
        retailCheckAddress.setLgtLat(addrInfo.getLongitude() + "," + addrInfo.getLatitude());
        retailCheckAddress.setCityCode(addrInfo.getCityId());
        retailCheckAddress.setAreaCode(addrInfo.getAreaCode());
        retailCheckAddress.setInvokeType(addrInfo.getInvokeType());

        addSubscription(this.getApiSever().checkAddress(retailCheckAddress)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new ProgressSubscriber<DataResult<Facility>>(this, true, new SubscriberOnNextListener<DataResult<Facility>>() {
                    @Override
                    public void onNext(DataResult<Facility> result) {

                        // On "000", the facility and city code come from the server's `Facility`
                        // rather than `addrInfo`. The facility id is copied onto `addrInfo` before
                        // it is saved, `AreaUtils.getArea` is called, and then the home screen
                        // opens. Any other code shows the server's `msgText`, and the user stays
                        // on this screen.
                        switch (result.msgCode) {
                            case "000":
                                RetailAppUtil.setFacility(result.result);
                                RetailAppUtil.setCityCode(result.result.getCityCode());
                                addrInfo.setFacilityId(result.result.getFacilityId());
                                RetailAppUtil.setAddress(addrInfo);
                                MyApplication.app().clearStackWithoutActivity(MainActivity.class);
                                AreaUtils.getArea(RetailSetAddressActivity.this, null);
                                startActivity(toHome);
                                finish();
                                break;
                            default:
                                showToast(result.msgText);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Errors are only logged. No toast is shown and the user remains on this
                        // screen.
                        LogUtils.e(message);
                    }
                })));
    }
}
