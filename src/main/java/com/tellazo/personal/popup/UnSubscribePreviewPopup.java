/*
 * Shows a preview of an unsubscribe request carried in the fragment arguments and lets the user
 * confirm, modify or close it. initView looks up the text views and buttons, initData fills the
 * texts from the first unsubscribe item of the serialized response, and initListener wires the
 * buttons and obtains the event bus. Confirming hands the same response object to bus observers,
 * while modify and close only dismiss.
 */
package com.tellazo.personal.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnsubPreViewResponse;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;

import java.util.List;

public class UnSubscribePreviewPopup extends BasePopup implements View.OnClickListener{
    private TextView tvTotalDays;
    private TextView tvStartDays;
    private TextView tvQuantity;
    private TextView tvAmount;
    
    private Button btnConfirm;
    private Button btnModify;
    private ImageButton imgBtnClose;
    private View unSubscribePreView;
    /**
     * Kept from initData so the confirm path dispatches the same object that was displayed; it is
     * null when the arguments hold no response under the expected key.
     */
    private UnsubPreViewResponse unsubPreViewResponse;
    /**
     * Assigned only in initListener, and getUnsubscribeReason reads it, so button clicks depend on
     * listener setup having run.
     */
    private RxBus mRxBus;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unSubscribePreView = inflater.inflate(R.layout.popup_unsubcribe_preview, container, false);
        tvTotalDays = (TextView) unSubscribePreView.findViewById(R.id.tv_unsubscribe_preview_total_days);
        tvQuantity = (TextView) unSubscribePreView.findViewById(R.id.tv_unsubscribe_preview_total_quantity);
        tvStartDays = (TextView) unSubscribePreView.findViewById(R.id.tv_unsubscribe_preview_start_days);
        tvAmount = (TextView) unSubscribePreView.findViewById(R.id.tv_unsubscribe_preview_total_amount);
        btnConfirm = (Button) unSubscribePreView.findViewById(R.id.btn_unsubscribe_preview_confirm);
        btnModify = (Button) unSubscribePreView.findViewById(R.id.btn_unsubscribe_preview_modify);
        imgBtnClose = (ImageButton)unSubscribePreView.findViewById(R.id.imgbtn_unsubscribe_preview_popup_close);
        return unSubscribePreView;
    }

    @Override
    protected void initData() {
        // Any failure here, such as missing arguments, a missing key or an empty item list, is
        // caught and logged; texts set before the failure stay, and the rest keep their layout
        // text.
        try{
            unsubPreViewResponse = (UnsubPreViewResponse) getArguments().getSerializable("unsubPreViewResponse");
            // Only the first entry of getUnsubItems is shown; any further entries are ignored.
            tvTotalDays.setText(unsubPreViewResponse.getUnsubItems().get(0).getUnsubscribeTotalDays());
            tvStartDays.setText(unsubPreViewResponse.getUnsubItems().get(0).getUnsubscribeStartDay());
            tvQuantity.setText(unsubPreViewResponse.getUnsubItems().get(0).getUnsubscribeTotalNum());
            tvAmount.setText(unsubPreViewResponse.getUnsubItems().get(0).getUnsubscribeAmount());
        }catch (Exception e){
            LogUtils.e(e);
        }

    }

    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(this);
        imgBtnClose.setOnClickListener(this);
        btnModify.setOnClickListener(this);
        mRxBus = RxBus.EventBus();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_unsubscribe_preview_confirm:
                getUnsubscribeReason();
                break;
            case R.id.imgbtn_unsubscribe_preview_popup_close:
                dismiss();
                break;
            case R.id.btn_unsubscribe_preview_modify:
                dismiss();
                break;
        }
    }

    private void getUnsubscribeReason(){
        // Without observers the click does nothing and the popup stays open; with them the popup
        // is dismissed first and then the response, which may be null, is dispatched.
        if(mRxBus.hasObservers()){
            dismiss();
            mRxBus.dispatchEvent(unsubPreViewResponse);
        }
    }
    
    /**
     * @description 将List以逗号拼接为String
     * @param dateArray
     */
    private String formatArray2Str(List<String> dateArray){
        // Example: ["a","b"] builds "a,b," and cutting at the last comma yields "a,b". The list
        // must hold at least one element, since an empty builder gives lastIndexOf -1 and
        // substring(0, -1) throws.
        StringBuilder dateSb = new StringBuilder();
        for(int i=0;i<dateArray.size();i++){
            dateSb.append(dateArray.get(i)+",");
        }
        return dateSb.toString().substring(0, dateSb.toString().lastIndexOf(","));
    }
    
}
