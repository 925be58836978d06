/*
 * Shows a dialog that lists provinces, each with a three-column grid of its cities, lets the user
 * highlight one city and passes that city's code to a listener on confirm. The cityCode field is
 * shared state: every city cell reads it to decide its highlight, a tap writes it, and the outer
 * adapter is then refreshed so all rows redraw. initData and initListener use the views that
 * initView finds, and the province list must be set with setDatas before initData builds the
 * adapter. The popup is kept in a static field, so cityCode and datas stay from one showing to the
 * next.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.City;
import com.tellazo.personal.model.entity.ProvinceAndCity;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.GeneralUtils;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ChooseCityPopup extends BasePopup {
    private RecyclerView recyclerView;
    private View chooseCityView;
    private CitySelectListener listener;
    private List<ProvinceAndCity> datas;
    private ImageView mImgClose;
    private Button mBtnConfirmCity;
    private CommonAdapter<ProvinceAndCity> adapter;
    /**
     * An empty string means no city is chosen yet; the confirm button refuses to send it, and no
     * city cell matches it.
     */
    private String cityCode = "";
    private CompositeSubscription mCompositeSubscription;

    public ChooseCityPopup() {
    }

    // 懒汉单例模式
    private static ChooseCityPopup instance;

    /**
     * Created on first call and then kept, so later calls return the same popup with its last
     * selection and data.
     */
    public static ChooseCityPopup getSingleInstance() {
        if (instance == null) {
            instance = new ChooseCityPopup();
        }
        return instance;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chooseCityView = inflater.inflate(R.layout.popup_choose_city, container);
        // 初始化界面上的各个控件
        recyclerView = (RecyclerView) chooseCityView.findViewById(R.id.recycle_view);
        recyclerView.hasFixedSize();
        // The outer list is vertical, with one row per province.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mImgClose = (ImageView) chooseCityView.findViewById(R.id.img_close);
        mBtnConfirmCity = (Button) chooseCityView.findViewById(R.id.btn_confirm_city);
        return chooseCityView;
    }

    @Override
    protected void initData() {
        // datas is handed over as it stands when initData runs, so setDatas has to come before
        // this for the rows to show.
        adapter = new CommonAdapter<ProvinceAndCity>(getContext(), R.layout.item_popup_province, datas) {
            @Override
            protected void convert(ViewHolder holder, final ProvinceAndCity provinceAndCity, int position) {
                holder.setText(R.id.tv_province, provinceAndCity.getProvince());
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycle_view_city);
                // Each bind of a province row gives its inner list a new three-column grid manager
                // and a new city adapter over that province's cities.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                recyclerView.hasFixedSize();
                final List<City> citys = provinceAndCity.getCity();
                CommonAdapter<City> cityAdapter = new CommonAdapter<City>(ChooseCityPopup.this.getContext(), R.layout.item_popup_city, citys) {
                    @Override
                    protected void convert(ViewHolder holder, final City city, int position) {
                        TextView textView = ((TextView) holder.getView(R.id.tv_city));
                        textView.setText(city.getCityName());
                        // The cell whose code equals cityCode gets the primary border and colour,
                        // and every other cell gets the default ones. For example, once city "X"
                        // is tapped, only X is drawn highlighted in any province.
                        if (city.getCityCode().equals(cityCode)) {
                            textView.setBackgroundResource(R.drawable.shape_line_lineout_primary1dp);
                            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        } else {
                            textView.setBackgroundResource(R.drawable.shape_line_lineout_1dp);
                            textView.setTextColor(getResources().getColor(R.color.DefaultTxtColor));
                        }
                        holder.getView(R.id.tv_city).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The whole outer adapter is refreshed, not just this inner one,
                                // so a highlight left in another province's grid is redrawn as
                                // default.
                                cityCode = city.getCityCode();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                };
                recyclerView.setAdapter(cityAdapter);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnConfirmCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing and the popup stays open.
                if (listener != null) {
                    // 设置最后接收的cityCodes;
                    if (TextUtils.isEmpty(cityCode)) {
                        GeneralUtils.showToast(getContext(), "请选择城市");
                    } else {
                        listener.onCitySelected(cityCode);
                        dismiss();
                    }

                }

            }
        });
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width and 70% of the height; on a 1080×1920 display that gives 1080×1344.
        thisWindow.setLayout((int) (dm.widthPixels * 1), (int) (dm.heightPixels * 0.7));
        thisWindow.setGravity(Gravity.CENTER);
    }

    public void setOnCitySelectListener(CitySelectListener citySelectListener) {
        this.listener = citySelectListener;
    }


    public String getCityCode() {
        return cityCode;
    }

    /**
     * Decides which city is highlighted the next time cells are bound, and what confirm sends if
     * the user taps no other city.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<ProvinceAndCity> getDatas() {
        return datas;
    }

    public void setDatas(List<ProvinceAndCity> datas) {
        this.datas = datas;
    }

    /**
     * Receives only the code of the confirmed city.
     */
    public interface CitySelectListener {
        void onCitySelected(String cityCode);
    }
}
