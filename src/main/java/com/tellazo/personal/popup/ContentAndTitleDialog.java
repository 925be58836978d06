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
import android.widget.TextView;

import com.tellazo.personal.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Title, message and two buttons. newInstance(title, content, left, right): the left button calls
 * onConfirmClick, the right one onCancelClick; either closes the popup after its callback.
 */
public class ContentAndTitleDialog extends BasePopup {
    private TextView txtviewTitle, txtviewContent, txtviewLeft, txtviewRight;
    private DialogListener mDialogListener;

    public static ContentAndTitleDialog newInstance(String title, String content, String left, String right) {
        ContentAndTitleDialog dialog = new ContentAndTitleDialog();
        Bundle additionData = new Bundle();
        additionData.putString("title", title);
        additionData.putString("content", content);
        additionData.putString("left", left);
        additionData.putString("right", right);
        dialog.setArguments(additionData);
        return dialog;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.popup_content_and_title, container);
        txtviewTitle = (TextView) view.findViewById(R.id.txtview_popup_dialog_title);
        txtviewContent = (TextView) view.findViewById(R.id.txtview_popup_dialog_msg);
        txtviewLeft = (TextView) view.findViewById(R.id.txtview_popup_dialog_confirm);
        txtviewRight = (TextView) view.findViewById(R.id.txtview_popup_dialog_cancel);
        return view;
    }

    @Override
    protected void initData() {
        Bundle additionData = getArguments();
        txtviewTitle.setText(additionData.getString("title"));
        txtviewContent.setText(additionData.getString("content"));
        txtviewLeft.setText(additionData.getString("left"));
        txtviewRight.setText(additionData.getString("right"));
    }

    @Override
    protected void initListener() {
        mCompositeSubscription.add(RxView.clicks(txtviewLeft).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mDialogListener != null) {
                    mDialogListener.onConfirmClick();
                }
                dismissAllowingStateLoss();
            }
        }));
        mCompositeSubscription.add(RxView.clicks(txtviewRight).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mDialogListener != null) {
                    mDialogListener.onCancelClick();
                }
                dismissAllowingStateLoss();
            }
        }));
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        thisWindow.setLayout((int) (displayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface DialogListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
