/*
 * Caches the amount, large text and description views of one red packet list row, so binding only
 * sets text on views already found when rows recycle.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	红包列表 item 的ViewHOlder
 */
public class RedPacketVH extends RecyclerView.ViewHolder{
	public TextView tvAmount,tvText,tvName;
	public RedPacketVH(View itemView) {
		super(itemView);
		tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);//金额
		tvText = (TextView) itemView.findViewById(R.id.tv_text);//文字大
		tvName = (TextView) itemView.findViewById(R.id.tv_name);//描述
	}
}
