/*
 * Shows a dismissable info popup from the popup_integral_rule layout, centered at 80% of the
 * screen width on a transparent background. One static instance is reused across shows, so
 * onDestroyView drops the view references and initView looks them up again on the next show.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tellazo.personal.R;

public class IntegralRulePopup extends BasePopup {
    /**
     * Never reset in this class, so it outlives every view it creates.
     */
    private static IntegralRulePopup instance;

    private TextView tvContent;
    private TextView tvDismiss;

    /**
     * Every call returns the same shared instance, created on first use. Its view fields are
     * cleared when its view is destroyed.
     */
    public static IntegralRulePopup newInstace() {
        if (instance == null) {
            instance = new IntegralRulePopup();
        }
        return instance;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is true: with a non-null container the layout is added to it and the
        // container is returned.
        View integralRuleView = inflater.inflate(R.layout.popup_integral_rule, container, true);
        tvContent = (TextView)integralRuleView.findViewById(R.id.txtview_popup_info);
        tvDismiss = (TextView)integralRuleView.findViewById(R.id.txtview_popup_know_info_btn);
        return integralRuleView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tvContent = null;
        tvDismiss = null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // tvDismiss is assigned in initView, so initView must have run before this.
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On a 1080-pixel-wide screen the popup is 864 pixels wide.
        thisWindow.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }
}
