/*
 * Shows a bottom sheet that lists the streets under one county and hands the tapped street to a
 * listener before closing. initData builds an adapter over an empty list and then requests the
 * streets for the "countyId" argument; the response replaces the list's contents in place and
 * refreshes the adapter. newInstance reuses one static popup, replaces its arguments and clears
 * its listener, so setClickListener has to be called after newInstance. onDestroy drops the
 * listener and clears the static reference.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AddressSelectorInfo;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.retail.retailUtils.RetailAppUtil;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.OnClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**选择所在街道弹窗
 */
public class ChooseStreetPopup extends BasePopup implements View.OnClickListener {

    /**
     * Shared instance that newInstance reuses and that onDestroy sets back to null.
     */
    public static ChooseStreetPopup chooseStreetPopup;

    private ImageButton btnClose;
    private RecyclerView recyclerView;
    private CommonAdapter<AddressSelectorInfo> adapter;
    private ArrayList<AddressSelectorInfo> streets;
    private ClickListener clickListener;
    private String geoId;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_choose_street, container);
        // 设置弹窗动画
        if (getDialog() != null) {
            // The animation is set only when a dialog already exists at this point.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        btnClose = (ImageButton) view.findViewById(R.id.imgbtn_address_selector_popup_close);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    protected void initData() {
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is given this same list object, and getStreet later fills it, so the adapter
        // shows the results without being replaced.
        streets = new ArrayList<>();
        adapter = new CommonAdapter<AddressSelectorInfo>(getContext(), R.layout.item_street_selector, streets) {
            @Override
            protected void convert(ViewHolder holder, AddressSelectorInfo addressBySupplierPartyId, int position) {
                TextView textView = (TextView) holder.getView(R.id.checkbox_item_city_selector_city_name);
                textView.setText(addressBySupplierPartyId.geoName);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap is only passed on when a listener is set. The street goes to the listener,
                // then the popup closes with dismissAllowingStateLoss, which does not throw if the
                // activity state has already been saved.
                if (streets != null && streets.size() > position - 1&&clickListener!=null) {
                    clickListener.onClick(streets.get(position));
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        // The county id comes from the arguments that newInstance sets.
        String countyId = getArguments().getString("countyId");
        getStreet(countyId);
    }

    private void getStreet(String countyId) {
        AddressApi mAddressApi = GlobalRetrofit.getRetrofitDev().create(AddressApi.class);
        // Asks the address API for the entries under the given county, sending the ids from the
        // global HTTP config.
        mAddressApi.getChildGeoContent(GlobalHttpConfig.PID, GlobalHttpConfig.UID, GlobalHttpConfig.TID,
                GlobalHttpConfig.PIN, countyId, "N")
                .compose(RetailAppUtil.applySchedulers())
                .subscribe(new Subscriber<DataResult<List<AddressSelectorInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list keeps what it showed before, and only a toast tells
                        // the user.
                        LogUtils.e(e);
                        GeneralUtils.showToast("系统异常");
                    }

                    @Override
                    public void onNext(DataResult<List<AddressSelectorInfo>> listDataResult) {
                        // Clearing first means each response replaces the list instead of adding
                        // to it.
                        streets.clear();
                        streets.addAll(listDataResult.result);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The county argument is replaced and any earlier click listener is cleared on each call.
     */
    public static ChooseStreetPopup newInstance(String countyId) {
        // Reuses the existing popup if there is one, rather than making a new one.
        if (chooseStreetPopup == null) {
            chooseStreetPopup = new ChooseStreetPopup();
        }
        // Any listener from an earlier use is dropped here, so callers set theirs after this call.
        chooseStreetPopup.clickListener = null;
        Bundle bundle = new Bundle();
        bundle.putString("countyId", countyId);
        chooseStreetPopup.setArguments(bundle);
        return chooseStreetPopup;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clickListener = null;
        // The static field is cleared only if it still points to this popup, so a newer instance
        // stored there is kept.
        if (chooseStreetPopup == this) {
            chooseStreetPopup = null;
        }
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full width and 80% of the screen height, anchored to the bottom; on a 1080×1920 display
        // that gives 1080×1536.
        thisWindow.setLayout((int) (dm.widthPixels * 1), (int) (dm.heightPixels * 0.8));
        thisWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
         void onClick(AddressSelectorInfo addressSelectorInfo);
    }
}
