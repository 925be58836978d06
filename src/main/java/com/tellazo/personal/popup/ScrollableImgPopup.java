/*
 * Image dialog with a close icon and one action button. It shows either a remote image by URL or a
 * drawable resource, depending on which newInstance overload created it. initData reads that
 * argument and loads the image, initListener routes both clicks to onClick, and customizePopupView
 * sizes the window to full width and 70% of screen height.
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
import android.widget.ImageView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.bumptech.glide.Glide;

public class ScrollableImgPopup extends BasePopup implements View.OnClickListener {
    protected View button;
    protected ImageView background;
    protected ImageView close;
    protected ButtonClickListener buttonClickListener;
    protected String imgUrl;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View oneBtnPopupView = inflater.inflate(R.layout.popup_scrollable_dialog, container);
        button = oneBtnPopupView.findViewById(R.id.button);
        background = (ImageView) oneBtnPopupView.findViewById(R.id.background);
        close = (ImageView) oneBtnPopupView.findViewById(R.id.close);
        return oneBtnPopupView;
    }

    /**
     * Stores the URL under "imgUrl"; initData gives a URL priority over a resource id.
     */
    public static ScrollableImgPopup newInstance(String imgUrl){
        ScrollableImgPopup oneBtnPopup = new ScrollableImgPopup();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl",imgUrl);
        oneBtnPopup.setArguments(bundle);
        return oneBtnPopup;
    }

    /**
     * Stores the resource id under "img_src"; an id of 0 shows no image, because initData treats 0
     * as absent.
     */
    public static ScrollableImgPopup newInstance(int imgSrc){
        ScrollableImgPopup oneBtnPopup = new ScrollableImgPopup();
        Bundle bundle = new Bundle();
        bundle.putInt("img_src",imgSrc);
        oneBtnPopup.setArguments(bundle);
        return oneBtnPopup;
    }

    @Override
    protected void initData() {
        String url = getArguments().getString("imgUrl");
        // getInt returns 0 when the key is missing, so an instance made by the URL overload reads
        // 0 here.
        int res = getArguments().getInt("img_src");
        if (url != null) {
            // Glide is bound to the application rather than to this dialog, so the load does not
            // follow the dialog's lifecycle.
            Glide.with(MyApplication.app()).load(url).into(background);
        } else if (res != 0) {
            background.setImageResource(res);
        }
    }

    @Override
    protected void initListener() {
        close.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // With a listener set, the dialog stays open unless the listener dismisses it;
                // without one, the button just closes it.
                if (buttonClickListener != null) {
                    buttonClickListener.onClick();
                } else {
                    dismiss();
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
     * Needs initView to have run, since background is only assigned there.
     */
    public void setBackground(int src) {
        background.setImageResource(src);
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full screen width and 70% of the height, so 1080×1920 px gives a 1080×1344 px window.
        thisWindow.setLayout((int) (displayMetrics.widthPixels * 1.0), (int) (displayMetrics.heightPixels * 0.7));
        thisWindow.setGravity(Gravity.CENTER);
    }

    public interface ButtonClickListener {
        void onClick();
    }

}
