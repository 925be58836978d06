/*
 * Shows a confirmation popup for a single order pause. It inflates the preview layout and fills
 * its fields from a PauseOrderPreview passed in the fragment arguments under the key
 * "PauseOrderPreview". Confirming sends that same preview object on the shared RxBus to whatever
 * subscribes. Modifying or closing only dismisses the popup.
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
import com.tellazo.personal.model.entity.OrderPause.PauseOrderPreview;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.utils.RxBus;

import java.util.List;

/**
 * 单次暂停确认页面
 */

public class PausePreviewPopup extends BasePopup implements View.OnClickListener {

    private TextView tvTotalDays, tvDelayDays, tvPauseDays, tvShipModule;
    private Button btnConfirm, btnModify;
    private ImageButton imgBtnClose;
    private RxBus mRxBus;

    /**
     * Stored in initData so that gotoPause sends the exact object that was displayed; it stays
     * null if the argument could not be read.
     */
    private PauseOrderPreview pauseOrderPreview;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View PausePreView = inflater.inflate(R.layout.popup_pause_preview, container, false);
        tvTotalDays = (TextView) PausePreView.findViewById(R.id.tv_pause_preview_total_days);
        tvDelayDays = (TextView) PausePreView.findViewById(R.id.tv_pause_preview_delay_days);
        tvPauseDays = (TextView) PausePreView.findViewById(R.id.tv_pause_preview_pause_days);
        tvShipModule = (TextView) PausePreView.findViewById(R.id.tv_pause_preview_ship_module);
        btnConfirm = (Button) PausePreView.findViewById(R.id.btn_pause_preview_confirm);
        btnModify = (Button) PausePreView.findViewById(R.id.btn_pause_preview_modify);
        imgBtnClose = (ImageButton) PausePreView.findViewById(R.id.imgbtn_pause_preview_popup_close);
        return PausePreView;
    }

    @Override
    protected void initData() {
        try {
            // Any failure from here on, such as missing arguments or a null preview, is caught
            // below and only logged, so the views after the failing line keep their layout text.
            pauseOrderPreview = (PauseOrderPreview) getArguments().getSerializable("PauseOrderPreview");
            tvTotalDays.setText(pauseOrderPreview.getQuantity() + "天");
            // The pause count shown is the number of entries in the pause-day list, not a stored
            // count.
            tvPauseDays.setText(pauseOrderPreview.getPausedays().size() + "天");
            tvShipModule.setText(pauseOrderPreview.getShipModuleName());
            tvDelayDays.setText(formatArray2Str(pauseOrderPreview.getDelaydays()));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(this);
        imgBtnClose.setOnClickListener(this);
        btnModify.setOnClickListener(this);
        // gotoPause dispatches through this bus instance.
        mRxBus = RxBus.EventBus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pause_preview_confirm:
                gotoPause();
                break;
            // Modify and close both just dismiss; no event is sent for either.
            case R.id.btn_pause_preview_modify:
                dismiss();
                break;
            case R.id.imgbtn_pause_preview_popup_close:
                dismiss();
                break;
        }
    }

    private void gotoPause() {
        // The event is sent only when something is subscribed; otherwise a confirm click does
        // nothing, and the popup is not dismissed here in either case.
        if (mRxBus.hasObservers()) {
            mRxBus.dispatchEvent(pauseOrderPreview);
        }
    }

    /**
     * Joins dates two per line: even positions end with a comma and odd positions with a newline.
     * For an odd count the trailing comma is cut, so [a,b,c] builds "a,b\nc," and returns
     * "a,b\nc". An even count keeps its final newline, so [a,b] gives "a,b\n". A null or empty
     * list gives an empty string.
     */
    private String formatArray2Str(List<String> dateArray) {
        String s;
        StringBuilder dateSb = new StringBuilder();
        if (dateArray == null || dateArray.size() == 0) {
            s = "";
        } else {
            for (int i = 0; i < dateArray.size(); i++) {
                if (i % 2 == 0) {
                    dateSb.append(dateArray.get(i) + ",");
                } else {
                    dateSb.append(dateArray.get(i) + "\n");
                }
            }
            if (dateArray.size() % 2 == 0) {
                s = dateSb.toString();
            } else {
                s = dateSb.toString().substring(0, dateSb.toString().lastIndexOf(","));
            }
        }
        return s;
    }
}
