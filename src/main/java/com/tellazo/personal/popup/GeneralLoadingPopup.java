/*
 * Non-cancelable loading indicator centered on screen and sized to its content. Its message can be
 * replaced through setLoadingText before the popup builds its data.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tellazo.personal.R;

public class GeneralLoadingPopup extends BasePopup
{

    /**
     * Stays null until setLoadingText is called. initData reads it only once, so text set after
     * that point is not shown, and a null or empty value keeps the layout's default text.
     */
    private String text = null;
    private TextView textView;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View LoadingPopupView = inflater.inflate(R.layout.popup_general_loading, container);
        textView = (TextView) LoadingPopupView.findViewById(R.id.loading_text);
        return LoadingPopupView;
    }

    @Override
    protected void initData()
    {
        if(!TextUtils.isEmpty(text))
            textView.setText(text);
    }

    @Override
    protected void customizePopupView(Window thisWindow)
    {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        // With setCancelable(false), the back key and outside taps cannot close the dialog, so
        // only code can dismiss it.
        getDialog().setCancelable(false);
        thisWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置popup的大小
        thisWindow.setGravity(Gravity.CENTER);//设置popup停靠的位置
    }

    @Override
    protected void initListener()
    {

    }

    public void setLoadingText(String text){
        this.text = text;
    }
}
