/*
 * Centered popup with two phone-number rows; tapping either row places a call to a fixed number
 * through GeneralUtils. A single instance is shared through a static field handed out by
 * newInstance. That field is cleared when the instance's view is destroyed, so the next request
 * builds a new popup.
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
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.OnClickListener;

public class PhoneNumPopup extends BasePopup {
    private TextView mTvPhoneNum1;
    private TextView mTvPhoneNum2;
    private DialogListener mDialogListener;
    private static PhoneNumPopup phoneNumPopup;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View popupDialogView = inflater.inflate(R.layout.phone_num_list,container);
        mTvPhoneNum1= (TextView) popupDialogView.findViewById(R.id.tv_phone_num1);
        mTvPhoneNum2= (TextView) popupDialogView.findViewById(R.id.tv_phone_num2);

        return popupDialogView;
    }

    /**
     * Every caller gets the same instance, which is kept in a static field until its view is
     * destroyed.
     */
    public static PhoneNumPopup newInstance(){
        if (phoneNumPopup==null){
            phoneNumPopup=new PhoneNumPopup();
        }
        return phoneNumPopup;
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
        // The width is 80% of the screen, for example 864 px on a 1080 px wide display, and the
        // height wraps the content.
        thisWindow.setLayout((int) (dm.widthPixels * 0.80), WindowManager.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.CENTER);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvPhoneNum1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is made with the application context rather than the popup's own
                // context.
                GeneralUtils.call("4000000000",getContext().getApplicationContext());
            }
        });
        mTvPhoneNum2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralUtils.call("021-00000000",getContext().getApplicationContext());
            }
        });
    }

    @Override
    protected void clearResOnDestroyView() {
        super.clearResOnDestroyView();
        // The static reference is cleared only if it still points to this instance, so a newer
        // instance stored there is left alone.
        if (phoneNumPopup == this) {
            phoneNumPopup = null;
        }
    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public interface DialogListener{
        void onCallNum(String phoneNum);
    }
}
