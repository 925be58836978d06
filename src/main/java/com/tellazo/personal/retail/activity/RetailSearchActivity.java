/*
 * Shows a map with the stored delivery areas drawn on it and a list of place suggestions that
 * refreshes on every edit of the search box. onCreate hands the polygons list to SearchAdapter,
 * then fills that same list from RetailAppUtil.getArea(). The activity forwards its lifecycle
 * callbacks to the map view. checkAddress posts a place to the server and, on code "000", stores
 * the returned facility and opens the retail main screen.
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCheckAddress;
import com.tellazo.personal.model.entity.AddressBean;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.model.entity.retailAddress.FacilityArea;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.geoUtil.InputTask;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.adapter.SearchAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen that has no result page of its own. Each edit runs a place search in the stored
 * city. Tapping a result hands it back to the asking screen (result 1002, "extra" AddressBean).
 */
public class RetailSearchActivity extends RetailBaseActivity implements TextWatcher,AdapterView.OnItemClickListener {
    /**
     * Holds the polygons drawn for the areas. The same list object is given to SearchAdapter at
     * construction, so clear() in onCreate and addPolygon act on the list the adapter was handed.
     */
    private List<Polygon> polygons = new ArrayList<>();
    private ListView lv;

    private SearchAdapter mAdapter;

    private EditText mEtLocationSearch;
    private TextView mTvLocationCancel;
    private MapView mMapView; //地图视图
    private AMap aMap;//地图对象


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_activity_search);

        mEtLocationSearch = (EditText) findViewById(R.id.et_location_search);
        mTvLocationCancel = (TextView) findViewById(R.id.tv_location_cancel);
        lv=(ListView) findViewById(R.id.search_list);
        // Created before layoutArea runs, so the polygons list is still empty here and is filled
        // afterwards.
        mAdapter = new SearchAdapter(this, new ArrayList<AddressBean>(),polygons);
        lv.setAdapter(mAdapter);

        mMapView = (MapView) this.findViewById(R.id.map_view);
