/*
 * Shows a lottery prompt whose image is loaded from the fragment tag, with confirm and cancel
 * buttons. newInstance callers share one static instance until its view is destroyed. At that
 * point clearResOnDestroyView releases it, and the next call builds a fresh popup. Touches outside
 * the dialog do not close it.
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

public class LotteryPopup extends BasePopup{

    private View imgComfirm;
    private View imgCancle;
    private DialogListener  mDialogListener;
    /**
     * The shared instance handed out by newInstance. It becomes null once the current instance's
     * view is destroyed.
     */
    private static LotteryPopup dialogPopup;
    private ImageView imgBg;

    /**
     * Returns one shared instance until its view is destroyed. A listener set earlier stays on it
     * until setDialogListener replaces it.
     */
    public static LotteryPopup newInstance(){
        if(dialogPopup==null)
            dialogPopup=new LotteryPopup();
        return dialogPopup;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popupDialogView = inflater.inflate(R.layout.popup_lottery_dialog, container);
        imgComfirm= popupDialogView.findViewById(R.id.img_lottery_confirm);
        imgCancle= popupDialogView.findViewById(R.id.img_lottery_cancle);
        imgBg=(ImageView)popupDialogView.findViewById(R.id.img_lottery_bg);
        // The tag given when showing is passed to Glide as the image source, so it must be
        // something Glide can load.
        Glide.with(MyApplication.app()).load(getTag()).into(imgBg);
        // Only the buttons close the dialog; tapping outside it does not.
        getDialog().setCanceledOnTouchOutside(false);

        return popupDialogView;
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        thisWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Unlike the other popups, this one sizes to its content in both directions.
        thisWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        imgComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing, not even dismiss. When a listener is
                // set, the dialog dismisses before the callback runs.
                if(mDialogListener!=null) {
                    dismiss();
                    mDialogListener.comfirm();
                }
            }
        });
        imgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Cancel always dismisses, whether or not a listener is set.
                    dismiss();
            }
        });
    }

    public interface DialogListener {
        void comfirm();
    }

    @Override
    protected void clearResOnDestroyView() {
        super.clearResOnDestroyView();
        // Clears the static only if it still points to this instance, so tearing down an older
        // instance cannot drop a newer shared one.
        if(dialogPopup==this)
            dialogPopup=null;
    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

}
