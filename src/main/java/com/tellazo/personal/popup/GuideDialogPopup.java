/*
 * Full-screen, transparent guide overlay that inflates the guide_home1 layout. The root view's
 * empty click listener makes the root clickable, so taps that reach it are consumed and nothing
 * happens.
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

import com.tellazo.personal.R;

public class GuideDialogPopup extends BasePopup
{
    private View view;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.guide_home1, container);
        return view;
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initListener()
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    @Override
    protected void customizePopupView(Window thisWindow)
    {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        // The window fills the whole screen in both directions, so docking it at the bottom does
        // not change its visible position.
        thisWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);//设置popup的大小
        thisWindow.setGravity(Gravity.BOTTOM);//设置popup停靠的位置
    }
}