//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);//是否显示放大缩小按钮
        aMap.setTrafficEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // A malformed area string throws here, for example a non-numeric value. It stops the
        // drawing of any later areas but leaves the screen running, and polygons added before the
        // failure stay on the map.
        try{
            polygons.clear();
            layoutArea();
        }catch (Exception e){
            e.printStackTrace();
        }
        setListener();
    }
    private void setListener() {
        mEtLocationSearch.addTextChangedListener(this);
        lv.setOnItemClickListener(this);
        mTvLocationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }
    /**
     * Draws one polygon per stored FacilityArea. A null area list draws nothing and leaves
     * polygons empty.
     */
    private void layoutArea() {
        List<FacilityArea> areas = RetailAppUtil.getArea();
        if(areas != null) {
            for (FacilityArea facilityArea : areas) {
                addPolygon(facilityArea.getRegionLogLat());
            }
        }
    }
    /**
     * Parses a comma-separated list of alternating longitude and latitude values into a polygon
     * outline. For "120.1,30.2,120.3,30.4" the loop acts at i = 2 and i = 4, giving LatLng(30.2,
     * 120.1) and LatLng(30.4, 120.3), because LatLng takes latitude first. An odd count leaves the
     * last value unused, and a non-numeric value throws NumberFormatException up to onCreate.
     */
    private void addPolygon(String regionLogLat) {
        String[] areas = regionLogLat.split(",");
        //画多边形
        PolygonOptions polygonOptions = new PolygonOptions();
        for(int i = 1;i <= areas.length;i++){
            if(i % 2 == 0) {
            LatLng latLng = new LatLng(Double.parseDouble(areas[i-1]),Double.parseDouble(areas[i-2]));
            polygonOptions.add(latLng);
            }

        }
        // The stroke width is passed as the raw value 1, and both colours are read from resources.
        polygonOptions.strokeWidth(1).strokeColor(getResources().getColor(R.color.colorPrimary)).fillColor(getResources().getColor(R.color.colorPrimaryTransParent));
        // The Polygon returned by the map is kept in polygons, so the list handed to the adapter
        // holds the drawn shapes.
        polygons.add(aMap.addPolygon(polygonOptions));
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded to the MapView right after super, so the map
        // resumes, pauses, saves its state and is destroyed together with the screen.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void doThingWhenDestroy() {
        super.doThingWhenDestroy();
        // The map view is released from the doThingWhenDestroy hook, which this class overrides
        // instead of onDestroy.
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs a place search on every text change, including deletions down to an empty string,
        // and limits it to the city name stored in RetailAppUtil. The InputTask singleton is given
        // mAdapter, whose items onItemClick reads later.
        InputTask.getInstance(MyApplication.app(), mAdapter).onSearch(s.toString() , RetailAppUtil.getCityName());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current items, which are read back as AddressBean
        // objects.
        AddressBean address = (AddressBean)mAdapter.getItem(position);
        RetailAddrInfo addrInfo = new RetailAddrInfo();
        addrInfo.setAddress(address.getTitle());
        addrInfo.setCity(address.getCity());
        addrInfo.setLongitude(String.valueOf(address.getLongitude()));
        addrInfo.setLatitude(String.valueOf(address.getLatitude()));
        addrInfo.setCityId(address.getCityCode());
        addrInfo.setAreaCode(address.getAdCode());
        addrInfo.setInvokeType("LBS");
        // The screen that asked (RetailSetAddressActivity, request 1001) checks the place itself.
        setResult(1002, new Intent().putExtra("extra", address));
        // The result set just above reaches the asking screen once finish closes this one.
        finish();

    }

    /**
     * Builds the check request from city name, city id, area code, invoke type and a
     * "longitude,latitude" string, for example "120.1,30.2". The call is wrapped in a
     * ProgressSubscriber and registered through addSubscription.
     */
    private void checkAddress(final RetailAddrInfo addrInfo) {
        RetailCheckAddress checkAddress = new RetailCheckAddress();
        checkAddress.setCityName(addrInfo.getCity());
        //因为addrInfo中存的是经纬度，所以直接转成
        checkAddress.setLgtLat(addrInfo.getLongitude()+","+addrInfo.getLatitude());
        checkAddress.setCityCode(addrInfo.getCityId());
        checkAddress.setAreaCode(addrInfo.getAreaCode());
        checkAddress.setInvokeType(addrInfo.getInvokeType());
        addSubscription(getApiSever().checkAddress(checkAddress)
                .compose(RetailAppUtil.<DataResult<Facility>>applySchedulers())
                .subscribe(new ProgressSubscriber(RetailSearchActivity.this, true, new SubscriberOnNextListener<DataResult<Facility>>() {
                    @Override
                    public void onNext(DataResult<Facility> result) {
                        // Only msgCode "000" counts as success. Any other code shows
                        // result.msgText, and failures of the call reach onError, which shows
                        // their message.
                        switch (result.msgCode){
                            case "000":
                                LogUtils.i(result.result.toString());
                                // An isDefault of "Y" only adds a toast; the facility is still
                                // saved and navigation continues.
                                if("Y".equals(result.result.getIsDefault())){
                                    showToast("\u8bd5\u8fd0\u884c\u9636\u6bb5\uff0c\u8be5\u5730\u5740\u73b0\u6682\u4e0d\u652f\u6301\u914d\u9001\uff0c\u656c\u8bf7\u671f\u5f85");
                                }
                                // The facility and its city code are stored first. The facility id
                                // is then copied into addrInfo before the address is saved, so the
                                // saved address carries it.
                                RetailAppUtil.setFacility(result.result);
                                RetailAppUtil.setCityCode(result.result.getCityCode());
                                addrInfo.setFacilityId(result.result.getFacilityId());
                                RetailAppUtil.setAddress(addrInfo);
                                // The stack is cleared first. RetailMainActivity is then started
                                // with "from" and "Extra" extras, and again through
                                // startActivityWithStringExtra with "Y", before this screen
                                // finishes.
                                MyApplication.app().clearStackWithoutActivity(MainActivity.class);
                                Intent intent = new Intent(RetailSearchActivity.this,RetailMainActivity.class);
                                intent.putExtra("from", "搜索地址");
                                intent.putExtra("Extra", "Y");
                                startActivity(intent);
                                RetailSearchActivity.this.startActivityWithStringExtra(RetailMainActivity.class, "Y");
                                RetailSearchActivity.this.finish();

                                break;
                            default:
                                showToast(result.msgText);
                                break;
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        showToast(message);


                    }
                })));
    }


}
