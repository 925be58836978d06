/*
 * Shows a centred dialog with a title, an image loaded from a URL, a confirm button and a close
 * icon. Static factories store the image source and a title under fixed keys in the fragment
 * arguments. initData loads the image, sets the title and creates the subscription holder, and
 * initListener then attaches the confirm and close handlers. That holder is shared state, so
 * initData has to run before initListener. Confirm notifies the caller's listener, then dismisses;
 * close only dismisses.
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

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 一个按钮，添加一个关闭的弹窗
 */
public class OneBtnWithClosePopup extends BasePopup {

    /**
     * Holds the throttled confirm-click subscription. It is created in initData and added to in
     * initListener, so it is null until initData has run.
     */
    private CompositeSubscription mCompositeSubscription;
    private View coupunDialogView;
    private ImageView mImgClose;
    private TextView mTvTitle;
    private ImageView mIvContent;
    private TextView mTvActivateOther;
    /**
     * Read when each confirm click arrives, so it may be set at any time before the click. While
     * it is null, confirm only dismisses.
     */
    private InfoDialogListener mInfoDialogListener;

    /**
     * Only the first title is kept. With none given, or a null array, "btnTitle" is absent and
     * initData falls back to its default title.
     */
    public static OneBtnWithClosePopup newInstance(String info, String... btnTitle) {
        OneBtnWithClosePopup showInfoPopup = new OneBtnWithClosePopup();
        Bundle additionData = new Bundle();
        additionData.putString("info", info);
        if (btnTitle != null && btnTitle.length != 0) {
            additionData.putString("btnTitle", btnTitle[0]);
        }
        showInfoPopup.setArguments(additionData);
        return showInfoPopup;
    }

    /**
     * Presets a fixed message and button label for a generic failure case. Both use the same keys
     * as newInstance, so initData handles them the same way.
     */
    public static OneBtnWithClosePopup showError() {
        OneBtnWithClosePopup showInfoPopup = new OneBtnWithClosePopup();
        Bundle additionData = new Bundle();
        additionData.putString("info", "系统繁忙，请稍后再试！");
        additionData.putString("btnTitle", "确定");
        showInfoPopup.setArguments(additionData);
        return showInfoPopup;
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
        coupunDialogView = inflater.inflate(R.layout.popup_one_btn_with_close, container);
        mTvTitle = (TextView) coupunDialogView.findViewById(R.id.tv_title);
        mIvContent = (ImageView) coupunDialogView.findViewById(R.id.img_content);
        mTvActivateOther = (TextView) coupunDialogView.findViewById(R.id.btn_confirm);
        mImgClose = (ImageView) coupunDialogView.findViewById(R.id.img_close);
        return coupunDialogView;
    }

    /**
     * 第一次初始化时调用
     */
    @Override
    protected void initData() {
        Bundle additionData = getArguments();
        // The "info" value is handed to Glide as the image source for the content view, with a
        // placeholder shown until the load finishes. The "btnTitle" value goes to the title view,
        // not the button, and defaults to a fixed text when it is absent.
        Glide.with(MyApplication.app()).load(additionData.getString("info")).placeholder(R.mipmap.product_default_s).into(mIvContent);
        mTvTitle.setText(additionData.getString("btnTitle", "提示"));
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * 每次show的时候都会调用,初始化一些监听器
     */
    @Override
    protected void initListener() {
        // throttleFirst passes the first click and drops any others for one second. For example,
        // taps at 0 ms and 600 ms give one callback, and a tap at 1200 ms gives another. The
        // listener runs before dismiss.
        mCompositeSubscription.add(RxView.clicks(mTvActivateOther)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mInfoDialogListener != null) {
                            mInfoDialogListener.afterReadInfo();
                        }
                        dismiss();
                    }
                }));
        // The close icon dismisses without calling the listener.
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 自定义一些弹窗属性,比如大小、高度、背景等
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
        // The width is 90% of the screen width, truncated by the cast, so 1080 px gives 972 px.
        // The height follows the content.
        int windowWidth = (int) (dm.widthPixels * 0.9);
        int windowHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        thisWindow.setLayout(windowWidth, windowHeight);
        thisWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Called when the confirm button passes the throttle, just before the dialog is dismissed.
     */
    public interface InfoDialogListener {
        void afterReadInfo();
    }


    public void setAfterReadInfoListener(InfoDialogListener infoListener) {
        mInfoDialogListener = infoListener;
    }
}
