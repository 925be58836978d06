/*
 * Shows a centered dialog with a transparent background, 80% of the screen wide and as tall as its
 * content. Its content comes only from the dialog_input_pwd layout, and it binds no data and sets
 * no listeners.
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

import com.tellazo.personal.R;

public class InputPwdDialog extends BasePopup {
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, this two-argument inflate attaches the layout to it and
        // returns the container.
        View view = inflater.inflate(R.layout.dialog_input_pwd, container);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On a 720-pixel-wide screen, 720 * 0.8 gives a width of 576 pixels.
        thisWindow.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }
}
