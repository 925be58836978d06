/*
 * Shows a two-level list: an outer RecyclerView of province groups, where each row holds a title
 * and its own inner RecyclerView of cities. Callers push groups with setData, register a
 * CityClickListener, and can map a group to its row index with getPosition and then scroll through
 * getRecycleView. The outer adapter is built once over the cityList field, so that list is changed
 * in place and never replaced. City taps travel from the inner row's click handler straight to the
 * listener field.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.AllCity.GeoProvinceAndCityVO;
import com.tellazo.personal.model.entity.City;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class CitySortView extends LinearLayout {

    CommonAdapter<GeoProvinceAndCityVO> GeoProvinceAndCityAdapter;
    List<GeoProvinceAndCityVO> cityList = new ArrayList<>();
    CenterLayoutManager linearLayoutManager;
    private RecyclerView recycleView;
    private CityClickListener cityClickListener;

    public CitySortView(Context context) {
        this(context, null);
    }

    public CitySortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CitySortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RecyclerView getRecycleView() {
        return recycleView;
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_city_sort, this, true);
        // Each outer bind builds a fresh inner adapter over that group's city list, so the inner
        // rows always show the group now bound at that position.
        GeoProvinceAndCityAdapter = new CommonAdapter<GeoProvinceAndCityVO>(context, R.layout.recycleview_city_sort, cityList) {

            @Override
            protected void convert(ViewHolder holder, GeoProvinceAndCityVO city, int position) {
                TextView textView = holder.getView(R.id.tv_title);
                textView.setText(city.getGeoCoding());
                RecyclerView recyclerView = holder.getView(R.id.recycle_view);
                // The inner list does not take part in nested scrolling with its parent row list.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.hasFixedSize();
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                CommonAdapter<City> cityAdapter = new CommonAdapter<City>(context, R.layout.simple_text_sort, city.getCity()) {
                    @Override
                    protected void convert(ViewHolder holder, final City city, int position) {
                        TextView tvCityName = holder.getView(R.id.simple_text);
                        // A null city leaves the name text as it was, and the click handler below
                        // still passes that null city to the listener.
                        if (city != null) {
                            tvCityName.setText(city.getCityName());
                        }
                        tvCityName.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener field is read at click time, so it can be set after
                                // setData and still receive taps.
                                if (cityClickListener != null) cityClickListener.onCityClick(city);
                            }
                        });
                    }
                };

                recyclerView.setAdapter(cityAdapter);
            }
        };

        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        linearLayoutManager = new CenterLayoutManager(context);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setHasFixedSize(true);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setAdapter(GeoProvinceAndCityAdapter);
    }


    public void setData(List<GeoProvinceAndCityVO> citys) {
        // Clearing and refilling keeps the same list instance the adapter was built with.
        // Assigning a new list to the field would leave the adapter showing the old data.
        cityList.clear();
        cityList.addAll(citys);
        GeoProvinceAndCityAdapter.notifyDataSetChanged();
    }

    public void setCityClickListener(CityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    public int getPosition(GeoProvinceAndCityVO geoProvinceAndCityVO) {
        // indexOf matches by equals, so the argument must equal an element passed to setData. It
        // returns -1 when no element matches.
        int position = cityList.indexOf(geoProvinceAndCityVO);
        return position ;
    }
}
