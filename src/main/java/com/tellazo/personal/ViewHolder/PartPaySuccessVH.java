/*
 * Holds the paid amount and card number views for one card that succeeded in a combined multi-card
 * payment, found once per inflated row.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	多卡组合支付的支付成功小卡的信息
 */
public class PartPaySuccessVH extends RecyclerView.ViewHolder{
	public TextView tvAmount,tvCardNum;
	public PartPaySuccessVH(View itemView) {
		super(itemView);
		tvAmount=(TextView)itemView.findViewById(R.id.card_amount);
		tvCardNum=(TextView)itemView.findViewById(R.id.card_num);
	}
}
