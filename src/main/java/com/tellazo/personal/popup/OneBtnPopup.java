/*
 * Shows a one-button image dialog with a close icon. The picture comes either from a URL or from a
 * drawable resource id, depending on which static factory built it. initView finds the views,
 * initData fills the picture from the fragment arguments, and initListener sends both clicks to
 * onClick. The action button only notifies the caller's listener and leaves the dialog open, so
 * the caller must dismiss it if needed. The close icon dismisses it.
 */
package com.tellazo.personal.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.bumptech.glide.Glide;

/**
 * 单按钮图片弹窗
 */
public class OneBtnPopup extends BasePopup implements View.OnClickListener {

    protected View button;
    protected ImageView close;
    /**
     * Null until setbuttonClickListener is called; while it is null, the action button has no
     * effect.
     */
    protected ButtonClickListener buttonClickListener;
    protected String imgUrl;
    protected ImageView background;

    public interface ButtonClickListener {
        void onClick();
    }


    /**
     * 获取弹窗视图
     *
     * @param inflater           渲染器
     * @param container          容器
     * @param savedInstanceState
     * @return
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View oneBtnPopupView = inflater.inflate(R.layout.popup_onebtn_dialog, container);
        button = oneBtnPopupView.findViewById(R.id.button);
        background = (ImageView) oneBtnPopupView.findViewById(R.id.background);
        close = (ImageView) oneBtnPopupView.findViewById(R.id.close);
        return oneBtnPopupView;
    }

    public static OneBtnPopup newInstance(String imgUrl) {
        OneBtnPopup oneBtnPopup = new OneBtnPopup();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        oneBtnPopup.setArguments(bundle);
        return oneBtnPopup;
    }

    /**
     * Stores the resource id under "img_src" and leaves "imgUrl" absent, so initData reads null
     * for the URL and uses this id.
     */
    public static OneBtnPopup newInstance(int imgSrc) {
        OneBtnPopup oneBtnPopup = new OneBtnPopup();
        Bundle bundle = new Bundle();
        bundle.putInt("img_src", imgSrc);
        oneBtnPopup.setArguments(bundle);
        return oneBtnPopup;
    }

    /**
     * 第一次初始化时调用
     */
    @Override
    protected void initData() {
        String url = getArguments().getString("imgUrl");
        // getInt yields 0 when the URL factory was used, because "img_src" was never stored then.
        int res = getArguments().getInt("img_src");
        // Only null selects the resource branch; an empty URL string is still handed to Glide.
        if (url != null) {
            Glide.with(MyApplication.app())
                    .load(url)
                    .into(background);
        } else {
            background.setImageResource(res);
        }
    }

    /**
     * 每次show的时候都会调用,初始化一些监听器
     */
    @Override
    protected void initListener() {
        close.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The button case never dismisses, unlike the close case, so the dialog stays open after
        // the listener returns.
        switch (view.getId()) {
            case R.id.button:
                if (buttonClickListener != null) {
                    buttonClickListener.onClick();
                }
                break;

            case R.id.close:
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setbuttonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Valid only after initView has assigned background. It overrides the picture chosen in
     * initData.
     */
    public void setBackground(int src) {
        background.setImageResource(src);
    }

    /**
     * 自定义一些弹窗属性,如大小、高度、背景等
     *
     * @param thisWindow
     */
    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // Both dimensions wrap the content and the window is centred, so the dialog is as large as
        // its layout and picture.
        int windowWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        int windowHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        thisWindow.setLayout(windowWidth, windowHeight);
        thisWindow.setGravity(Gravity.CENTER);
    }
}
