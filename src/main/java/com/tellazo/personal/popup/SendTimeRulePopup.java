/*
 * Centered dialog showing two rule texts and a button that closes it. newInstace hands out one
 * shared static instance, and texts set through the setters stay in its fields between showings.
 * initData copies them into the views each time the view is created, and onDestroyView drops the
 * view references.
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

public class SendTimeRulePopup extends BasePopup {

    private static SendTimeRulePopup instance;
    private TextView mTvMorningTimeRule;
    private TextView mTvEveningTimeRule;
    private TextView tvDismiss;
    private String morningRuleStr;
    private String eveningRuleStr;

    /**
     * Creates the static instance on the first call and returns that same object on every later
     * call.
     */
    public static SendTimeRulePopup newInstace(){
        if (instance == null){
            instance = new SendTimeRulePopup();
        }
        return instance;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is true, so the layout is attached to container when one is given.
        View view = inflater.inflate(R.layout.popup_send_time_rule, container, true);
        mTvMorningTimeRule = (TextView) view.findViewById(R.id.tv_morning_time_rule);
        mTvEveningTimeRule = (TextView) view.findViewById(R.id.tv_evening_time_rule);
        tvDismiss = (TextView) view.findViewById(R.id.txtview_popup_know_info_btn);
        return view;
    }

    @Override
    protected void initData() {
        // A null text leaves the layout's own text in place, so setting only one rule changes only
        // that line.
        if (morningRuleStr != null){
            mTvMorningTimeRule.setText(morningRuleStr);
        }
        if (eveningRuleStr != null){
            mTvEveningTimeRule.setText(eveningRuleStr);
        }
    }

    @Override
    protected void initListener() {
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
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 80% of the screen width, so 720 px gives 576 px; the height follows the content.
        thisWindow.setLayout((int)(displayMetrics.widthPixels*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared instance outlives its views, so the view references are dropped here instead
        // of being held until the next initView replaces them.
        mTvMorningTimeRule = null;
        mTvEveningTimeRule = null;
        tvDismiss = null;
    }

    public String getMorningRuleStr() {
        return morningRuleStr;
    }

    public void setMorningRuleStr(String morningRuleStr) {
        this.morningRuleStr = morningRuleStr;
    }

    public String getEveningRuleStr() {
        return eveningRuleStr;
    }

    public void setEveningRuleStr(String eveningRuleStr) {
        this.eveningRuleStr = eveningRuleStr;
    }
}
