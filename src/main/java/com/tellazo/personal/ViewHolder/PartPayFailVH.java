/*
 * Holds the failure reason and card number views for one card that failed in a combined multi-card
 * payment; the card_num id is also used by the success row holder.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	多卡组合支付的小卡支付失败信息
 */
public class PartPayFailVH extends RecyclerView.ViewHolder{
	public TextView tvFail,tvCardNum;
	public PartPayFailVH(View itemView) {
		super(itemView);
		tvFail=(TextView)itemView.findViewById(R.id.fail_reason);
		tvCardNum=(TextView)itemView.findViewById(R.id.card_num);
	}
}
