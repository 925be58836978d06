/*
 * Runs an asynchronous AMap POI keyword search limited to one city and turns the hits into
 * AddressBean rows for a SearchAdapter. onSearch starts a new PoiSearch with this object as
 * listener. The SDK later calls onPoiSearched, which builds the list and hands it to whatever
 * adapter mAdapter holds at that moment.
 */
package com.tellazo.personal.retail.geoUtil;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tellazo.personal.model.entity.AddressBean;
import com.tellazo.personal.retail.recycleViewUtils.adapter.SearchAdapter;
import com.tellazo.personal.utils.LogUtils;

import java.util.ArrayList;

public class InputTask implements PoiSearch.OnPoiSearchListener {

    private Context mContext;
    private SearchAdapter mAdapter;
    private PoiSearch mSearch;
    private static InputTask mInstance;

    private InputTask (Context context, SearchAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    public static InputTask getInstance (Context context, SearchAdapter adapter) {
        // Each call builds a fresh instance and overwrites the static reference, so a caller keeps
        // only the object returned and earlier instances are not reused.
        mInstance = new InputTask(context, adapter);
        return mInstance;
    }

    public void setAdapter (SearchAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * 输入提示接口
     * @param key
     * @param city
     */
    public void onSearch (String key, String city) {
        PoiSearch.Query query = new PoiSearch.Query(key, "", city);
        query.setCityLimit(true);
        // Each search replaces mSearch with a new PoiSearch. Because the callback reads mAdapter
        // only when results arrive, setAdapter can still change the target in between.
        mSearch = new PoiSearch(mContext, query);
        mSearch.setOnPoiSearchListener(this);
        mSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        LogUtils.e("onPoiSearched" + i);
        // Only status 1000 with a non-null result updates the adapter; any other status, or a null
        // result, leaves the current list untouched.
        if (i == 1000 && poiResult != null) {
            ArrayList<AddressBean> data = new ArrayList<>();
            ArrayList<PoiItem> items = poiResult.getPois();
            for (PoiItem item : items) {
                LatLonPoint llp = item.getLatLonPoint();
                double lon = llp.getLongitude();
                double lat = llp.getLatitude();
                String title = item.getTitle();
                // City name, district name and snippet are joined with no separator into the row's
                // display text.
                String text = item.getCityName() + item.getAdName() + item.getSnippet();
                AddressBean addressBean = new AddressBean();
                addressBean.setAdCode(item.getAdCode());
                addressBean.setLatitude(lat);
                addressBean.setLongitude(lon);
                addressBean.setText(text);
                addressBean.setTitle(title);
                addressBean.setCity(item.getCityName());
                addressBean.setCounty(item.getAdName());
                addressBean.setCityCode(item.getCityCode());
                data.add(addressBean);
            }
            mAdapter.setData(data);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
