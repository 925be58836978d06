/*
 * Bottom sheet of share targets. Every target view and the close image call onClick, which closes
 * the sheet and, for a target, passes a fixed integer code to the ShareListenner. The listener is
 * optional and is read only on click, and the sheet spans the full width along the bottom of the
 * screen.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellazo.personal.R;

public class SharePopup extends BasePopup implements View.OnClickListener {
    private LinearLayout llWeibo;
    private LinearLayout llWeChat;
    private LinearLayout llMessage;
    private LinearLayout llFriend;
    private LinearLayout llQq;
    private LinearLayout llLink;
    private ShareListenner shareListenner;
    private ImageView imageView;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View shareView = inflater.inflate(R.layout.popup_share, container);
        if (getDialog() != null) {
            // The animation is set only when the dialog already exists at view creation; otherwise
            // none is applied here.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;    // 添加动画
        }
        llWeibo = (LinearLayout) shareView.findViewById(R.id.ll_weibo);
        llWeChat = (LinearLayout) shareView.findViewById(R.id.ll_weChat);
        llMessage = (LinearLayout) shareView.findViewById(R.id.ll_message);
        llQq = (LinearLayout) shareView.findViewById(R.id.ll_qq);
        llLink = (LinearLayout) shareView.findViewById(R.id.ll_link);
        llFriend = (LinearLayout) shareView.findViewById(R.id.ll_friendquan);
        imageView = (ImageView) shareView.findViewById(R.id.img_close);
        return shareView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // All targets and the close image share one handler, which tells them apart by view id.
        llLink.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llLink.setOnClickListener(this);
        llFriend.setOnClickListener(this);
        llQq.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full width and content height, pinned to the bottom edge by the gravity below.
        thisWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Every click closes first, so the close image, which has no case below, only dismisses,
        // and with a null listener every tap just dismisses.
        dismiss();
        if (shareListenner != null) {
            // Codes per view id: ll_weibo 1, ll_weChat 2, ll_qq 3, ll_friendquan 4, ll_message 5,
            // ll_link 6; the listener receives only the number.
            switch (v.getId()) {
                case R.id.ll_weibo:
                    shareListenner.onShare(1);
                    break;
                case R.id.ll_weChat:
                    shareListenner.onShare(2);
                    break;
                case R.id.ll_message:
                    shareListenner.onShare(5);
                    break;
                case R.id.ll_friendquan:
                    shareListenner.onShare(4);
                    break;
                case R.id.ll_qq:
                    shareListenner.onShare(3);
                    break;
                case R.id.ll_link:
                    shareListenner.onShare(6);
                    break;
            }

        }
    }

    public void setShareListenner(ShareListenner shareListenner) {
        this.shareListenner = shareListenner;
    }

    public interface ShareListenner {
        void onShare(int shareType);
    }
}
