/*
 * Centered two-button confirmation dialog whose title comes from the arguments that newInstance
 * sets and initData reads. Confirm, cancel and rule clicks are throttled and forwarded to a
 * DialogListener. Confirm and cancel also close the dialog, while a rule click leaves it open. The
 * click subscriptions live in a CompositeSubscription created in initData and cleared in
 * onDestroy, so initData must run before initListener.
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
import rx.subscriptions.CompositeSubscription;

public class SanlianCheckPopup extends BasePopup {

    private TextView txtviewTitle;
    private TextView txtviewConfirm, txtviewCancel;
    private TextView txtviewRule;
    private DialogListener mDialogListener;
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.popup_tip_sanlian_check, container);
        txtviewTitle = (TextView) view.findViewById(R.id.txtview_popup_dialog_title);
        txtviewConfirm = (TextView) view.findViewById(R.id.txtview_popup_dialog_confirm);
        txtviewCancel = (TextView) view.findViewById(R.id.txtview_popup_dialog_cancel);
        txtviewRule = (TextView) view.findViewById(R.id.activity_rule);
        return view;
    }


    /**
     * Every call returns a new instance whose title argument is the given title.
     */
    public static SanlianCheckPopup newInstance(String title){
        SanlianCheckPopup sanlianCheckPopup=new SanlianCheckPopup();
        Bundle additionData = new Bundle();
        additionData.putString("title",title);
        sanlianCheckPopup.setArguments(additionData);
        return sanlianCheckPopup;
    }


    @Override
    protected void initData() {
        mCompositeSubscription = new CompositeSubscription();
        Bundle titles = getArguments();
        // getArguments() is used without a null check, so an instance built without newInstance
        // has no arguments to read here.
        txtviewTitle.setText(titles.getString("title"));
    }

    @Override
    protected void initListener() {
        // throttleFirst passes the first click and drops the rest within one second, so a double
        // tap calls the listener once.
        mCompositeSubscription.add(RxView.clicks(txtviewConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With no listener set, a tap neither calls back nor closes the dialog.
                if (mDialogListener != null) {
                    mDialogListener.onConfirmClick();
                    dismiss();
                }
            }
        }));
        mCompositeSubscription.add(RxView.clicks(txtviewCancel).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mDialogListener != null) {
                    mDialogListener.onCancelClick();
                    dismiss();
                }
            }
        }));
        mCompositeSubscription.add(RxView.clicks(txtviewRule).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mDialogListener != null) {
                    // There is no dismiss here, so the dialog stays open after a rule click.
                    mDialogListener.onRuleClick();
                }
            }
        }));
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is 80% of the screen width, truncated to int, so 1080 px gives 864 px; the height
        // follows the content.
        thisWindow.setLayout((int) (displayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
      // Stops the click subscriptions once the dialog is destroyed.
      mCompositeSubscription.clear();
    }

    public interface DialogListener {
        void onConfirmClick();

        void onCancelClick();

        void onRuleClick();
    }

}
