/*
 * Builds a two-button message popup from fragment arguments: newInstance stores the three texts in
 * a Bundle, initData reads them back after findViews has located the views, and initListener
 * subscribes to both buttons. Each click subscription goes into the base class's container, so it
 * ends when the view is destroyed. Keeping the texts in arguments instead of fields lets them come
 * back when the system recreates the fragment.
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
import android.widget.TextView;

import com.tellazo.personal.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Message with two buttons. newInstance(msg, left, right): the left button calls onConfirmClick,
 * the right one onCancelClick; either closes the popup after its callback.
 */
public class DialogPopup extends BasePopup {
    private TextView txtviewMsg, txtviewLeft, txtviewRight;
    private DialogListener mDialogListener;

    /**
     * Keys "msg", "left" and "right" must match those read in initData; a missing key reads back
     * as null and the TextView shows no text.
     */
    public static DialogPopup newInstance(String msg, String left, String right) {
        DialogPopup dialogPopup = new DialogPopup();
        Bundle additionData = new Bundle();
        additionData.putString("msg", msg);
        additionData.putString("left", left);
        additionData.putString("right", right);
        dialogPopup.setArguments(additionData);
        return dialogPopup;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return findViews(inflater.inflate(R.layout.popup_dialog, container));
    }

    /** Finds the message and the two buttons, which ContentAndTitleDialog's layout shares. */
    protected View findViews(View view) {
        txtviewMsg = (TextView) view.findViewById(R.id.txtview_popup_dialog_msg);
        txtviewLeft = (TextView) view.findViewById(R.id.txtview_popup_dialog_confirm);
        txtviewRight = (TextView) view.findViewById(R.id.txtview_popup_dialog_cancel);
        return view;
    }

    @Override
    protected void initData() {
        Bundle additionData = getArguments();
        txtviewMsg.setText(additionData.getString("msg"));
        txtviewLeft.setText(additionData.getString("left"));
        txtviewRight.setText(additionData.getString("right"));
    }

    @Override
    protected void initListener() {
        // throttleFirst passes the first click and drops any others for one second, so a double
        // tap calls the listener and closes the popup only once.
        mCompositeSubscription.add(RxView.clicks(txtviewLeft).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The listener is optional; without one the button only closes the popup.
                if (mDialogListener != null) {
                    mDialogListener.onConfirmClick();
                }
                // dismissAllowingStateLoss still closes the popup after the activity has saved its
                // state, where dismiss would throw IllegalStateException.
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
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 80% of the screen, cut to whole pixels: 1080 px gives 864 px; the height
        // follows the content.
        thisWindow.setLayout((int) (displayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Kept only in a field, so it is lost if the fragment is recreated and has to be set again on
     * the new instance.
     */
    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface DialogListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
