/*
 * Shows a lottery result popup with a background image and result text taken from its arguments,
 * plus a button wired to an optional listener. Three controls close it: the close button, the
 * background image and the dismiss call. newInstance packs imgUrl and text into the arguments, and
 * initData reads them back after initView has found the views. The background falls back to a
 * bundled image when the URL is empty or fails to load. The layout's own text stays when no text
 * is given.
 */
package com.tellazo.personal.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.bumptech.glide.Glide;

public class LuckResultFailPopup extends BasePopup implements View.OnClickListener {

    /**
     * Optional. When it is null, the main button does nothing.
     */
    protected ButtonClickListener buttonClickListener;
    private ImageView imgBackground;
    private TextView tvResult;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_lucky_result_fail, container);
        imgBackground = (ImageView) view.findViewById(R.id.img_background);
        tvResult = (TextView) view.findViewById(R.id.tv_result);
        // Both the main button and the close button are handled by onClick below.
        view.findViewById(R.id.button).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    public static LuckResultFailPopup newInstance(String imgUrl,String text) {
        LuckResultFailPopup oneBtnPopup = new LuckResultFailPopup();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("text",text);
        oneBtnPopup.setArguments(bundle);
        return oneBtnPopup;
    }

    @Override
    protected void initData() {
        String url = getArguments().getString("imgUrl");
        String text=getArguments().getString("text");
        // A null or empty URL goes straight to the default background. A URL that fails to load
        // also ends on the same default through error().
        if (!TextUtils.isEmpty(url))
            Glide.with(MyApplication.app()).load(url).error(R.mipmap.lucky_result_default_bg).into(imgBackground);
        else
            imgBackground.setImageResource(R.mipmap.lucky_result_default_bg);
        // Null or empty text keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(text))
            tvResult.setText(text);
    }

    @Override
    protected void initListener() {
        // Tapping the background image also dismisses the popup.
        imgBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The main button only notifies the listener and does not dismiss, so the popup stays
            // open unless the listener closes it.
            case R.id.button:
                if (buttonClickListener != null)
                    buttonClickListener.onClick();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes the main button do nothing.
     */
    public void setbuttonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 80% of the screen width, truncated: 1080 pixels gives 864.
        int width = (int) (dm.widthPixels * 0.8);
        thisWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    public interface ButtonClickListener {
        void onClick();
    }



}
