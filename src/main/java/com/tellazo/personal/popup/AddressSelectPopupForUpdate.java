/*
 * Shows a dialog for picking a city and then a county, and hands the choice back through
 * AddressSelectListener. Arguments supply the starting city and county labels, the city code and
 * the caller kind in from; initData builds the list adapter and the API client, then initListener
 * checks the county tab, whose change listener fetches the current city's children, so initData
 * must run first. The tabs and list clicks share currCity, currCounty and their codes, and the
 * labels 市 and 区 mark a level not yet chosen. List data arrives through Retrofit with RxJava
 * subscriptions held in one CompositeSubscription, which is cleared when the view is destroyed.
 */
package com.tellazo.personal.popup;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
import com.tellazo.personal.activity.BaseActivity;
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
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.StateLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class AddressSelectPopupForUpdate extends BasePopup {
    /**
     * Compared against the FROM_ constants: FROM_SXD makes the city tab load every city,
     * FROM_PRODUCT and FROM_HOME send canDeliver Y to the child query, and FROM_ORDER enables the
     * sales-territory handling.
     */
    private int from;     //用来区分popup是从那个页面弹出的

    /**
     * Built anew on each confirm that passes validation and handed to the listener.
     */
    private AddressSelectedInfo mAddressSelectorInfo;   //实体封装数据

    private String supplierId;

    private RecyclerView rclAddressLists;
    private CommonAdapter<AddressSelectorInfo> addressAdapter;
    /**
     * Rows shown by addressAdapter; each successful load clears and refills it, and click
     * positions are read back from it.
     */
    private List<AddressSelectorInfo> addressList;

    /**
     * Assigned only when a FROM_ORDER child query returns sales territories; it then holds that
     * list including the inserted SystemMatch entry, and until then it is null. Confirm passes it
     * to the listener as it stands.
     */
    private List<AddressSelectorInfo> streets;//街道的列表

    public final static int FROM_PRODUCT = 1;   //表示弹出从产品进入
    public final static int FROM_SXD = 2;   //表示弹出从收鲜单进入
    public final static int FROM_ORDER = 3; //表示弹出从交易模块进入
    public final static int FROM_HOME = 4; //表示弹出从首页进入

    private ImageButton imgbtnClosePopup;
    private RadioGroup rgSelectorGroup;

    private RadioButton radioCity;
    private RadioButton radioCounty;

    private StateLayout stateLayout;  //stateLayout,用来处理加载的状态
    private Button btnConfirmAddress; //确认按钮，结束操作，销毁popup,并返回数据

    //表示城市，区的变量 用来在不同的生命周期里边传递数据使用
    private String currCity;
    /**
     * 市 and 区 in these fields mean no city or county chosen; confirm and the tab listener test for
     * exactly these strings.
     */
    private String currCounty;

    private String currCityCode;
    /**
     * The county code is not taken from the arguments, so it starts null and gets a value only
     * when a county row is clicked; every reset of the county label nulls it again.
     */
    private String currCountyCode;

    private AddressSelectListener listener;

    private AddressApi mAddressApi;
    private CompositeSubscription mCompositeSubscription;

    /**
     * Receives the confirmed selection and the streets list, which may be null.
     */
    public interface AddressSelectListener {
        void OnAddressSelected(AddressSelectedInfo info, List<AddressSelectorInfo> dataList);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View addressSelectorView = inflater.inflate(R.layout.popup_address_selector_no_street, container);
        if (getDialog() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        imgbtnClosePopup = (ImageButton) addressSelectorView.findViewById(R.id.imgbtn_address_selector_popup_close);
        rgSelectorGroup = (RadioGroup) addressSelectorView.findViewById(R.id.rg_address_selector_group);
        rclAddressLists = (RecyclerView) addressSelectorView.findViewById(R.id.rclview_address_selector_list);
        //给定两个RadioButton的id
        radioCity = (RadioButton) addressSelectorView.findViewById(R.id.radio_address_selector_city);
        radioCounty = (RadioButton) addressSelectorView.findViewById(R.id.radio_address_selector_county);

        stateLayout = (StateLayout) addressSelectorView.findViewById(R.id.state_address_selector_lists_wrapper);
        btnConfirmAddress = (Button) addressSelectorView.findViewById(R.id.btn_confirm_address);

        // The list is the content view and the progress bar the loading view; initWithState(3)
        // starts in the same state showLoading sets, so the list stays hidden until a load
        // finishes.
        stateLayout.setContentViewResId(R.id.rclview_address_selector_list)
                .setLoadingViewResId(R.id.progress_bar_data_loading)
                .initWithState(3);

        rclAddressLists.setLayoutManager(new LinearLayoutManager(getActivity()));
        return addressSelectorView;
    }

    @Override
    protected void initData() {
        // Starting values come from the arguments; the county code is not among them.
        supplierId = getArguments().getString("supplierId");
        currCity = getArguments().getString("currCity");
        currCounty = getArguments().getString("currCounty");
        currCityCode = getArguments().getString("cityCode");

        addressList = new ArrayList<>();
        addressAdapter = new CommonAdapter<AddressSelectorInfo>(getActivity(), R.layout.item_city_selector, addressList) {

            @Override
            protected void convert(ViewHolder holder, AddressSelectorInfo addressSelectorInfo, int position) {
                holder.setText(R.id.checkbox_item_city_selector_city_name, addressSelectorInfo.geoName);
                // The tick shows only on a county row at the selected position; after a city click
                // the position is reset to -1, so no row matches.
                if (("COUNTY").equals(addressSelectorInfo.geoTypeId) && position == this.getSelectedPosition()) {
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
                // CITY rows pick a city and move on to its counties, COUNTY rows finish the county
                // choice; any other type, such as SALES_TERRITORY, matches no case and changes
                // nothing.
                if (position >= 0) {
                    AddressSelectorInfo selectorInfo =  addressList.get(position);
                    switch (addressList.get(position).geoTypeId) {
                        case "CITY":
                            currCity = selectorInfo.geoName;
                            currCityCode = selectorInfo.geoId;
                            // A new city voids the county, so it returns to the 区 placeholder;
                            // switching to the county tab then runs the group listener, which
                            // fetches this city's counties with the currCityCode set just above.
                            currCounty = "区";
                            currCountyCode = null;
                            radioCounty.setChecked(true);
                            addressAdapter.setSelectedPosition(-1);
                            freshViewWithData();
                            break;
                        case "COUNTY":
                            currCounty = selectorInfo.geoName;
                            currCountyCode = selectorInfo.geoId;
                            freshViewWithData();
                            // Marks the clicked county so convert draws its tick; currCountyCode
                            // now holds the code confirm will send.
                            addressAdapter.setSelectedPosition(position);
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
        freshViewWithData();
        // The subscription holder and the API client must exist before initListener checks the
        // county tab, because that check starts a request through both.
        mCompositeSubscription = new CompositeSubscription();
        mAddressApi = GlobalRetrofit.getRetrofitDev().create(AddressApi.class);
    }

    private void freshDataAfterListener() {

        // Checking the county tab fires the change listener registered just before this call,
        // which loads the starting city's counties or, while the city is still 市, bounces back to
        // the city tab.
        rgSelectorGroup.check(R.id.radio_address_selector_county);
    }

    /**
     * 获取全部城市，填入列表
     */
    private void getAllCity() {
        // Called only from the city tab when from is FROM_SXD. Unlike getChildGeo it shows no
        // loading state at start; on a 000 reply it turns each CityInfo into a CITY row with the
        // city code as geoId, so clicks on these rows take the CITY branch.
        mCompositeSubscription.add(

                mAddressApi.getAllCity(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID, GlobalHttpConfig.PIN)
                        .compose(RetailAppUtil.applySchedulers())
                        .subscribe(new Subscriber<DataResult<List<CityInfo>>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error is shown through the hosting activity, which the cast
                                // requires to be a BaseActivity.
                                LogUtils.e(e);
                                ((BaseActivity) getActivity()).showError(e);
                            }

                            @Override
                            public void onNext(DataResult<List<CityInfo>> listDataResult) {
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
                                        // setAll receives addressList itself, just cleared and
                                        // refilled.
                                        addressAdapter.setAll(addressList);
                                        if (addressAdapter.getItemCount() > 0) {
                                            rclAddressLists.scrollToPosition(0);
                                        }
                                        // Same state showContent sets, leaving the loading view
                                        // shown since initView.
                                        stateLayout.setState(0);
                                        break;
                                    default:
                                        // Any other code only shows the server's message text; the
                                        // old rows and state are left as they were.
                                        GeneralUtils.showToast(listDataResult.msgText);
                                        break;

                                        }
                            }
                        })
        );
    }


    /**
     * Entry point for the tab listener; passes the code straight on to getChildGeo.
     */
    private void getChild(String geoCode) {
        getChildGeo(geoCode);
    }

    /**
     * 查询子级地址，每点击一次获取子级地址
     */
    private void getChildGeo(String GeoCode) {
        // canDeliver is sent as Y for FROM_PRODUCT (1) and FROM_HOME (4), and as N for every other
        // caller.
        String canDeliver = "N";

        //从首页进入时，先按产品进入处理
        if (from == 1 || from == 4) {
            canDeliver = "Y";
        }
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        mCompositeSubscription.add(
                mAddressApi.getChildGeoContent(
                        GlobalHttpConfig.PID
                        , GlobalHttpConfig.UID
                        , GlobalHttpConfig.TID
                        , GlobalHttpConfig.PIN
                        , GeoCode
                        , canDeliver)
                        .compose(RetailAppUtil.applySchedulers())
                        .subscribe(new Subscriber<DataResult<List<AddressSelectorInfo>>>() {
                            // The list shows the loading view while the request runs and returns
                            // to content on completion or error; after an error the previous rows
                            // remain.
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
                                        // A 000 reply replaces all rows with the children of
                                        // GeoCode.
                                        addressList.clear();
                                        List<AddressSelectorInfo> addressSelectorInfoList = result.result;
                                        // This check runs only for FROM_ORDER with a non-empty
                                        // result, because get(0) is read. If the
                                        // children are sales territories, a "系统自动匹配" entry with id
                                        // SystemMatch is put first.
                                        if ((from == FROM_ORDER) && !result.result.isEmpty() && result.result.get(0).geoTypeId.equals("SALES_TERRITORY")) {
                                            AddressSelectorInfo addressSelectorInfo = new AddressSelectorInfo();
                                            addressSelectorInfo.geoTypeId = "SALES_TERRITORY";
                                            addressSelectorInfo.geoName = "系统自动匹配";
                                            addressSelectorInfo.geoId = "SystemMatch";
                                            addressSelectorInfoList.add(0, addressSelectorInfo);
                                            // addressSelectorInfoList and result.result are the
                                            // same list, so streets also carries the synthetic
                                            // first entry.
                                            streets = result.result;
                                        }
                                        addressList.addAll(result.result);
                                        addressAdapter.notifyDataSetChanged();
                                        // Scrolls back to the top so the new level starts at its
                                        // first row.
                                        if (addressAdapter.getItemCount() > 0) {
                                            rclAddressLists.scrollToPosition(0);
                                        }
                                        break;
                                    default:
                                        // Other codes go to showResultMsg and leave the old rows
                                        // in place.
                                        showResultMsg(result);
                                        break;
                                }
                            }
                        })
        );
    }



    /**
     * 显示关闭按钮。
     */
    private void setClose() {
        imgbtnClosePopup.setVisibility(View.VISIBLE);
    }

    private void freshViewWithData() {

        //将当前的市、区显示在选项上
        radioCity.setText(this.currCity);
        // Each tab label shows the current value or its placeholder, so a tab reads 市 or 区 until a
        // choice is made.
        radioCounty.setText(this.currCounty);

    }

    private void showLoading() {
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
                // Dismissing with state loss allowed lets the close button work even after the
                // host activity has saved its state.
                AddressSelectPopupForUpdate.this.dismissAllowingStateLoss();
            }
        });
        btnConfirmAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused while either level still holds its placeholder; otherwise the
                // city and county with their codes go to the listener with streets, and the popup
                // closes only when a listener is set.
                if ("市".equals(currCity)) {
                    GeneralUtils.showToast(AddressSelectPopupForUpdate.this.getActivity(), "请选择城市");
                } else if ("区".equals(currCounty)) {
                    GeneralUtils.showToast(AddressSelectPopupForUpdate.this.getActivity(), "请选择区");
                } else {
                    mAddressSelectorInfo = new AddressSelectedInfo();
                    mAddressSelectorInfo.setCity(currCity);
                    mAddressSelectorInfo.setCityCode(currCityCode);
                    mAddressSelectorInfo.setCounty(currCounty);
                    mAddressSelectorInfo.setCountyCode(currCountyCode);
                    // The street code is the same id as the automatic-match row added for sales
                    // territories, whatever row the user saw.
                    mAddressSelectorInfo.setStreetCode("SystemMatch");
                    if (listener != null) {
                        listener.OnAddressSelected(mAddressSelectorInfo, streets);
                        AddressSelectPopupForUpdate.this.dismiss();
                    }
                }
            }
        });
        rgSelectorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The city and county cases both reset the county to 区 with a null code before
                // loading, so a county from an earlier city cannot reach confirm.
                switch (checkedId) {
                    case R.id.radio_address_selector_city:
                        currCounty = "区";
                        currCountyCode = null;
                        // FROM_SXD lists every city from the server; other callers see only the
                        // current city as a single row.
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
                    case R.id.radio_address_selector_county:
                        currCounty = "区";
                        currCountyCode = null;
                        freshViewWithData();
                        // Without a chosen city the county tab cannot load, so the city tab is
                        // checked again, which runs the city case above, and a hint is shown.
                        if (currCity.equals("市")) {
                            radioCity.setChecked(true);
                            GeneralUtils.showToast(MyApplication.app(), "请选择城市！");
                        } else {
                            getChild(currCityCode);
                        }
                        break;
                    case R.id.radio_address_selector_street:
                        freshViewWithData();
                        // The street case needs a chosen county and loads its children; otherwise
                        // it checks the county tab again, whose case resets the county and reloads
                        // the city's counties.
                        if (currCounty.equals("区")) {
                            rgSelectorGroup.check(R.id.radio_address_selector_county);
                            GeneralUtils.showToast(MyApplication.app(), "请选择区！");
                        } else {
                            getChild(currCountyCode);
                        }
                        break;
                }
            }
        });
        // Called last so the change listener is already in place when the county tab is checked.
        freshDataAfterListener();
    }

    /**
     * 当触发市的选择事件的时候，构建带有Code的数据实体，填入list
     */
    private void freshWithCurrCity() {
        // Builds one CITY row from the current name and code, so clicking it reselects the same
        // city and moves on to its counties.
        addressList.clear();
        AddressSelectorInfo addInfo = new AddressSelectorInfo();
        addInfo.geoName = currCity;
        addInfo.geoId = currCityCode;
        addInfo.geoTypeId = "CITY";
        addressList.add(addInfo);
        addressAdapter.setAll(addressList);
    }

    /**
     * The listener is held by this popup only; confirm calls back and dismisses only while it is
     * non-null.
     */
    public void setAddressSelectListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Clearing unsubscribes every pending request so no callback touches the views after they
        // are gone; the null check covers a view destroyed before initData created the holder.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        super.onDestroyView();
    }

}
