/*
 * Collects a wallet password and an amount to pay from the wallet, showing the amount due and the
 * current balance passed in the arguments. initData fills the two amounts and toggles a shortfall
 * notice, and initListener attaches an amount filter and the click handlers. The pay button hands
 * validated input to an OnPayListener. The popup does not dismiss itself after paying; only the
 * close image does that.
 */
package com.tellazo.personal.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.BaseActivity;
import com.tellazo.personal.activity.WalletResetPwdActivity;
import com.tellazo.personal.utils.AmountInputFilter;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.GeneralUtils;
import com.tellazo.personal.utils.OnClickListener;

/**
 * @Description 钱包支付
 */
public class WalletPayPopup extends BasePopup{
    private TextView tvNeedPay;
    private TextView tvWalletAmount;
    private TextView tvAmountNoEnough;
    private TextView tvForgetPwd;
    private EditText etPwd;
    private EditText etUseAmount;
    private Button btnOnPay;
    private ImageView imgBtnClose;

    /**
     * Set by the caller; without it the pay button neither validates nor reports anything.
     */
    private OnPayListener onPayListener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_wallet_pay,container);
        tvNeedPay = (TextView) view.findViewById(R.id.tv_need_pay);
        tvWalletAmount = (TextView) view.findViewById(R.id.tv_wallet_amount);
        etPwd = (EditText)view.findViewById(R.id.et_pwd);
        etUseAmount = (EditText)view.findViewById(R.id.et_use_amount);
        btnOnPay = (Button)view.findViewById(R.id.btn_on_pay);
        tvAmountNoEnough = (TextView)view.findViewById(R.id.tv_amount_no_enough);
        tvForgetPwd = (TextView)view.findViewById(R.id.tv_forget_pwd);
        imgBtnClose = (ImageView)view.findViewById(R.id.img_btn_close);
        return view;
    }

    @Override
    protected void initData() {
        // Both values are read as strings under the keys needPay and balance and shown with a ¥
        // prefix exactly as given.
        String needPayAmount = getArguments().getString("needPay");
        String balance = getArguments().getString("balance");
        tvNeedPay.setText("¥"+ needPayAmount);
        tvWalletAmount.setText("¥" + balance);
        // The shortfall notice is visible only when DecimalCalculate.biggerThan returns true for
        // the amount due against the balance.
        if(DecimalCalculate.biggerThan(needPayAmount, balance)){
            tvAmountNoEnough.setVisibility(View.VISIBLE);
        }else{
            tvAmountNoEnough.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        InputFilter[] filters = { new AmountInputFilter() };
        // Edits to the amount field pass through AmountInputFilter before they reach the text.
        etUseAmount.setFilters(filters);

        btnOnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onPayListener != null ){
                    // Both inputs are trimmed, so whitespace-only entries count as empty. The
                    // amount is checked before the password, so with both empty only the amount
                    // prompt appears.
                    String amount = etUseAmount.getText().toString().trim();
                    String password = etPwd.getText().toString().trim();
                    if(TextUtils.isEmpty(amount)){
                        GeneralUtils.showToast(getActivity().getApplicationContext(),"请输入使用金额");
                    }else if(TextUtils.isEmpty(password)){
                        GeneralUtils.showToast(getActivity().getApplicationContext(),"请输入钱包密码");
                    }else{
                        // Arguments go in the order password, then amount, matching
                        // OnPayListener.onPay.
                        onPayListener.onPay(password,amount);
                    }

                }
            }
        });

        // The host activity must be a BaseActivity, since the forgot-password link casts to it to
        // open WalletResetPwdActivity.
        tvForgetPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).startActivity(WalletResetPwdActivity.class);
            }
        });

        imgBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void customizePopupView(Window thisWindow) {
        // The base setup runs first, then background, size and gravity are overridden:
        // transparent, full width, content height, at the bottom.
        super.customizePopupView(thisWindow);
        thisWindow.setBackgroundDrawable(new ColorDrawable(0));
        thisWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        thisWindow.setGravity(Gravity.BOTTOM);
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public interface OnPayListener{
        void onPay(String password,String payAmount);
    }
}
