/*
 * Asks for one line of text: newInstance stores title and hint as arguments, initView finds the
 * four views, initData puts title and hint on them, and initListener subscribes to both buttons
 * with a one-second throttle. Closing is shared with the caller: confirm stays open on empty
 * input, and once a listener is set, cancel leaves closing to that listener.
 */
package com.tellazo.personal.popup;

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
import android.widget.EditText;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * A title, one input field and two buttons. newInstance(title, hint): confirm hands the text typed
 * (trimmed) to onConfirmClick and closes the popup when the text is not empty; cancel calls
 * onCancelClick.
 */
public class InputConfirmDialogPopup extends BasePopup {
    private TextView txtviewTitle, txtviewConfirm, txtviewCancel;
    private EditText editInput;
    private DialogListener mDialogListener;

    public static InputConfirmDialogPopup newInstance(String title, String hint) {
        InputConfirmDialogPopup dialog = new InputConfirmDialogPopup();
        Bundle additionData = new Bundle();
        additionData.putString("title", title);
        additionData.putString("hint", hint);
        dialog.setArguments(additionData);
        return dialog;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.popup_input_confirm_dialog, container);
        txtviewTitle = (TextView) view.findViewById(R.id.txtview_popup_dialog_title);
        editInput = (EditText) view.findViewById(R.id.edit_popup_dialog_input);
        txtviewConfirm = (TextView) view.findViewById(R.id.txtview_popup_dialog_confirm);
        txtviewCancel = (TextView) view.findViewById(R.id.txtview_popup_dialog_cancel);
        return view;
    }

    @Override
    protected void initData() {
        Bundle additionData = getArguments();
        txtviewTitle.setText(additionData.getString("title"));
        // Only a hint is set, so the field starts empty each time the view is built.
        editInput.setHint(additionData.getString("hint"));
    }

    @Override
    protected void initListener() {
        mCompositeSubscription.add(RxView.clicks(txtviewConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Trimmed, so input made only of spaces counts as empty.
                String text = editInput.getText().toString().trim();
                if (mDialogListener != null) {
                    // The listener receives the text even when it is empty; whether the popup
                    // closes is decided after it returns.
                    mDialogListener.onConfirmClick(text);
                }
                // Empty text keeps the popup open: "  " trims to "" and nothing is dismissed, so
                // the user can type again.
                if (!TextUtils.isEmpty(text)) {
                    dismissAllowingStateLoss();
                }
            }
        }));
        mCompositeSubscription.add(RxView.clicks(txtviewCancel).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With a listener set, this button does not close the popup itself and the
                // listener has to dismiss it; without one the button just closes it.
                if (mDialogListener != null) {
                    mDialogListener.onCancelClick();
                } else {
                    dismissAllowingStateLoss();
                }
            }
        }));
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Same sizing as DialogPopup: 80% of screen width, so 1080 px gives 864 px, centered, with
        // the height wrapping the content.
        thisWindow.setLayout((int) (displayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Held only in a field, so it has to be set again if the fragment is recreated.
     */
    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface DialogListener {
        void onConfirmClick(String editviewContent);

        void onCancelClick();
    }
}
