/*
 * Two-step picker popup. The first tab lists large regions, fetched by getAllCity. Tapping one
 * stores it in city and switches to the second tab, whose checked-change handler fetches that
 * large region's regions with freshLargeRegion. Both requests fill the one addressList the adapter
 * shows, and tapping an entry on the second tab stores it in region and moves the row indicator.
 * The confirm button hands region to the OnRegionSelectListener and closes the popup. initData
 * must run before initListener, because initListener uses the adapter and subscription container
 * that initData sets up.
 */
package com.tellazo.personal.popup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.api.UserStoreApi;
import com.tellazo.personal.model.DataResult;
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

public class RegionSelectorPopup extends BasePopup {
    private ImageButton imgbtnClosePopup;
    private RadioGroup rgSelectorGroup;
    private RecyclerView rclAddressLists;
    private CommonAdapter<String> addressAdapter;
    private RadioButton radioCity,radioCounty;
    private Button btnConfirmAddress;
    /**
     * city holds the chosen large region and region holds the chosen region inside it; null or
     * empty means not chosen, and going back to the first tab clears both.
     */
    private String city,region;
    /**
     * Single list backing the adapter; both fetches clear and refill it in place, so the adapter
     * keeps reading the same reference.
     */
    private List<String> addressList;
    /**
     * Taken from the hosting BaseActivity in initData rather than created here, so every click,
     * checked-change and request subscription is added to the activity's container.
     */
    private CompositeSubscription mCompositeSubscription;
    private StateLayout stateLayout;
    private OnRegionSelectListener listener;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View addressSelectorView = inflater.inflate(R.layout.popup_region_selector,container);
        imgbtnClosePopup = (ImageButton) addressSelectorView.findViewById(R.id.imgbtn_address_selector_popup_close);
        rgSelectorGroup = (RadioGroup) addressSelectorView.findViewById(R.id.rg_address_selector_group);
        rclAddressLists = (RecyclerView)addressSelectorView.findViewById(R.id.rclview_address_selector_list);
        radioCity = (RadioButton)addressSelectorView.findViewById(R.id.radio_address_selector_city);
        radioCounty = (RadioButton)addressSelectorView.findViewById(R.id.radio_address_selector_county);
        stateLayout = (StateLayout)addressSelectorView.findViewById(R.id.state_address_selector_lists_wrapper);
        btnConfirmAddress = (Button)addressSelectorView.findViewById(R.id.btn_confirm_address);
        // The state layout is given its content, loading and error child ids and starts in state
        // 3, the same value each request's onStart sets.
        stateLayout.setContentViewResId(R.id.rclview_address_selector_list)
                .setLoadingViewResId(R.id.progress_bar_data_loading)
                .setErrorViewResId(R.id.ll_erro).initWithState(3);
        // A RecyclerView lays out no rows without a layout manager.
        rclAddressLists.setLayoutManager(new LinearLayoutManager(getActivity()));
        return addressSelectorView;
    }

    @Override
    protected void initData() {

        // getActivity() is cast to BaseActivity, so hosting this popup in any other activity type
        // throws ClassCastException here.
        mCompositeSubscription = ((BaseActivity)getActivity()).getCompositeSubscription();
        addressList = new ArrayList<>();
        // convert shows the check indicator only on the row whose text equals region; with region
        // "B" and rows "A", "B", "C", only the second row shows it, and an empty row text never
        // matches.
        addressAdapter = new CommonAdapter<String>(getContext(), R.layout.item_city_selector,addressList ) {
            @Override
            protected void convert(ViewHolder holder, String checkBean, int position) {
                holder.setText(R.id.checkbox_item_city_selector_city_name,checkBean);
                if (!TextUtils.isEmpty(checkBean) && checkBean.equals(region)){
                    holder.getView(R.id.imgview_item_city_selector_indicator).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.imgview_item_city_selector_indicator).setVisibility(View.GONE);
                }
            }
        };
        // Empty handler; initListener sets the handler that reacts to taps on this adapter.
        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rclAddressLists.setAdapter(addressAdapter);
        // Runs before any selection exists, so both tab labels show their placeholder texts.
        freshViewWithData();
    }

    /**
     * Each tab shows its chosen value, or a fixed placeholder text when that value is null or
     * empty.
     */
    private void freshViewWithData() {
        radioCity.setText(TextUtils.isEmpty(city)?"大区":city);
        radioCounty.setText(TextUtils.isEmpty(region)?"区":region);
    }

    @Override
    protected void initListener() {
        // Replaces the empty handler set in initData.
        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // First tab, nothing chosen yet: the tapped entry becomes the large region, and
                // checking the second tab fires the checked-change handler below, which loads that
                // large region's regions into the same list.
                if (TextUtils.isEmpty(city) && TextUtils.isEmpty(region)){
                    city = addressList.get(position);
                    radioCity.setText(city);
                    freshViewWithData();
                    rgSelectorGroup.check(R.id.radio_address_selector_county);
                }else if (!TextUtils.isEmpty(city)){
                    region = addressList.get(position);
                    freshViewWithData();
                    addressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The checked button id decides the list contents, so switching tabs is what triggers the
        // network loads.
        mCompositeSubscription.add(RxRadioGroup.checkedChanges(rgSelectorGroup).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer checkId) {
                switch (checkId){
                    // Going back to the first tab discards both choices before reloading all large
                    // regions, so a stale region cannot be confirmed.
                    case R.id.radio_address_selector_city:
                        city = null;
                        region = null;
                        freshViewWithData();
                        getAllCity();
                        break;
                    case R.id.radio_address_selector_county:
                        // Checking the second tab without a large region, by hand or by code,
                        // bounces back to the first tab, which runs its reload.
                        if (TextUtils.isEmpty(city)){
                            GeneralUtils.showToast(getActivity(),"请选择大区");
                            // no large region chosen yet: go back to the large region tab
                            rgSelectorGroup.check(radioCity.getId());
                        }else{
                            // The stored large region's regions are reloaded every time the second
                            // tab becomes checked.
                            freshViewWithData();
                            freshLargeRegion(city);
                        }
                        break;
                    default:
                        break;
                }
            }
        }));


        mCompositeSubscription.add(RxView.clicks(imgbtnClosePopup).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        }));
        mCompositeSubscription.add(RxView.clicks(btnConfirmAddress).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Confirm needs both a listener and a chosen region; if either is missing, only
                // the toast shows and the popup stays open. For example, a chosen region with no
                // listener set still shows the toast.
                if (listener !=null && !TextUtils.isEmpty(region)){
                    listener.onSelect(region);
                    dismiss();
                }else{
                    GeneralUtils.showToast(getActivity(),"请选择区");
                }
            }
        }));
        // Checked last, after the handlers above are subscribed, so the checked-change handler
        // sees it and loads the first tab's list.
        rgSelectorGroup.check(R.id.radio_address_selector_city);
    }


    /**
     * Passes "N" and largeArea to the same endpoint that getAllCity calls with "Y" and null;
     * threading comes from RetailAppUtil.applySchedulers.
     */
    private void freshLargeRegion(String largeArea){
        mCompositeSubscription.add(GlobalRetrofit.create(UserStoreApi.class)
                .getCityRegionInfo(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID, GlobalHttpConfig.PIN,"N",largeArea)
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<List<String>>>() {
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
                        stateLayout.setState(2);
                        // The cast is guarded because the response can arrive after the popup is
                        // detached, when getActivity() returns null.
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).showError(e);
                        }
                    }

                    @Override
                    public void onNext(DataResult<List<String>> listDataResult) {
                        // Only msgCode "000" replaces the list; any other code leaves the previous
                        // entries shown, and onCompleted then sets state 0.
                        switch (listDataResult.msgCode){
                            case "000":
                                stateLayout.setState(0);
                                addressList.clear();
                                addressList.addAll(listDataResult.result);
                                addressAdapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    /**
     * Requests on the IO scheduler and delivers on the main thread, since every callback touches
     * views.
     */
    private void getAllCity() {
        mCompositeSubscription.add(GlobalRetrofit.create(UserStoreApi.class).getCityRegionInfo(GlobalHttpConfig.PID,GlobalHttpConfig.UID,GlobalHttpConfig.TID, GlobalHttpConfig.PIN,"Y",null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResult<List<String>>>() {
                    @Override
                    public void onStart() {
                        stateLayout.setState(3);
                    }

                    @Override
                    public void onCompleted() {
                        // Clearing region on completion means no row of the freshly loaded
                        // large-region list shows the indicator.
                        region = null;
                        stateLayout.setState(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        stateLayout.setState(2);
                        ((BaseActivity)getActivity()).showError(e);
                    }

                    @Override
                    public void onNext(DataResult<List<String>> listDataResult) {
                        // Same handling as in freshLargeRegion, except the state change is left to
                        // onCompleted.
                        switch (listDataResult.msgCode){
                            case "000":
                                addressList.clear();
                                addressList.addAll(listDataResult.result);
                                addressAdapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The listener is read only when confirm is pressed, so it can be set at any time before then.
     */
    public void setOnRegionSelectListener(OnRegionSelectListener listener){
        this.listener = listener;
    }

    public interface OnRegionSelectListener{
        void onSelect(String region);
    }
}
