/*
 * Shows a centred message dialog whose text, title and action label come from its arguments.
 * Tapping the action calls the listener's afterReadInfo and then closes, and the close icon just
 * closes. Every dismissal reports onDismiss to the listener. newInstance and showError build the
 * arguments, and initData creates the subscription holder that initListener then fills.
 */
package com.tellazo.personal.popup;

import android.content.DialogInterface;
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

import com.tellazo.personal.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CouponDialog extends BasePopup {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvActivateOther;
    private ImageView mImgClose;
    private View coupunDialogView;
    private InfoDialogListener mInfoDialogListener;
    private CompositeSubscription mCompositeSubscription;

    public CouponDialog() {
    }


    /**
     * @param btnTitle 参数说明 btnTitle[0]:标题; btnTitle[1] btnContent
     */
    public static CouponDialog newInstance(String info, String... btnTitle) {
        // btnTitle[0] is stored under "btnTitle" and shown as the title, and btnTitle[1] under
        // "btnContent" as the action label. For example, newInstance("msg", "A") gives the title
        // "A" and keeps the layout's own action text.
        CouponDialog showInfoPopup = new CouponDialog();
        Bundle additionData = new Bundle();
        additionData.putString("info", info);
        // Missing entries are not stored, so initData falls back for them.
        if (btnTitle != null && btnTitle.length != 0) {
            additionData.putString("btnTitle", btnTitle[0]);
        }
        if (btnTitle != null && btnTitle.length > 1) {
            additionData.putString("btnContent", btnTitle[1]);
        }
        showInfoPopup.setArguments(additionData);
        return showInfoPopup;
    }


    /**
     * 显示系统错误信息<br>
     * 弹出方式<br>
     * showInfoPopup.show(getFragmentManager(), "showInfo");
     */
    public static CouponDialog showError() {
        CouponDialog showInfoPopup = new CouponDialog();
        Bundle additionData = new Bundle();
        additionData.putString("info", "系统繁忙，请稍后再试！");
        additionData.putString("btnTitle", "确定");
        showInfoPopup.setArguments(additionData);
        return showInfoPopup;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coupunDialogView = inflater.inflate(R.layout.popup_info_coupon, container);
        mTvTitle = (TextView) coupunDialogView.findViewById(R.id.tv_title);
        mTvContent = (TextView) coupunDialogView.findViewById(R.id.tv_content);
        mTvActivateOther = (TextView) coupunDialogView.findViewById(R.id.tv_activate_other);
        mImgClose = (ImageView) coupunDialogView.findViewById(R.id.img_close);
        return coupunDialogView;
    }

    @Override
    protected void initData() {
        Bundle additionData = getArguments();
        mTvContent.setText(additionData.getString("info"));
        // With no title stored, the default title text is shown.
        mTvTitle.setText(additionData.getString("btnTitle", "提示"));
        // The action label is only replaced when non-empty text was given; otherwise the layout's
        // text stays.
        if (!TextUtils.isEmpty(additionData.getString("btnContent"))) {
            mTvActivateOther.setText(additionData.getString("btnContent"));
        }
        // Created here because initListener adds the click subscription to it.
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initListener() {
        // 一秒内只响应第一次点击，防止重复点击
        mCompositeSubscription.add(RxView.clicks(mTvActivateOther)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // afterReadInfo fires first, and the following dismiss then leads to
                        // onDismiss, so a listener hears both, in that order.
                        if (mInfoDialogListener != null) {
                            mInfoDialogListener.afterReadInfo();
                        }
                        dismiss();
                    }
                }));
        mImgClose.setOnClickListener(new View.OnClickListener() {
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
        // 90% of the screen width, with the height fitted to the content; a 1080-pixel-wide
        // display gives 972 pixels.
        thisWindow.setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    /**
     * 设置阅读完公告的监听事件
     */
    public void setAfterReadInfoListener(InfoDialogListener infoListener) {
        mInfoDialogListener = infoListener;
    }


    /**
     * Runs for every way the dialog closes, so the listener hears onDismiss even when the action
     * was never tapped.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mInfoDialogListener != null) {
            mInfoDialogListener.onDismiss();
        }
    }

    public interface InfoDialogListener {
        /**
         * 阅读完公告后的 回调函数
         */
        void afterReadInfo();

        /**
         * onDismiss回调
         */
        void onDismiss();
    }
}
