/*
 * Shows a prize success dialog with a picture, a result text, a main button and a close view. The
 * picture comes from a URL, with a bundled fallback. The text is passed in through a static
 * factory and read back from the fragment arguments in initData. The main button only forwards to
 * a listener set by the caller, while the close view and a tap on the picture dismiss the dialog.
 * The width is tied to the screen width.
 */
package com.tellazo.personal.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.bumptech.glide.Glide;

/**
 * 抽奖结果成功弹窗，有文案和按钮
 */

public class LuckResultSuccessPopup extends BasePopup implements View.OnClickListener {

    private ImageView imgBackground;
    private TextView tvResult;
    /**
     * Null until setbuttonClickListener is called; while it is null, the main button does nothing.
     */
    protected ButtonClickListener buttonClickListener;

    public interface ButtonClickListener {
        public void onClick();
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
        View popupView = inflater.inflate(R.layout.popup_lucky_result_success, container);
        imgBackground = (ImageView) popupView.findViewById(R.id.img_background);
        tvResult = (TextView) popupView.findViewById(R.id.tv_result);
        // The button and close handlers are attached once here, when the view is built. The
        // picture's tap handler is attached in initListener instead.
        popupView.findViewById(R.id.button).setOnClickListener(this);
        popupView.findViewById(R.id.close).setOnClickListener(this);
        return popupView;
    }

    public static LuckResultSuccessPopup newInstance(String imgUrl,String text) {
        LuckResultSuccessPopup oneBtnPopup = new LuckResultSuccessPopup();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("text", text);
        oneBtnPopup.setArguments(bundle);
        return oneBtnPopup;
    }

    /**
     * 第一次初始化时调用
     */
    @Override
    protected void initData() {
        String url = getArguments().getString("imgUrl");
        String text = getArguments().getString("text");
        // A null or empty URL skips the network load and shows the bundled picture at once. A
        // failed load falls back to the same picture through error().
        if (!TextUtils.isEmpty(url)) {
            Glide.with(MyApplication.app())
                    .load(url)
                    .error(R.mipmap.lucky_result)
                    .into(imgBackground);
        }else {
            imgBackground.setImageResource(R.mipmap.lucky_result);
        }
        // When the text is null or empty, the text already in the layout is left unchanged.
        if (!TextUtils.isEmpty(text)) {
            tvResult.setText(text);
        }
    }

    /**
     * 每次show的时候都会调用,初始化一些监听器
     */
    @Override
    protected void initListener() {
        // A tap on the picture closes the dialog, the same as the close view.
        imgBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The main button only notifies the listener and does not dismiss, so the caller decides
        // whether the dialog closes.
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
        // The width is 80% of the screen width, truncated by the cast. For example, 1080 px gives
        // 864 px and 1081 px gives 864.8, which becomes 864. The height follows the content.
        int windowWidth = (int) (dm.widthPixels * 0.8);
        int windowHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        thisWindow.setLayout(windowWidth, windowHeight);
        thisWindow.setGravity(Gravity.CENTER);
    }
}
