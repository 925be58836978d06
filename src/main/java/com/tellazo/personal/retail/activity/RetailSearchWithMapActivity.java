/*
 * Lets the user pick a delivery address either by typing or by panning a map. The stored facility
 * areas are drawn as polygons. A one-shot location fix drops a marker and zooms the camera onto
 * it. Each time the camera settles, the marker moves to the centre and a POI search within 1000 m
 * refills the nearby RecyclerView. Text edits run place searches for the ListView through
 * InputTask. A tap in either list builds a RetailAddrInfo and calls checkAddress, which returns it
 * as result 1002 under "extra" only when the server answers "000" and isDefault is not "Y".
 */
package com.tellazo.personal.retail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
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
import com.tellazo.personal.model.entity.retailAddress.FacilityArea;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.retail.base.RetailBaseActivity;
import com.tellazo.personal.retail.geoUtil.AreaUtils;
import com.tellazo.personal.retail.geoUtil.InputTask;
import com.tellazo.personal.retail.netUtils.ProgressSubscriber;
import com.tellazo.personal.retail.netUtils.SubscriberOnNextListener;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.SearchAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RetailSearchWithMapActivity extends RetailBaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, AMapLocationListener, AMap.OnCameraChangeListener {
    /**
     * Filled by layoutArea before SearchAdapter is created. The nearby rows also read it to colour
     * points that fall inside the areas.
     */
    private List<Polygon> polygons = new ArrayList<>();
    private ListView lv;

    private SearchAdapter mAdapter;

    private EditText mEtLocationSearch;
    private TextView mTvLocationCancel;
    private AMap aMap;//地图对象
    private MapView mMapView; //地图视图
    private AMapLocationClient mAMapLocationClient;
    /**
     * Set on the first successful fix, so later callbacks neither add a second marker nor move the
     * camera again.
     */
    private boolean isInit = false;
    /**
     * Stays null until a location fix arrives. After that it is moved to each new camera centre.
     */
    private Marker centerMarker;
    private RecyclerView rvNear;
    private CommonAdapter<PoiItem> nearAdapter;
    /**
     * Holds the rows behind the nearby list. Each non-null search result replaces it, and the row
     * click handler reads it by position.
     */
    private ArrayList<PoiItem> nearData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_activity_search_with_map);


        mEtLocationSearch = (EditText) findViewById(R.id.et_location_search);
        mTvLocationCancel = (TextView) findViewById(R.id.tv_location_cancel);
        lv=(ListView) findViewById(R.id.search_list);
        rvNear = (RecyclerView)findViewById(R.id.near_list);
        mEtLocationSearch = (EditText)findViewById(R.id.et_location_search);
        mTvLocationCancel = (TextView)findViewById(R.id.tv_location_cancel);
        mMapView = (MapView)this.findViewById(R.id.map_view);
