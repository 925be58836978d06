/*
 * Runs a two-step city-then-county picker in a popup and hands the chosen names and codes to a
 * listener. initData reads the starting names from the fragment arguments and creates the API
 * object, the subscription holder and a list adapter over addressList. initListener then wires the
 * radio tabs and the close and confirm buttons, and it must run after initData because it uses
 * those objects. The city tab fills addressList with every city through getAllCity, and picking a
 * city refills the same list with its counties through freshCounty. While currCity is "市" or
 * currCounty is "区", no real choice exists at that level and confirming is refused.
 */
package com.tellazo.personal.popup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.Address.AddressSelectedInfo;
import com.tellazo.personal.model.entity.AddressSelectorInfo;
import com.tellazo.personal.model.entity.CityInfo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.view.StateLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxRadioGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 地址选择器，不带详细地址
 * Address Selector without street
 */
public class AddressSelectorNoStreetPopup extends BasePopup{

    /**
     * Switches between the progress bar and the list: each request sets state 3 when it starts and
     * state 0 when it ends.
     */
    private StateLayout   stateLayout           ;            // RecycleView状态布局
    private RadioGroup    rgSelectorGroup       ;            // 地址选择器选项按钮组

    private RadioButton    radioCity            ;            // 选中城市
    private RadioButton    radioCounty          ;            // 选中区县

    private ImageButton    imgbtnClosePopup     ;            // 关闭弹窗

    private RecyclerView   rclAddressLists      ;            // 城市列表
    private Button         btnConfirmAddress    ;

    private AddressApi mAddressApi;                          // 网络请求对象

    /**
     * Built over addressList itself, so changing that list and then calling notifyDataSetChanged
     * updates the rows.
     */
    private CommonAdapter<AddressSelectorInfo> addressAdapter; // 城市列表

    /**
     * Holds either cities tagged "CITY" or one city's counties tagged "COUNTY", not both, because
     * each load clears it before refilling.
     */
    private List<AddressSelectorInfo> addressList;           // 城市/区县列表
    /**
     * Created in initData; every Rx subscription made here is added to it so onDestroy can cancel
     * them together.
     */
    private CompositeSubscription mCompositeSubscription;    // RxJava注销器

    /**
     * Each name holds either a chosen name or its placeholder ("市" for the city, "区" for the
     * county); the starting values come from the "currCity" and "currCounty" arguments.
     */
    private String currCity;                                 // 当前城市
    private String currCounty;                               // 当前区县

    /**
     * Both codes start null because initData reads only the names from the arguments; a code is
     * set when its row is tapped.
     */
    private String currCityCode;                             // 当前城市代码
    private String currCountyCode;                           // 当前区县代码

    /**
     * Read only when confirm is pressed; while it is null, confirm does nothing and the popup
     * stays open.
     */
    private OnNoStreetAddressSelectListener listener;        // 选择回调


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View addressSelectorView = inflater.inflate(R.layout.popup_address_selector_no_street, container);

        imgbtnClosePopup = (ImageButton) addressSelectorView.findViewById(R.id.imgbtn_address_selector_popup_close);
        rgSelectorGroup = (RadioGroup) addressSelectorView.findViewById(R.id.rg_address_selector_group);
        rclAddressLists = (RecyclerView) addressSelectorView.findViewById(R.id.rclview_address_selector_list);
        radioCity = (RadioButton) addressSelectorView.findViewById(R.id.radio_address_selector_city);
        radioCounty = (RadioButton) addressSelectorView.findViewById(R.id.radio_address_selector_county);

        stateLayout = (StateLayout) addressSelectorView.findViewById(R.id.state_address_selector_lists_wrapper);
        btnConfirmAddress = (Button) addressSelectorView.findViewById(R.id.btn_confirm_address);

        // Registers which child is the list and which is the progress bar, and starts in state 3,
        // the same state each request sets when it begins.
        stateLayout
                .setContentViewResId(R.id.rclview_address_selector_list)
                .setLoadingViewResId(R.id.progress_bar_data_loading)
                .initWithState(3);

        // A RecyclerView draws no rows until it has a layout manager; this one stacks the rows
        // vertically.
        rclAddressLists.setLayoutManager(new LinearLayoutManager(getActivity()));

