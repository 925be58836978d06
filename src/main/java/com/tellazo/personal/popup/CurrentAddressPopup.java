/*
 * Shows the user's shipping addresses in a bottom sheet so they can pick one as the current
 * address or start adding a new one. The list comes from an AddrInfos object stored in the
 * arguments under "data". initView finds the views that initListener and initData later wire up,
 * so it must run before them. A tapped row and the add button are reported through
 * CurrentAddressClickListener. refresh re-downloads the full list and updates the same list object
 * that the adapter was built from.
 */
package com.tellazo.personal.popup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.MyAddressActivity;
import com.tellazo.personal.adapter.NearestAddressAdapter;
import com.tellazo.personal.api.AddressApi;
import com.tellazo.personal.api.GlobalHttpConfig;
import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.AddrInfos;
import com.tellazo.personal.utils.GlobalRetrofit;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.PrefUtil;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CurrentAddressPopup extends BasePopup
{
    private ImageButton imgbtnClosePopup;
    private ListView myListView;
    private CurrentAddressClickListener currentAddressClickListener;
    private Button btnSetOtherAddress;
    /**
     * Shared by the adapter, the row click handler and refresh. refresh clears and refills this
     * same instance in place rather than assigning a new list, then notifies the adapter that
     * initData built from it.
     */
    private ArrayList<AddrInfo> addrInfos;
    private NearestAddressAdapter nearestAddressAdapter;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View addressSelectorView = inflater.inflate(R.layout.popup_set_current_address, container);
        // getDialog() can return null, so the slide animation style is applied only when a dialog
        // window exists.
        if (getDialog() != null)
        {
            getDialog().getWindow().getAttributes().windowAnimations = R.style
                    .dialogAnim;
        }
        imgbtnClosePopup = (ImageButton) addressSelectorView.findViewById(R.id
                .imgbtn_address_selector_popup_close);
        myListView = (ListView) addressSelectorView.findViewById(R.id
                .list_view_address_list);
        btnSetOtherAddress = (Button) addressSelectorView.findViewById(R.id
                .btn_other_address);
        return addressSelectorView;
    }

    @Override
    protected void initListener()
    {
        btnSetOtherAddress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(currentAddressClickListener!=null){
                    // The limit is read from preferences under "shippingAddressNum" and defaults
                    // to 10. With the default, 11 saved addresses shows the warning dialog, while
                    // 10 still goes straight to onCreateAddress.
                    if(addrInfos!=null&&addrInfos.size()> PrefUtil.getInt("shippingAddressNum",10)){//如果地址数超过上限，点击这个按钮时，提醒客户修改或删除地址
                        ContentAndTitleDialog dialogPopup = ContentAndTitleDialog.newInstance("提示", "您的地址数已达上限，建议修改现有地址或删除多余地址后再新增地址。", "取消", "前往修改");
                        // Only onCancelClick acts. It closes this address popup and then opens
                        // MyAddressActivity so existing addresses can be edited or removed.
                        // onConfirmClick leaves everything as it is.
                        dialogPopup.setDialogListener(new ContentAndTitleDialog.DialogListener()
                        {
                            @Override
                            public void onConfirmClick()
                            {

                            }

                            @Override
                            public void onCancelClick()
                            {
                                dismiss();
                                dismiss();
                                startActivity(new Intent(getActivity(),MyAddressActivity.class));
                            }
                        });
                        dialogPopup.show(getFragmentManager(),null);
                    }else {
                        if(currentAddressClickListener!=null)
                            currentAddressClickListener.onCreateAddress();
                    }
                }
            }
        });

        // The position indexes addrInfos directly, which relies on the adapter rows being in the
        // same order as that list.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(currentAddressClickListener!=null){
                    // The popup is dismissed before the listener receives the chosen AddrInfo.
                    dismiss();
                    currentAddressClickListener.onSetCurrentAddress(addrInfos.get(position));
                }
            }
        });
        imgbtnClosePopup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    @Override
    protected void initData()
    {
        // Without arguments, addrInfos and the adapter stay null. The row click handler and
        // refresh both use them, so the popup must be created with a "data" entry.
        Bundle b = getArguments();
        if (b != null)
        {
            AddrInfos adds = (AddrInfos) b.getSerializable("data");
            addrInfos = adds.addrInfo;
            nearestAddressAdapter = new
                    NearestAddressAdapter(getActivity(), addrInfos,true);
            myListView.setAdapter(nearestAddressAdapter);
        }
    }

    public void setCurrentAddressClickListener(CurrentAddressClickListener listener){
        currentAddressClickListener = listener;
    }

    @Override
    protected void customizePopupView(Window thisWindow)
    {
        // The transparent background lets the layout's own shape show. The sheet spans the full
        // width, is anchored at the bottom, and is 80% of the screen height; on a 1920 px tall
        // display that is (int)(1920 * 0.8) = 1536 px.
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        thisWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)
                (displayMetrics.heightPixels * 0.8));
        thisWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Fetches every address ("all") for the identifiers held in GlobalHttpConfig. The request runs
     * on the io scheduler and results arrive on the main thread, because subscribeOn affects the
     * source wherever it sits in the chain. Only msgCode "000" replaces the list; any other code
     * leaves the list unchanged. Errors are logged, and they are shown by the host activity only
     * while the popup is still attached.
     */
    public void refresh()
    {
        //刷新地址列表
        Subscription subAddAddress = GlobalRetrofit.getRetrofitDev().create(AddressApi.class).getShipAddressList(GlobalHttpConfig.PID,GlobalHttpConfig.UID,
                GlobalHttpConfig.TID,GlobalHttpConfig.PIN,"all")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DataResult<ArrayList<AddrInfo>>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtils.e(e);
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).showError(e);
                    }

                    @Override
                    public void onNext(DataResult<ArrayList<AddrInfo>> arrayListDataResult)
                    {
                        switch (arrayListDataResult.msgCode)
                        {
                            case "000":
                                addrInfos.clear();
                                addrInfos.addAll(arrayListDataResult.result);
                                nearestAddressAdapter.notifyDataSetChanged();
                                break;
                        }
                    }

                    @Override
                    public void onStart()
                    {

                    }
                });
        ((BaseActivity) getActivity()).addSubscription(subAddAddress);
    }

    /**
     * onSetCurrentAddress receives the tapped address after the popup has closed. onCreateAddress
     * fires when the add button is pressed while the count is within the limit.
     */
    public interface CurrentAddressClickListener{

        void onSetCurrentAddress(AddrInfo addrInfo);
        void onCreateAddress();
    }
}
