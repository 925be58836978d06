/*
 * Dialog for a three-level address pick, city then county then street, with one radio tab per
 * level sharing a single RecyclerView list. initData seeds names and codes from the arguments, and
 * initListener then checks a starting tab, whose change listener loads the list through getAllCity
 * or getChildGeo. Tapping a row stores its name and code, resets lower levels to the placeholders
 * "区" and "街道", and checks the next tab, which loads the next level. Confirm rejects any level
 * still on its placeholder, else passes an AddressSelectedInfo and the street list to the
 * AddressSelectListener. The from argument changes loading, extra rows and dismissal.
 */
package com.tellazo.personal.popup;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.ChooseMyCityActivity;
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

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AddressSelectPopup extends BasePopup {
    /**
     * Values expected in the int "from" argument; each selects a variant of the header in
     * freshHeader, of the extra row and delivery flag in getChildGeo, and of the city tab's
     * loading.
     */
    public static final int FROM_PRODUCT = 1;
    public static final int FROM_SXD = 2;
    public static final int FROM_ORDER = 3;
    public static final int FROM_HOME = 4;//不能点击空白区域消失的地址选择器

    private ImageButton imgbtnClosePopup;
    private RadioButton radioCity, radioCounty, radioStreet;
    private RadioGroup rgSelectorGroup;
    private RecyclerView rclAddressLists;
    private Button btnConfirmAddress;
    private FrameLayout flChangeCity;
    private TextView tvChangeCity;
    // 网络请求数据的Model层
    private CompositeSubscription mCompositeSubscription;
    private AddressApi mAddressApi;
    //暂存的数据
    private String supplierId, currCountyCode, currCity, currStreetCode, currCityCode, currCounty, currStreet, isGeoVendor;
    /**
     * Read once from the arguments in initData, before freshHeader uses it; every later branch on
     * it reads this copy.
     */
    private int from;
    private StateLayout stateLayout;
    //适配器和数据源
    private CommonAdapter<AddressSelectorInfo> addressAdapter;
    /**
     * addressList is the rows on screen and is cleared and refilled by every load. streets keeps
     * the last street-level list, set only for FROM_SXD, FROM_ORDER and FROM_HOME loads, and is
     * what the listener receives on confirm, so it is null if no such list was loaded.
     */
    private List<AddressSelectorInfo> addressList,streets;

    private AddressSelectedInfo mAddressSelectorInfo;
    private AddressSelectListener listener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View addressSelectorView = inflater.inflate(R.layout.popup_address_selector, container);
        // The null check skips the window animation when there is no dialog.
        if (getDialog() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        imgbtnClosePopup = (ImageButton) addressSelectorView.findViewById(R.id.imgbtn_address_selector_popup_close);
        rgSelectorGroup = (RadioGroup) addressSelectorView.findViewById(R.id.rg_address_selector_group);
        rclAddressLists = (RecyclerView) addressSelectorView.findViewById(R.id.rclview_address_selector_list);
        radioCity = (RadioButton) addressSelectorView.findViewById(R.id.radio_address_selector_city);
        radioCounty = (RadioButton) addressSelectorView.findViewById(R.id.radio_address_selector_county);
        radioStreet = (RadioButton) addressSelectorView.findViewById(R.id.radio_address_selector_street);
        stateLayout = (StateLayout) addressSelectorView.findViewById(R.id.state_address_selector_lists_wrapper);
        btnConfirmAddress = (Button) addressSelectorView.findViewById(R.id.btn_confirm_address);
        //不能点击空白区域消失的地址选择器
        flChangeCity = (FrameLayout) addressSelectorView.findViewById(R.id.fl_address_selector_change_city);
        tvChangeCity = (TextView) addressSelectorView.findViewById(R.id.tv_address_selector_change_city);
        // Starts in state 3, the value showLoading uses, so the loading view shows until the first
        // load switches it.
        stateLayout.setContentViewResId(R.id.rclview_address_selector_list)
                .setLoadingViewResId(R.id.progress_bar_data_loading)
                .initWithState(3);
        rclAddressLists.setLayoutManager(new LinearLayoutManager(getActivity()));

        return addressSelectorView;
    }

    @Override
    protected void initData() {
        //获得参数值
        supplierId = getArguments().getString("supplierId");
        // These names double as tab labels and as the checks in the tab listener, so the arguments
        // decide which tab can open first; the county and street codes are not read here and start
        // null.
        currCity = getArguments().getString("currCity");
        currCounty = getArguments().getString("currCounty");
        currStreet = getArguments().getString("currStreet");
        currCityCode = getArguments().getString("cityCode");
        // getInt returns 0 for a missing key, so the change-city text stays visible unless -1 is
        // passed.
        if (-1 == getArguments().getInt("changeCity")) {
            tvChangeCity.setVisibility(View.GONE);
        }

        addressList = new ArrayList<>();
        // The indicator shows only for a street-level (SALES_TERRITORY) row at the adapter's
        // selected position; city and county rows never show it, and the -1 set after a city or
        // county pick clears it for the next list.
        addressAdapter = new CommonAdapter<AddressSelectorInfo>(getActivity(), R.layout.item_city_selector, addressList) {
            @Override
            protected void convert(ViewHolder holder, AddressSelectorInfo addressSelectorInfo, int position) {
                holder.setText(R.id.checkbox_item_city_selector_city_name, addressSelectorInfo.geoName);
                if ("SALES_TERRITORY".equals(addressSelectorInfo.geoTypeId) && position == getSelectedPosition()) {
                    holder.getView(R.id.imgview_item_city_selector_indicator).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.imgview_item_city_selector_indicator).setVisibility(View.INVISIBLE);
                }
            }
        };
        rclAddressLists.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //选择后按钮状态的变化
                if (position >= 0) {
                    AddressSelectorInfo selectorInfo = addressList.get(position);
                    switch (addressList.get(position).geoTypeId) {
                        // Picking a city resets county and street to their placeholders with null
                        // codes; checking the county tab then fires the group listener, which
                        // loads that city's children via getChild(currCityCode).
                        case "CITY":
                            currCity = selectorInfo.geoName;
                            currCityCode = selectorInfo.geoId;
                            currCounty = "区";
                            currCountyCode = null;
                            currStreet = "街道";
                            currStreetCode = null;
                            radioCounty.setChecked(true);
                            addressAdapter.setSelectedPosition(-1);
                            freshViewWithData();
                            break;
                        // Same pattern one level down: checking the street tab loads this county's
                        // children with getChild(currCountyCode).
                        case "COUNTY":
                            currCounty = selectorInfo.geoName;
                            currCountyCode = selectorInfo.geoId;
                            currStreet = "街道";
                            currStreetCode = null;
                            radioStreet.setChecked(true);
                            freshViewWithData();
                            addressAdapter.setSelectedPosition(-1);
                            break;
                        // A street pick ends the chain: it records the vendor flag and marks this
                        // row for the indicator. The synthetic first row from getChildGeo is
                        // picked the same way, giving currStreetCode "SystemMatch" or
                        // "noSelected".
                        case "SALES_TERRITORY":
                            currStreet = selectorInfo.geoName;
                            currStreetCode = selectorInfo.geoId;
                            isGeoVendor = selectorInfo.isGeoVendor;
                            addressAdapter.setSelectedPosition(position);
                            freshViewWithData();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        from = getArguments().getInt("from");
        // Puts the argument names, or whatever the arguments held, onto the three tabs.
        freshViewWithData();
        // Both must exist before any tab is checked, because the tab listener's loads use them;
        // freshDataAfterListener performs such a check.
        mCompositeSubscription = new CompositeSubscription();
        mAddressApi = GlobalRetrofit.getRetrofitDev().create(AddressApi.class);
        freshHeader();
    }

    /**
     * FROM_HOME gets the locked header from setCloseUnable; every other value gets the close
     * button from setClose.
     */
    private void freshHeader() {
        if (from == FROM_HOME) {
            setCloseUnable();
        } else {
            setClose();
        }
    }

    /**
     * Chooses the first tab: FROM_SXD starts at the city tab, which fetches all cities, and every
     * other value starts at the county tab, which loads the children of currCityCode or bounces
     * back to the city tab when currCity is "市". Checking a tab fires the group listener, which is
     * what starts the first load.
     */
    private void freshDataAfterListener() {
        if (from == FROM_SXD) {
            rgSelectorGroup.check(R.id.radio_address_selector_city);
        } else {
            rgSelectorGroup.check(R.id.radio_address_selector_county);
        }
    }

    //获取数据
    private void getAllCity() {
        // Each CityInfo becomes a CITY row with its code as geoId. Only msgCode "000" is handled,
        // so other codes leave the list and loading view as they were, while a thrown error
        // switches to the error view.
        mCompositeSubscription.add(mAddressApi.getAllCity(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Action1<DataResult<List<CityInfo>>>() {
                    @Override
                    public void call(DataResult<List<CityInfo>> listDataResult) {
                        switch (listDataResult.msgCode) {
                            case "000":
                                List<CityInfo> result = listDataResult.result;
                                addressList.clear();
                                for (CityInfo city : result) {
                                    AddressSelectorInfo obj = new AddressSelectorInfo();
                                    obj.geoTypeId = "CITY";
                                    obj.geoId = city.getCityCode();
                                    obj.geoName = city.getCityName();
                                    addressList.add(obj);
                                }
                                addressAdapter.setAll(addressList);
                                // Scrolls to the top only when there are rows, then leaves the
                                // loading view for the content view.
                                if (addressAdapter.getItemCount() > 0) {
                                    rclAddressLists.scrollToPosition(0);
                                }
                                stateLayout.setState(0);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showError();
                    }
                })
        );
    }

    private void getChild(String geoCode) {
        getChildGeo(geoCode);
    }

    private void getChildGeo(String GeoCode) {
        // canDeliver is "Y" for FROM_PRODUCT and FROM_HOME and "N" for the others, and is sent to
        // the server with the parent code.
        String canDeliver = "N";
        if (from == FROM_PRODUCT || from == FROM_HOME) {
            canDeliver = "Y";
        }
        final ProgressDialog mProgressDialog = new ProgressDialog(getContext());
        mCompositeSubscription.add(mAddressApi.getChildGeoContent(
                GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN, GeoCode, canDeliver)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<List<AddressSelectorInfo>>>() {
                    // onStart shows the loading view before the request; both completion and error
                    // return to the content view, so an error leaves the previous rows visible
                    // instead of showing the error view.
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showContent();
                    }

                    @Override
                    public void onNext(DataResult<List<AddressSelectorInfo>> result) {
                        switch (result.msgCode) {
                            case "000":
                                showContent();
                                addressList.clear();
                                // addressSelectorInfoList is the same list object as
                                // result.result, so a synthetic row inserted at index 0 below also
                                // lands in addressList and in streets.
                                List<AddressSelectorInfo> addressSelectorInfoList = result.result;
                                // Example: for FROM_ORDER a street response [A, B] becomes
                                // [系统自动匹配, A, B] with the new row's geoId "SystemMatch"; a
                                // response whose first row is not SALES_TERRITORY, such as a
                                // county list, is left unchanged and does not touch streets.
                                if (from == FROM_SXD||from==FROM_ORDER) {
                                    // An empty result adds no extra row.
                                    if (!result.result.isEmpty() && result.result.get(0).geoTypeId.equals("SALES_TERRITORY")) {
                                        AddressSelectorInfo addressSelectorInfo = new AddressSelectorInfo();
                                        addressSelectorInfo.geoTypeId = "SALES_TERRITORY";
                                        addressSelectorInfo.geoName = "系统自动匹配";
                                        addressSelectorInfo.geoId = "SystemMatch";
                                        addressSelectorInfoList.add(0, addressSelectorInfo);
                                        streets = result.result;
                                    }
                                } else if (from == FROM_HOME) {
                                    if (!result.result.isEmpty() && result.result.get(0).geoTypeId.equals("SALES_TERRITORY")) {
                                        AddressSelectorInfo addressSelectorInfo = new AddressSelectorInfo();
                                        addressSelectorInfo.geoTypeId = "SALES_TERRITORY";
                                        addressSelectorInfo.geoName = "暂不选择";
                                        addressSelectorInfo.geoId = "noSelected";
                                        addressSelectorInfoList.add(0, addressSelectorInfo);
                                        streets = result.result;
                                    }
                                }
                                addressList.addAll(result.result);
                                addressAdapter.notifyDataSetChanged();
                                if (addressAdapter.getItemCount() > 0) {
                                    rclAddressLists.scrollToPosition(0);
                                }
                                break;
                            default:
                                // Any other msgCode leaves addressList untouched and passes the
                                // whole result to showResultMsg.
                                showResultMsg(result);
                                break;
                        }
                    }
                }));
    }

    //设置显示的头
    private void setClose() {
        // Non-home header: the change-city row is hidden and the close button shown.
        flChangeCity.setVisibility(View.GONE);
        imgbtnClosePopup.setVisibility(View.VISIBLE);
    }

    /**
     * Locks the dialog for FROM_HOME: no close button, no outside-touch or cancel dismissal, and
     * the key listener returns true for the back key to consume it, leaving confirm as the
     * in-dialog way to close. The change-city row opens ChooseMyCityActivity without closing the
     * dialog.
     */
    public void setCloseUnable() {
        imgbtnClosePopup.setVisibility(View.GONE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        flChangeCity.setVisibility(View.VISIBLE);
        tvChangeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到切换城市的界面
                Intent goLocationFail = new Intent(getActivity(), ChooseMyCityActivity.class);
                startActivity(goLocationFail);
            }
        });
    }

    //选择后的数据显示
    private void freshViewWithData() {
        // The tabs double as the display of the current picks, so placeholders show as labels
        // until a level is chosen.
        radioCity.setText(currCity);
        radioCounty.setText(currCounty);
        radioStreet.setText(currStreet);
    }

    private void showLoading() {
        // State values used in this class: 3 loading, 0 content, 2 error.
        stateLayout.setState(3);
    }

    private void showContent() {
        stateLayout.setState(0);
    }

    private void showError() {
        stateLayout.setState(2);
    }

    @Override
    protected void initListener() {
        imgbtnClosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the close button work even after the host's state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
        btnConfirmAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查城市、区、街道是否都已选择，未选择则提示
                if ("市".equals(currCity)) {
                    GeneralUtils.showToast(getActivity(), "请选择城市");
                } else if ("区".equals(currCounty)) {
                    GeneralUtils.showToast(getActivity(), "请选择区");
                } else if ("街道".equals(currStreet)) {
                    GeneralUtils.showToast(getActivity(), "请选择街道");
                } else {
                    // Built fresh on each confirm from the current fields, including isGeoVendor
                    // from the last street pick.
                    mAddressSelectorInfo = new AddressSelectedInfo();
                    mAddressSelectorInfo.setCity(currCity);
                    mAddressSelectorInfo.setCityCode(currCityCode);
                    mAddressSelectorInfo.setCounty(currCounty);
                    mAddressSelectorInfo.setCountyCode(currCountyCode);
                    mAddressSelectorInfo.setStreet(currStreet);
                    mAddressSelectorInfo.setStreetCode(currStreetCode);
                    mAddressSelectorInfo.setIsGeoVendor(isGeoVendor);
                    //回调监听器
                    if (listener != null) {
                        // The popup dismisses only after a registered listener has received the
                        // result; streets is the last kept street list and may be null.
                        listener.OnAddressSelected(mAddressSelectorInfo,streets);
                        dismiss();
                    }
                }
            }
        });
        rgSelectorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    // City tab: lower levels are reset first. Only FROM_SXD fetches the full city
                    // list; the others show just the current city through freshWithCurrCity, so
                    // the city can only change here for FROM_SXD.
                    case R.id.radio_address_selector_city:
                        //将下级数据清空
                        currCounty = "区";
                        currCountyCode = null;
                        currStreet = "街道";
                        currStreetCode = null;
                        switch (from) {
                            case FROM_SXD:
                                getAllCity();
                                break;
                            default:
                                freshWithCurrCity();
                                break;
                        }
                        freshViewWithData();
                        break;
                    // County tab needs a chosen city; while currCity is still "市" it checks the
                    // city tab instead, which runs the city branch, and shows a toast.
                    case R.id.radio_address_selector_county:
                        //将下级数据清空
                        currCounty = "区";
                        currCountyCode = null;
                        currStreet = "街道";
                        currStreetCode = null;
                        freshViewWithData();
                        if (currCity.equals("市")) {
                            rgSelectorGroup.check(R.id.radio_address_selector_city);
                            GeneralUtils.showToast(MyApplication.app(), "请选择城市！");
                        } else {
                            getChild(currCityCode);
                        }
                        break;
                    // Street tab resets only the street and keeps the county; while currCounty is
                    // still "区" it checks the county tab, whose branch then also resets the
                    // county.
                    case R.id.radio_address_selector_street:
                        currStreet = "街道";
                        currStreetCode = null;
                        freshViewWithData();
                        if (currCounty.equals("区")) {
                            rgSelectorGroup.check(R.id.radio_address_selector_county);
                            GeneralUtils.showToast(MyApplication.app(), "请选择区！");
                        } else {
                            getChild(currCountyCode);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Runs last so the group listener is already attached when the starting tab is checked.
        freshDataAfterListener();
    }

    /**
     * Replaces the list with one CITY row built from currCity and currCityCode; tapping it runs
     * the city pick path again and moves on to the county tab.
     */
    private void freshWithCurrCity() {
        addressList.clear();
        AddressSelectorInfo addInfo = new AddressSelectorInfo();
        addInfo.geoName = currCity;
        addInfo.geoId = currCityCode;
        addInfo.geoTypeId = "CITY";
        addressList.add(addInfo);
        addressAdapter.setAll(addressList);
    }

    public void setAddressSelectListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Clearing unsubscribes pending requests so their callbacks do not touch views being
        // destroyed; the null check covers a view destroyed before initData created the holder.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        super.onDestroyView();
    }

    //接口，给出需要的字段值
    public interface AddressSelectListener {
        /**
         * streets may start with the synthetic row added in getChildGeo, or be null when no street
         * list was kept.
         */
        void OnAddressSelected(AddressSelectedInfo selectedInfo, List<AddressSelectorInfo> streets);
    }
}
