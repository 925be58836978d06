/*
 * Centered popup offering a red packet, with a claim button and a close button. Claiming only
 * notifies the DialogListener, if one is set, and leaves the popup open; closing dismisses it. A
 * single instance is shared through a static field handed out by newInstance. That field is
 * released when the instance's view is destroyed, so a later call creates a fresh popup.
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
import android.view.WindowManager;
import android.widget.Button;

import com.tellazo.personal.R;

public class RedPackagePopup extends BasePopup {
    private Button btnGetReaPackage;
    private DialogListener mDialogListener;
    private static RedPackagePopup dialogPopup;
    private Button btnClose;

    /**
     * Returns the stored instance and creates one only when none is held, so every caller gets the
     * same object until its view is destroyed.
     */
    public static RedPackagePopup newInstance(){
        if (dialogPopup==null){
            dialogPopup=new RedPackagePopup();
        }
        return dialogPopup;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popupDialogView = inflater.inflate(R.layout.popup_redpakage_dialog,container);
        btnGetReaPackage= (Button) popupDialogView.findViewById(R.id.popup_btn_get_red_package);
        btnClose = (Button) popupDialogView.findViewById(R.id.btn_popup_redpackage_close);
        // getDialog can be null when the fragment is not shown as a dialog, so the enter and exit
        // animation is set only when a dialog window exists.
        if (getDialog()!=null){
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogPackageAnim;
        }
        return popupDialogView;
    }

    /**
     * 设置弹出窗显示的g效果
     * @param thisWindow
     */
    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window sizes itself to its content in both directions.
        thisWindow.setLayout( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData() {
        getArguments();
    }

    @Override
    protected void initListener() {
        btnGetReaPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A claim click does nothing when no listener is set.
                if (mDialogListener!=null){
                    mDialogListener.onGetClick();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void clearResOnDestroyView() {
        super.clearResOnDestroyView();
        // The shared reference is cleared only while it still holds this instance.
        if (dialogPopup == this) {
            dialogPopup = null;
        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface DialogListener{
        void onGetClick();
    }
}
