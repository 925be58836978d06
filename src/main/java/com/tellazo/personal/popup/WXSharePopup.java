/*
 * Bottom sheet offering two share targets and a cancel button. initView inflates the layout and
 * sets the window animation, customizePopupView stretches the window along the bottom of the
 * screen, and each share click reports a scene number to the caller's ShareListenner before
 * dismissing.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellazo.personal.R;

public class WXSharePopup extends BasePopup implements View.OnClickListener{

    private LinearLayout llWeChat;
    private LinearLayout llFriend;
    private Button btnCancel;
    private ShareListenner shareListenner;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_wx_share, container);
        // The enter and exit animation style is applied only when a dialog exists at view
        // creation.
        if(getDialog() != null){
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        llWeChat = (LinearLayout)view.findViewById(R.id.ll_weChat);
        llFriend = (LinearLayout)view.findViewById(R.id.ll_friendquan);
        btnCancel = (Button)view.findViewById(R.id.button_cancel);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        llWeChat.setOnClickListener(this);
        llFriend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Full width, content height, anchored to the bottom, over a fully transparent background.
        thisWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // While no listener is set, every click is ignored, including cancel, so these buttons
        // cannot dismiss the popup.
        if(shareListenner != null){
            switch (v.getId()){
                case R.id.ll_weChat:
                    // The listener runs before dismiss, so it is called while the popup is still
                    // showing.
                    shareListenner.onShare(2);//分享到会话
                    dismiss();
                    break;
                case R.id.ll_friendquan:
                    shareListenner.onShare(4);//分享到朋友圈
                    dismiss();
                    break;
                case R.id.button_cancel:
                    dismiss();
                    break;
            }
        }
    }

    public void setShareListenner(ShareListenner shareListenner) {
        this.shareListenner = shareListenner;
    }

    public interface ShareListenner{
        /**
         * Receives 2 for the ll_weChat row and 4 for the ll_friendquan row, as passed in onClick.
         */
        void onShare(int scene);
    }
}
