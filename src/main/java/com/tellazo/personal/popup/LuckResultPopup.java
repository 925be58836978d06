/*
 * Shows a full-screen prize result dialog. A static factory packs a code, a text and an optional
 * image URL into the fragment arguments. initView finds the views, and initData reads the
 * arguments back to fill the text, choose which labels stay visible and load the background. The
 * views found in initView are the state the later steps share, so initData and initListener can
 * only run after it. The confirm image only dismisses the dialog and reports nothing back to the
 * caller.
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
import android.widget.TextView;

import com.tellazo.personal.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Description : 中奖结果弹窗
 */

public class LuckResultPopup extends BasePopup{


    private TextView mTvTitle;
    private TextView mTvResult;
    private TextView mLuckyResultTip;
    private ImageView mBtnConfirm;
    /**
     * Target of the image loaded in initData; the picture is set as this layout's background, not
     * as an image source.
     */
    private LinearLayout llBg;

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
        View popupView = inflater.inflate(R.layout.popup_lucky_result, container);
        mTvTitle = (TextView) popupView.findViewById(R.id.tv_title);
        mTvResult = (TextView) popupView.findViewById(R.id.tv_result);
        mLuckyResultTip = (TextView) popupView.findViewById(R.id.lucky_result_tip);
        mBtnConfirm = (ImageView) popupView.findViewById(R.id.btn_confirm);
        llBg = (LinearLayout) popupView.findViewById(R.id.ll_bg);
        return popupView;
    }

    /**
     * Without an image argument the "imgUrl" key stays absent, so initData reads null for it and
     * passes that to Glide.
     */
    public static LuckResultPopup newInstance(String code, String content) {
        LuckResultPopup luckResultPopup = new LuckResultPopup();
        Bundle additionData = new Bundle();
        additionData.putString("code", code);
        additionData.putString("content", content);
        luckResultPopup.setArguments(additionData);
        return luckResultPopup;
    }

    public static LuckResultPopup newInstance(String code, String content, String imgUrl) {
        LuckResultPopup luckResultPopup = new LuckResultPopup();
        Bundle additionData = new Bundle();
        additionData.putString("code", code);
        additionData.putString("content", content);
        additionData.putString("imgUrl", imgUrl);
        luckResultPopup.setArguments(additionData);
        return luckResultPopup;
    }
    /**
     * 第一次初始化时调用
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        String code = bundle.getString("code");
        String content = bundle.getString("content");
        String imgUrl = bundle.getString("imgUrl");
        // The load is asynchronous, so the background appears only after the text below has been
        // filled. With the application context, the request follows the application's lifecycle
        // rather than this fragment's.
        Glide.with(getContext().getApplicationContext())
                .load(imgUrl)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        llBg.setBackground(resource);
                    }
                });
        // Comparing from the literal side keeps a null code from throwing. A null code, or any
        // value other than "000" such as "001", takes the else branch.
        if ("000".equals(code)){
            mTvResult.setText(content);
        }else {
            // GONE removes the title's space so the result text moves up. INVISIBLE only hides the
            // tip and keeps its space in the layout.
            mTvTitle.setVisibility(View.GONE);
            mTvResult.setText(content);
            mLuckyResultTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 每次show的时候都会调用,初始化一些监听器
     */
    @Override
    protected void initListener() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 自定义一些弹窗属性,如大小、高度、背景等
     *
     * @param thisWindow
     */
    @Override
    protected void customizePopupView(Window thisWindow) {
        // A transparent window background drops the default dialog frame so only the layout's own
        // drawing shows. MATCH_PARENT on both axes makes the window cover the whole screen, with
        // the content centred.
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int windowWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        int windowHeight = LinearLayout.LayoutParams.MATCH_PARENT;
        thisWindow.setLayout(windowWidth, windowHeight);
        thisWindow.setGravity(Gravity.CENTER);
    }
}
