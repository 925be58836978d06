/*
 * Shows a centered dialog whose text comes from the "content" argument, with a button that closes
 * it and a link that opens a web page. newInstance keeps one static instance and rewrites its
 * "content" on each call, so every caller gets and updates the same popup. initView finds the
 * views, initData fills the text and initListener attaches the clicks, so initData depends on
 * initView having set mTvContent. customizePopupView makes the window background transparent, sets
 * the width to 80% of the screen with wrapped height, and centers the window.
 */
package com.tellazo.personal.popup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.WebBrowserContainerActivity;
import com.tellazo.personal.utils.OnClickListener;

public class AutoPayAgreementPopup extends BasePopup {
    private Button mButton;
    private TextView mTvToActivity;
    private TextView mTvContent;

    /**
     * Shared by every caller of newInstance and created on the first call.
     */
    private static AutoPayAgreementPopup autoPayAgreementPopup;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popupDialogView = inflater.inflate(R.layout.popup_auto_pay_argreement, container);

        mButton = (Button) popupDialogView.findViewById(R.id.button);
        mTvToActivity = (TextView) popupDialogView.findViewById(R.id.tv_to_activity);

        mTvContent = (TextView) popupDialogView.findViewById(R.id.tv_content);

        return popupDialogView;
    }

    /**
     * The bundle is attached only when the shared instance is first created; its "content" is updated on every call.
     */
    public static AutoPayAgreementPopup newInstance(String text) {
        if (autoPayAgreementPopup == null) {
            autoPayAgreementPopup = new AutoPayAgreementPopup();
            Bundle bundle = new Bundle();
            autoPayAgreementPopup.setArguments(bundle);
        }
        autoPayAgreementPopup.getArguments().putString("content",text);
        return autoPayAgreementPopup;
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a display 1080 pixels wide, the width becomes (int)(1080 * 0.8) = 864 pixels; the
        // cast drops any fraction.
        thisWindow.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData() {
        String content=getArguments().getString("content");
        // Empty or missing content leaves the text set in the layout.
        if(!TextUtils.isEmpty(content)){
            mTvContent.setText(content);
        }

    }

    @Override
    protected void initListener() {
        mButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvToActivity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转活动
                Intent activityIntent = new Intent(getActivity(),WebBrowserContainerActivity.class);
                // Launches the web container with FLAG_ACTIVITY_NEW_TASK, passing the page address
                // as "actionUrl" and a single space as "title".
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra("actionUrl","http://promo.example/renewal_rule.jpg");
                activityIntent.putExtra("title"," ");
                getActivity().startActivity(activityIntent);
            }
        });
    }

    @Override
    protected void clearResOnDestroyView() {
        super.clearResOnDestroyView();
    }

    public interface DialogListener {
        public void onDialogClick();
    }

    public void setDialogListener(DialogListener listener) {
    }
}