        return addressSelectorView;

    }

    /**
     * @see RadioGroup#check(int)  程序设置
     * @see RadioGroup.OnCheckedChangeListener 用户点击
     * 这里用`RxRadioGroup`捕获两种状态
     *
     *  更新RecycleView(切换时对应地址，避免数据切换时候冲突)
     *
     *  进行 市-区县 分级选择
     *
     */
    @Override
    protected void initListener() {
        mCompositeSubscription.add(
                RxRadioGroup.checkedChanges(rgSelectorGroup)
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer checkedId) {

                                // Any other id, including -1 when no button is checked, is
                                // ignored.
                                switch (checkedId){
                                    case R.id.radio_address_selector_city:

                                        // Returning to the city tab discards the county, so
                                        // confirm stays blocked until a county of the newly chosen
                                        // city is picked.
                                        currCounty = "区";
                                        currCountyCode = null;

                                        freshViewWithData();              //设置Radio 布局内容

                                        getAllCity();                     //获取城市目录

                                        break;

                                    case R.id.radio_address_selector_county:

                                        // "市" means no city has been picked yet. Checking the city
                                        // radio re-enters this subscription with the city id,
                                        // which reloads the city list, so the county tab is never
                                        // shown without a city.
                                        if (currCity.equals("市")){

                                            rgSelectorGroup.check(R.id.radio_address_selector_city);
                                            GeneralUtils.showToast(getActivity(), "请选择城市！");

                                        }else {

                                            // Replaces whatever level the list showed with the
                                            // counties of the current city.
                                            freshCounty(currCityCode);

                                        }

                                        break;

                                }

                            }
                        })
        );

        mCompositeSubscription.add(
                RxView.clicks(imgbtnClosePopup)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                dismiss();
                            }
                        })

        );

        // Checks the city first and then the county, and only when both hold real names builds the
        // result from the four current fields.
        mCompositeSubscription.add(RxView.clicks(btnConfirmAddress)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        if ("市".equals(currCity)) {
                            GeneralUtils.showToast(getActivity(), "请选择城市");
                        } else if (currCounty.equals("区")) {
                            GeneralUtils.showToast(MyApplication.app(), "请选择区");
                        } else {
                            if (listener != null){

                                AddressSelectedInfo addressSelectedInfo = new AddressSelectedInfo();

                                addressSelectedInfo.setCity(currCity);
                                addressSelectedInfo.setCityCode(currCityCode);
                                addressSelectedInfo.setCounty(currCounty);
                                addressSelectedInfo.setCountyCode(currCountyCode);

                                // The popup closes only after the listener has received the
                                // selection.
                                listener.onSelect(addressSelectedInfo);

                                dismiss();

                            }

                        }
                    }
                })
        );

        // Checking the city tab here goes through the subscription above, so the popup opens on
        // the city list with the county reset.
        rgSelectorGroup.check(R.id.radio_address_selector_city);

    }

    /**
     * Asks the API for the child areas of the given city code and swaps them into addressList; the
     * parameter shadows the field, and both callers pass currCityCode.
     */
    private void freshCounty(String currCityCode) {
        mCompositeSubscription.add(mAddressApi.getChildGeoContent(GlobalHttpConfig.PID,
                GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN,
                currCityCode,
                "N")
                .compose(RetailAppUtil.<DataResult<List<AddressSelectorInfo>>>applySchedulers())
                .subscribe(new Subscriber<DataResult<List<AddressSelectorInfo>>>() {
                    @Override
                    public void onStart() {
                        stateLayout.setState(3);
                    }

                    @Override
                    public void onCompleted() {
                        stateLayout.setState(0);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only returns the layout to state 0; the previous list stays
                        // and no message is shown.
                        stateLayout.setState(0);
                    }

                    @Override
                    public void onNext(DataResult<List<AddressSelectorInfo>> addressSelectorList) {
                        // Sets state 0 as soon as data arrives; onCompleted sets it again
                        // afterwards.
                        stateLayout.setState(0);

                        // Refills the same list object the adapter was built on, so the adapter's
                        // reference stays valid.
                        addressList.clear();
                        addressList.addAll(addressSelectorList.result);
                        addressAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * 初始化请求对象、当前地址和列表适配器
     */
    @Override
    protected void initData() {
        // Created before anything subscribes; initListener and both loaders add to it.
        mCompositeSubscription = new CompositeSubscription();
        mAddressApi = GlobalRetrofit.getRetrofitDev().create(AddressApi.class);     //地址请求对象

        // getArguments() must be non-null here; a missing key leaves the name null.
        currCity = getArguments().getString("currCity");
        currCounty = getArguments().getString("currCounty");
        addressList = new ArrayList<>();

        addressAdapter = new CommonAdapter<AddressSelectorInfo>(getContext(), R.layout.item_city_selector, addressList) {
            @Override
            protected void convert(ViewHolder holder, AddressSelectorInfo addressSelectorInfo, int position) {
                holder.setText(R.id.checkbox_item_city_selector_city_name, addressSelectorInfo.geoName);
                // The indicator shows only on a county row at the adapter's selected position, and
                // city rows always hide it. Rows are recycled, so the else branch must reset the
                // visibility on every bind.
                if ("COUNTY".equals(addressSelectorInfo.geoTypeId) && position == addressAdapter.getSelectedPosition()) {
                    holder.getView(R.id.imgview_item_city_selector_indicator).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.imgview_item_city_selector_indicator).setVisibility(View.GONE);
                }
            }

        };

        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position can index addressList directly because the adapter shows that
                // same list.
                AddressSelectorInfo addressSelectorInfo = addressList.get(position);

                switch (addressSelectorInfo.geoTypeId) {
                    // A city pick stores the city's name and code and resets the county before the
                    // county tab is checked. The county tab's guard reads currCity, so currCity
                    // must already hold the new name or the tab would bounce back to cities.
                    case "CITY":
                        currCity = addressSelectorInfo.geoName;
                        currCityCode = addressSelectorInfo.geoId;
                        currCounty = "区";

                        rgSelectorGroup.check(R.id.radio_address_selector_county);

                        freshCounty(currCityCode);

                        freshViewWithData();              //设置Radio 布局内容

                        break;

                    // A county pick records it, moves the indicator to this row and redraws the
                    // whole list so the old indicator disappears.
                    case "COUNTY":

                        currCounty = addressSelectorInfo.geoName;
                        currCountyCode = addressSelectorInfo.geoId;

                        addressAdapter.setSelectedPosition(position);
                        addressAdapter.notifyDataSetChanged();

                        freshViewWithData();

                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rclAddressLists.setAdapter(addressAdapter);
        // Shows the starting names, or the placeholders, on the two radio tabs before any list has
        // loaded.
        freshViewWithData();

    }

    /**
    * 获取全部城市目录
     */
    private void getAllCity(){
        // Requests the full city list on the io scheduler and delivers it on the main thread,
        // where the views are changed.
        mCompositeSubscription.add(
                mAddressApi.getAllCity(GlobalHttpConfig.PID,
                        GlobalHttpConfig.UID,
                        GlobalHttpConfig.TID,
                        GlobalHttpConfig.PIN)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DataResult<List<CityInfo>>>() {
                            @Override
                            public void onStart() {
                                stateLayout.setState(3);
                            }

                            @Override
                            public void onCompleted() {
                                stateLayout.setState(0);
                            }

                            @Override
                            public void onError(Throwable e) {
                                stateLayout.setState(0);
                            }

                            @Override
                            public void onNext(DataResult<List<CityInfo>> cityInfoList) {

                                // "000" means success; any other code shows msgText in a toast and
                                // leaves the list unchanged.
                                switch (cityInfoList.msgCode){

                                    case "000":

                                        List<CityInfo> cityInfos = cityInfoList.result;

                                        addressList.clear();

                                        // Each CityInfo becomes an entry tagged "CITY" so the item
                                        // click switch treats it as a city. For example, a city
                                        // with code C and name N becomes geoId C and geoName N.
                                        for (CityInfo cityInfo : cityInfos){
                                            AddressSelectorInfo city = new AddressSelectorInfo();
                                            city.geoTypeId = "CITY";
                                            city.geoId = cityInfo.getCityCode();
                                            city.geoName = cityInfo.getCityName();

                                            addressList.add(city);
                                        }

                                        // Pushes the rebuilt list into the adapter and sets state
                                        // 0.
                                        fillViewWithData();

                                        break;

                                    default:

                                        GeneralUtils.showToast(MyApplication.app(), cityInfoList.msgText);

                                }
                            }
                        })
        );
    }

    /**
     * 填充View数据
     *
     * 1. RadioButton数据
     */
    private void freshViewWithData(){

        // 更新单选标题
        radioCity.setText(currCity);
        // While nothing is chosen at a level, its placeholder appears as that tab's label.
        radioCounty.setText(currCounty);

    }

    /**
    * 填充View数据
    *
    * 1. 填充中间RecycleView数据
     */
    private void fillViewWithData(){
        // 更新对应列表数据
        addressAdapter.setAll(addressList);
        stateLayout.setState(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every pending request and listener so no callback reaches the views
        // after destroy; unlike unsubscribe(), it leaves the composite usable.
        mCompositeSubscription.clear();
    }

    /**
     * 设置弹窗点击事件监听器
     */
    public void setOnNoStreetAddressSelectListener(OnNoStreetAddressSelectListener listener){
        // Only read when confirm is pressed, so it can be set at any time before then.
        this.listener = listener;
    }

    /**
     * 地址选择器点击回调
     */
    public interface OnNoStreetAddressSelectListener{
        /**
         * 回调
         */
        void onSelect(AddressSelectedInfo addressSelectedInfo);
    }

}
