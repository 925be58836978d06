/*
 * Bottom sheet that lets the user choose a year and month in a DatePickView. The confirm button
 * passes both values to OnDatePickListener and then closes the sheet, and the close icon only
 * dismisses it.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.DatePickView;

public class DatePickerPopup extends BasePopup {

    private DatePickView datePickView;
    private Button btnConfirmDate;
    private OnDatePickListener listener;
    private ImageView imgBtnClose;

    public void setListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popupView = inflater.inflate(R.layout.popup_date_picker, container);
        imgBtnClose = (ImageView) popupView.findViewById(R.id.img_btn_close);
        datePickView = (DatePickView) popupView.findViewById(R.id.date_pick_view);
        btnConfirmDate = (Button) popupView.findViewById(R.id.btn_confirm_date);
        return popupView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btnConfirmDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the chosen year and month in the form year=====month.
                LogUtils.e(datePickView.getYear() + "====="+ datePickView.getMonth());
                // With no listener set, confirming does nothing and the sheet stays open. The
                // dismiss happens only after onPick has run.
                if (listener != null) {
                    listener.onPick(datePickView.getYear(), datePickView.getMonth());
                    dismiss();
                }
            }
        });
        imgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        // Keeps the base window setup first, then overrides the background, size and gravity: full
        // width, height fitting the content, docked at the bottom.
        super.customizePopupView(thisWindow);
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        thisWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.BOTTOM);
    }

    public interface OnDatePickListener {
        void onPick(int year, int month);
    }

}
