/*
 * Holds the seven text views of one unconfirmed-points row, found once when the row is created, so
 * binding code can set order time, total, order, received and unreceived points, order number and
 * description on every reuse.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	积分详情 item 的
*/
public class IntegralNotSendInfoVH extends RecyclerView.ViewHolder{
	public TextView createdStamp, points, orderPoints, revPoints, notrevPoints, orderId, description;
	/**
	 * All ids carry the not_send prefix, so this holder only fits the row layout that declares
	 * them; any other layout leaves the fields null.
	 */
	public IntegralNotSendInfoVH(View itemView) {
		super(itemView);
		createdStamp=(TextView) itemView.findViewById(R.id.tv_not_send_integral_created_stamp);//订单创建时间
		points=(TextView)itemView.findViewById(R.id.tv_not_send_integral_points);//未确认总积分
		orderPoints=(TextView)itemView.findViewById(R.id.tv_not_send_integral_order_integral);//订单总积分
		revPoints=(TextView)itemView.findViewById(R.id.tv_not_send_integral_rev_points);//收货积分
		notrevPoints=(TextView)itemView.findViewById(R.id.tv_not_send_integral_notrev_points);//未收货积分
		orderId=(TextView)itemView.findViewById(R.id.tv_not_send_integral_order_id);//订单号
		description=(TextView)itemView.findViewById(R.id.tv_not_send_integral_description);//积分描述
	}
}
