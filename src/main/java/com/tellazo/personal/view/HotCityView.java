/*
 * Shows city names in a four-column grid and reports a tapped City through CityClickListener.
 * initView creates an adapter over cityList and attaches it to the inflated RecyclerView. setData
 * replaces the list contents in place and notifies the adapter. The click listener field is read
 * on each tap, so it can be set at any time.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.City;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotCityView extends LinearLayout {
    private RecyclerView recycleView;
    /**
     * The adapter is built over this exact list, so setData changes its contents instead of
     * replacing it.
     */
    List<City> cityList = new ArrayList<>();
    CommonAdapter<City> cityAdapter;
    private CityClickListener cityClickListener;

    public HotCityView(Context context) {
        this(context, null);
    }

    public HotCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_hot_city, this, true);
        cityAdapter = new CommonAdapter<City>(context, R.layout.simple_text_city, cityList) {
            @Override
            protected void convert(ViewHolder holder, final City city, int position) {
                TextView tvCityName = holder.getView(R.id.simple_text);
                // For a null city the text is left unchanged, but a click handler is still
                // attached and passes null to the listener.
                if (city != null) {
                    tvCityName.setText(city.getCityName());
                }
                tvCityName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cityClickListener != null) {
                            cityClickListener.onCityClick(city);
                        }
                    }
                });

            }
        };
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recycleView.setHasFixedSize(true);
        // With nested scrolling off, the grid does not take part in scrolling inside a scrolling
        // parent.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new GridLayoutManager(context, 4));//设置GridLayout布局
        recycleView.setAdapter(cityAdapter);
    }


    public void setData(List<City> data) {
        cityList.clear();
        // Replaces the whole list; passing null makes addAll throw a NullPointerException.
        cityList.addAll(data);
        cityAdapter.notifyDataSetChanged();
    }

    public void setCityClickListener(CityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

}
