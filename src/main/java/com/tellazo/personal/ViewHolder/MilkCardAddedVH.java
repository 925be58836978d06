/*
 * Keeps the views of one added milk-card row: card number, balance, an amount input, the amount
 * shown for use, and the use and cancel controls with the layouts around them, all found once per
 * inflated row.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	奶卡添加页的item的ViewHolder
 */
public class MilkCardAddedVH extends RecyclerView.ViewHolder {
	/**
	 * btnCardCancel and btnCardUse are cast to TextView, so the layout may use any TextView
	 * subclass for these controls.
	 */
	public TextView tvCardNo,tvBalance,btnCardCancel,btnCardUse,tvUseAmount;
	/**
	 * Holders are reused for other cards as rows recycle, so text left in this input appears on
	 * the next card bound here unless binding code resets it.
	 */
	public EditText etAmountInput;
	public RelativeLayout rllUse,rllCancel;
	public MilkCardAddedVH(View itemView) {
		super(itemView);
		tvCardNo=(TextView)itemView.findViewById(R.id.tv_card_add_card_num);
		tvBalance=(TextView)itemView.findViewById(R.id.tv_card_add_card_balance);
		btnCardCancel=(TextView)itemView.findViewById(R.id.card_add_btn_cancel);
		btnCardUse=(TextView)itemView.findViewById(R.id.card_add_btn_card_use);
		tvUseAmount=(TextView)itemView.findViewById(R.id.card_add_txt_use_amount);
		etAmountInput=(EditText)itemView.findViewById(R.id.card_add_edit_amount_input);
		rllUse=(RelativeLayout)itemView.findViewById(R.id.rll_use);
		rllCancel=(RelativeLayout)itemView.findViewById(R.id.rll_cancel);
	}
}
