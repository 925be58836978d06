/*
 * Lets the user pick an address in two ways: by typing a keyword, whose suggestions InputTask
 * loads into a SearchAdapter list, or by tapping one of up to 20 POIs found within 1000 m of a
 * one-shot device location shown on a map. Both paths build a RetailAddrInfo and pass it to
 * checkAddress, which asks the server about it. Only a reply with msgCode "000" and isDefault not
 * "Y" returns the address to the caller with result code 1002 and finishes the activity. The
 * activity forwards its lifecycle callbacks to the MapView, and isInit lets only the first
 * successful location fix set up the map and nearby search.
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baoyz.pg.PG;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCheckAddress;
import com.tellazo.personal.model.entity.AddressBean;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.geoUtil.InputTask;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.SearchAdapter;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.LogUtils;

import java.util.ArrayList;

public class RetailSeachActivity1 extends RetailBaseActivity implements View.OnClickListener, TextWatcher,AdapterView.OnItemClickListener,AMapLocationListener {



    private EditText mEtLocationSearch;
    //周边列表数据
    private CommonAdapter<PoiItem> nearAdapter;
    /**
     * Holds the current nearby POI list; it is replaced by each search result, and nearby item
     * clicks read from it by position.
     */
    private ArrayList<PoiItem> nearData;
    private RecyclerView rvNear;
    private ListView lv;
    private MapView mMapView;
    private TextView mTvLocationCancel;
    private AMap aMap;
    /**
     * Created lazily by getAMapLocationClient, so always obtain it through that method.
     */
    private AMapLocationClient mAMapLocationClient;
    /**
     * Set once, under synchronized(this), by the first successful location fix; later fixes are
     * ignored.
     */
    private boolean isInit = false;
    private SearchAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_activity_search);

        mEtLocationSearch = (EditText) findViewById(R.id.et_location_search);
        mTvLocationCancel = (TextView) findViewById(R.id.tv_location_cancel);
        lv = (ListView) findViewById(R.id.search_list);
        rvNear = (RecyclerView) findViewById(R.id.near_list);
        mMapView = (MapView) findViewById(R.id.map_view);
        // The MapView must receive the activity's lifecycle calls, starting here with the saved
        // state, before getMap is used; onResume, onPause, onSaveInstanceState and
        // doThingWhenDestroy forward the rest.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.setTrafficEnabled(true);


        mEtLocationSearch = (EditText) findViewById(R.id.et_location_search);
        mTvLocationCancel = (TextView) findViewById(R.id.tv_location_cancel);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 矢量地图模式
        // Starts empty; onTextChanged hands this adapter to InputTask, which fills it with keyword
        // suggestions.
        mAdapter = new SearchAdapter(this, new ArrayList<AddressBean>());
        lv.setAdapter(mAdapter);

        mEtLocationSearch.addTextChangedListener(this);
        lv.setOnItemClickListener(this);

        nearData = new ArrayList<>();

        // Requests a single fix; the result arrives asynchronously in onLocationChanged, which
        // centres the map and starts the nearby search.
        getAMapLocationClient().startLocation();

        mTvLocationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetailSeachActivity1.this.onBackPressed();
            }
        });

    }

    /**
     * Builds the client on first call with the application context and registers this activity as
     * its listener. Later calls return the same instance.
     */
    private AMapLocationClient getAMapLocationClient(){
        if (mAMapLocationClient==null){
            mAMapLocationClient = new AMapLocationClient(MyApplication.app());
            AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // One-shot mode makes the client stop after a single result; onLocationChanged also
            // stops it explicitly.
            mapLocationClientOption.setOnceLocation(true);
            mapLocationClientOption.setOnceLocationLatest(true);
            // The address is needed because onLocationChanged passes the fix's city name to
            // searchNear.
            mapLocationClientOption.setNeedAddress(true);
            mapLocationClientOption.setWifiActiveScan(true);
            mAMapLocationClient.setLocationOption(mapLocationClientOption);

            mAMapLocationClient.setLocationListener(this);
        }
        return mAMapLocationClient;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded so the map view pauses, resumes, saves and releases its
        // state together with the activity.
        mMapView.onResume();
    }

    @Override
    protected void doThingWhenDestroy() {
        super.doThingWhenDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs a suggestion search on every edit, using the whole current text and the city name from
     * RetailAppUtil.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        InputTask.getInstance(MyApplication.app(),mAdapter).onSearch(s.toString(), RetailAppUtil.getCityName());

    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Copies the tapped suggestion into a RetailAddrInfo. Coordinates become strings, city and
     * area codes become the city and county ids, and the invoke type is fixed to "LBS".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean address = (AddressBean) mAdapter.getItem(position);
        RetailAddrInfo addrInfo = new RetailAddrInfo();
        addrInfo.setAddress(address.getTitle());
        addrInfo.setCity(address.getCity());
        addrInfo.setLongitude(String.valueOf(address.getLongitude()));
        addrInfo.setLatitude(String.valueOf(address.getLatitude()));
        addrInfo.setCityId(address.getCityCode());
        addrInfo.setCountyId(address.getAdCode());
        addrInfo.setCounty(address.getCounty());
        addrInfo.setInvokeType("LBS");
        checkAddress(addrInfo);
    }

    /**
     * Sends the city name, codes and coordinates to the server. Coordinates are joined longitude
     * first, so longitude 120.15 and latitude 30.28 become "120.15,30.28".
     */
    private void checkAddress(final RetailAddrInfo addrInfo) {
        RetailCheckAddress checkAddress = new RetailCheckAddress();
        checkAddress.setCityName(addrInfo.getCity());
        checkAddress.setLgtLat(addrInfo.getLongitude()+","+addrInfo.getLatitude());
        checkAddress.setCityCode(addrInfo.getCityId());
        checkAddress.setAreaCode(addrInfo.getCountyId());
        checkAddress.setInvokeType(addrInfo.getInvokeType());
        addSubscription(getApiSever().checkAddress(checkAddress)
                .compose(RetailAppUtil.<DataResult<Facility>>applySchedulers())
                .subscribe(new ProgressSubscriber<DataResult<Facility>>(this, true, new SubscriberOnNextListener<DataResult<Facility>>() {
                    @Override
                    public void onNext(DataResult<Facility> result) {
                        // A msgCode of "000" goes on to the isDefault check; any other code only
                        // shows the server's msgText, and the activity stays open.
                        switch (result.msgCode) {
                            case "000":
                                LogUtils.i(result.result.toString());
                                // When isDefault is "Y", a toast says the address is not yet
                                // supported for delivery and nothing is returned. Any other value
                                // accepts the address.
                                if ("Y".equals(result.result.getIsDefault())) {
                                    showToast("试运行阶段，该地址现暂不支持配送，敬请期待");
                                } else {
                                    Intent i = new Intent();
                                    // addrInfo is final so this callback can return the same
                                    // object the user picked.
                                    i.putExtra("extra", PG.convertParcelable(addrInfo));
                                    setResult(1002, i);
                                    finish();
                                }
                                break;
                            default:
                                showToast(result.msgText);
                                break;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Failures only show the message, so the user can pick another address.
                        showToast(message);
                    }
                })));
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location or a non-zero error code shows a toast asking the user to check the
        // location permission; no map setup or nearby search happens then.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                synchronized (this) {
                    if (!isInit) {
                        isInit = true;
                        // Stopping here keeps a late fix from repeating the camera move, marker
                        // and search, along with the isInit check.
                        getAMapLocationClient().stopLocation();
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // Centres the map on the fix at zoom level 15.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        aMap.getUiSettings().setZoomControlsEnabled(false);
                        aMap.addMarker(new MarkerOptions().position(latLng).title("您的位置").snippet(""));
                        // An empty keyword with the fix's city and coordinates lists whatever POIs
                        // lie around the user.
                        searchNear("", aMapLocation.getCity(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                }
            } else {
                LogUtils.i(aMapLocation.getErrorInfo());
                showToast("定位失败，请检查是否开启定位权限");
            }
        } else {
            showToast("定位失败，请检查是否开启定位权限");
        }
    }

    /**
     * lot is the longitude. The query asks for page 1 with 20 items in the given city, limited to
     * a 1000 m circle around lat and lot.
     */
    private void searchNear(String key, String city, double lat, double lot) {

            // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            PoiSearch.Query query = new PoiSearch.Query(key, "", city);
            // 设置每页最多返回多少条poiitem
            query.setPageSize(20);
            // 设置查第一页
            query.setPageNum(1);

            PoiSearch mSearch = new PoiSearch(this, query);
            // 设置搜索区域为以定位点为圆心，其周围1000米范围
            mSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lot), 1000));
            // Results arrive asynchronously after searchPOIAsyn below, and each result rebuilds
            // the whole nearby list.
            mSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // 搜索失败时没有结果
                    if (poiResult == null) {
                        // A null result leaves the previous list and adapter unchanged.
                        return;
                    }
                    nearData = poiResult.getPois();
                    // Each row shows the POI title and its area name.
                    nearAdapter = new CommonAdapter<PoiItem>(RetailSeachActivity1.this,R.layout.address_item, nearData) {
                        @Override
                        protected void convert(ViewHolder holder, PoiItem poiItem, int position) {
                            holder.setText(R.id.item_title, poiItem.getTitle());
                            holder.setText(R.id.item_text, poiItem.getAdName());
                        }
                    };
                    nearAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Uses the same mapping as the suggestion list, but takes the
                            // coordinates from the POI's LatLonPoint and the county name from
                            // getAdName.
                            PoiItem address = nearData.get(position);
                            RetailAddrInfo addrInfo = new RetailAddrInfo();
                            addrInfo.setAddress(address.getTitle());
                            addrInfo.setCity(address.getCityName());
                            addrInfo.setLongitude(String.valueOf(address.getLatLonPoint().getLongitude()));
                            addrInfo.setLatitude(String.valueOf(address.getLatLonPoint().getLatitude()));
                            addrInfo.setCityId(address.getCityCode());
                            addrInfo.setCountyId(address.getAdCode());
                            addrInfo.setCounty(address.getAdName());
                            addrInfo.setInvokeType("LBS");

                            checkAddress(addrInfo);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            return false;
                        }
                    });
                    rvNear.hasFixedSize();
                    // A vertical linear layout is attached before the new adapter so the rows can
                    // be laid out.
                    rvNear.setLayoutManager(new LinearLayoutManager(RetailSeachActivity1.this));
                    rvNear.setAdapter(nearAdapter);

                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });// 设置搜索监听
            // Starts the search without blocking; onPoiSearched receives the outcome.
            mSearch.searchPOIAsyn();// 异步搜索

        }

}