//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);//是否显示放大缩小按钮
        aMap.setTrafficEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // A parse failure in an area string stops the drawing of any further polygons without
        // closing the screen.
        try{
            polygons.clear();
            layoutArea();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Built after layoutArea, so the adapter is handed a polygons list that already holds the
        // drawn areas.
        mAdapter = new SearchAdapter(this, new ArrayList<AddressBean>(),polygons);
        lv.setAdapter(mAdapter);
        mEtLocationSearch.addTextChangedListener(this);
        lv.setOnItemClickListener(this);
        // Registered before location starts, so camera moves made after the first fix are reported
        // to this activity.
        aMap.setOnCameraChangeListener(this);
        nearData = new ArrayList<>();
        // Starts the one-shot location request; its outcome arrives in onLocationChanged.
        getAMapLocationClient().startLocation();
        mTvLocationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void layoutArea() {
        List<FacilityArea> areas = RetailAppUtil.getArea();
        if(areas != null) {
            for (FacilityArea facilityArea : areas) {
                addPolygon(facilityArea.getRegionLogLat());
            }
        }
    }
    /**
     * Uses the same "longitude,latitude,..." layout as the stored areas. At each even i,
     * areas[i-2] is the longitude and areas[i-1] the latitude, so "116.3,39.9,116.4,39.8" yields
     * LatLng(39.9, 116.3) and LatLng(39.8, 116.4). A trailing odd value is dropped, and a
     * non-number throws.
     */
    private void addPolygon(String longitudeLatitude) {

        String[] areas = longitudeLatitude.split(",");
        //画多边形
        PolygonOptions polygonOptions = new PolygonOptions();
        for(int i = 1;i <= areas.length;i++){
            if(i % 2 == 0) {
                LatLng latLng = new LatLng(Double.parseDouble(areas[i-1]),Double.parseDouble(areas[i-2]));
                polygonOptions.add(latLng);
            }

        }
        // The stroke width is converted from 1 dp to pixels with DensityUtil.
        polygonOptions.strokeWidth(DensityUtil.dp2px(1)).strokeColor(getResources().getColor(R.color.colorPrimary)).fillColor(getResources().getColor(R.color.colorPrimaryTransParent));
        polygons.add(aMap.addPolygon(polygonOptions));

    }
    /**
     * Creates the location client on the first call and returns that same instance afterwards.
     * startLocation in onCreate and stopLocation in onLocationChanged therefore act on one client.
     */
    private AMapLocationClient getAMapLocationClient() {
        if(mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(MyApplication.app());
            AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
            // The options ask for a single, most recent fix in battery-saving mode with the
            // address included. The fix is delivered to this activity's onLocationChanged.
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mapLocationClientOption.setOnceLocation(true);
            mapLocationClientOption.setOnceLocationLatest(true);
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

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded to the MapView after super, as are pause, state saving and destruction below.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void doThingWhenDestroy() {
        super.doThingWhenDestroy();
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit, including clearing the box, searches within the stored city name. InputTask
        // is given mAdapter, whose items onItemClick reads.
        InputTask.getInstance(MyApplication.app(), mAdapter).onSearch(s.toString() , RetailAppUtil.getCityName());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items from the typed search are AddressBean objects. The text under the title becomes
        // the house number, and the ad code fills the county id, which checkAddress sends as the
        // area code.
        AddressBean address = (AddressBean)mAdapter.getItem(position);
        RetailAddrInfo addrInfo = new RetailAddrInfo();
        addrInfo.setAddress(address.getTitle());
        addrInfo.setHouseNumber(address.getText());
        addrInfo.setCity(address.getCity());
        addrInfo.setLongitude(String.valueOf(address.getLongitude()));
        addrInfo.setLatitude(String.valueOf(address.getLatitude()));
        addrInfo.setCityId(address.getCityCode());
        addrInfo.setCountyId(address.getAdCode());
        addrInfo.setCounty(address.getCounty());
        addrInfo.setInvokeType("LBS");
        // The pick is returned only after the server check succeeds.
        checkAddress(addrInfo);
    }

    /**
     * Posts the chosen place for a server check. The coordinates are sent as one
     * "longitude,latitude" string: longitude "116.3" and latitude "39.9" give "116.3,39.9". The
     * call is wrapped in a ProgressSubscriber that shows progress.
     */
    private void checkAddress(final RetailAddrInfo addrInfo) {
        RetailCheckAddress checkAddress = new RetailCheckAddress();
        checkAddress.setCityName(addrInfo.getCity());
        //因为addrInfo中存的是经纬度，所以直接转成
        checkAddress.setLgtLat(addrInfo.getLongitude()+","+addrInfo.getLatitude());
        checkAddress.setCityCode(addrInfo.getCityId());
        checkAddress.setAreaCode(addrInfo.getCountyId());
        checkAddress.setInvokeType(addrInfo.getInvokeType());
        addSubscription(getApiSever().checkAddress(checkAddress)
                .compose(RetailAppUtil.<DataResult<Facility>>applySchedulers())
                .subscribe(new ProgressSubscriber(RetailSearchWithMapActivity.this, true, new SubscriberOnNextListener<DataResult<Facility>>() {
                    @Override
                    public void onNext(DataResult<Facility> result) {
                        // Only "000" is treated as success. Other codes show msgText, onError
                        // shows the failure message, and the screen stays open in both cases.
                        switch (result.msgCode){
                            case "000":
                                LogUtils.i(result.result.toString());
                                // With isDefault "Y" the toast is the only effect: nothing is
                                // stored and no result is returned, so the user can pick another
                                // place.
                                if("Y".equals(result.result.getIsDefault())){
                                    showToast("\u8bd5\u8fd0\u884c\u9636\u6bb5\uff0c\u8be5\u5730\u5740\u73b0\u6682\u4e0d\u652f\u6301\u914d\u9001\uff0c\u656c\u8bf7\u671f\u5f85");
                                }else {
                                    // Otherwise the returned city code is stored, and addrInfo is
                                    // converted with PG.convertParcelable so it can travel in the
                                    // Intent as "extra" under result 1002.
                                    RetailAppUtil.setCityCode(result.result.getCityCode());
                                    Intent i = new Intent();
                                    i.putExtra("extra", PG.convertParcelable(addrInfo));
                                    setResult(1002,i);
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
                        showToast(message);


                    }
                })));
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location and a non-zero error code both lead to the same toast.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // The lock and isInit together make sure only the first successful fix places the
                // marker and moves the camera, even if several callbacks arrive.
                synchronized (this) {
                    if (!isInit) {
                        isInit = true;
                        //定位成功后回调信息，设置相关消息
                        getAMapLocationClient().stopLocation();
                        // LatLng takes latitude first. Zoom level 15 centres the camera on the
                        // fix, and the marker is kept so that later camera moves can reposition
                        // it.
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        centerMarker = aMap.addMarker(new MarkerOptions().position(latLng));
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                    }
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                LogUtils.i(aMapLocation.getErrorInfo());
                showToast("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u5f00\u542f\u5b9a\u4f4d\u6743\u9650");
            }
        } else {
            showToast("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u5f00\u542f\u5b9a\u4f4d\u6743\u9650");
        }

    }
    /**
     * Searches points of interest within 1000 m of LatLonPoint(lat, lot) and asks for page 1 with
     * at most 20 items. The callback rebuilds the nearby list from the result.
     */
    private void searchNear(String keyword, String city, double lat, double lot){
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        // keyWord表示搜索字符串，
        // 第二个参数表示POI搜索类型，
        // cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);
        //构造 poiSearch 对象
        PoiSearch mSearch = new PoiSearch(this, query);
        mSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lot), 1000));
        mSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A null result or a null list leaves the previous nearby rows and adapter in
                // place.
                if (poiResult == null || poiResult.getPois() == null) {
                    return;
                }
                // Each result replaces nearData and builds a new adapter, so the click handler
                // below always indexes the list that the visible rows came from.
                nearData = poiResult.getPois();
                nearAdapter = new CommonAdapter<PoiItem>(RetailSearchWithMapActivity.this, R.layout.address_item, nearData) {

                    @Override
                    protected void convert(ViewHolder holder, PoiItem poiItem, int position) {
                        TextView textView = holder.getView(R.id.item_title);
                        LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                        // Titles of points that AreaUtils.isInArea reports inside the drawn
                        // polygons use KBlackColor. When there are no polygons, or the point is
                        // outside them, the default text colour is used.
                        if(polygons == null || polygons.size() == 0){
                            textView.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                        }else{
                            if(AreaUtils.isInArea(latLng,polygons)){
                                textView.setTextColor(getResources().getColor(R.color.KBlackColor));
                            }else{
                                textView.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                            }
                        }
                        // The first row is labelled as the current position. The prefix "[当前位置]"
                        // is six characters long, so the span from 0 to 6 colours exactly that
                        // prefix.
                        if(position ==0){
                            SpannableString sp = new SpannableString("[当前位置]"+poiItem.getTitle());
                            sp.setSpan(new ForegroundColorSpan(0xFF009EFF), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
                            textView.setText(sp);
                        }else{
                            holder.setText(R.id.item_title,poiItem.getTitle());
                        }

                        holder.setText(R.id.item_text,poiItem.getSnippet());


                        // The snippet is shown when it has non-blank text; a blank snippet falls
                        // back to the area name from getAdName.
                        if(!TextUtils.isEmpty(poiItem.getSnippet().trim())){
                            holder.setText(R.id.item_text,poiItem.getSnippet());
                        }else{
                            holder.setText(R.id.item_text,poiItem.getAdName());
                        }
                    }
                };
                nearAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Builds the address from the tapped POI: the title becomes the address,
                        // the snippet the house number, and the ad code and ad name the county id
                        // and county. It then runs the same server check as typed results.
                        PoiItem address = nearData.get(position);
                        RetailAddrInfo addrInfo = new RetailAddrInfo();
                        addrInfo.setAddress(address.getTitle());
                        addrInfo.setHouseNumber(address.getSnippet());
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
                // The layout manager and adapter are set again after every search, swapping in the
                // newly built adapter.
                rvNear.setLayoutManager(new LinearLayoutManager(RetailSearchWithMapActivity.this));
                rvNear.setAdapter(nearAdapter);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        mSearch.searchPOIAsyn();//异步搜索
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.i("cameraChangeFinish");
        // the marker only exists once a location fix has been received
        if (centerMarker != null) {
            // The marker follows the camera target, so it marks the point the nearby search is
            // centred on.
            centerMarker.setPosition(cameraPosition.target);
        }
        //拿到位置信息进行兴趣点搜索
        searchNear("",  "",cameraPosition.target.latitude, cameraPosition.target.longitude);
    }
}
