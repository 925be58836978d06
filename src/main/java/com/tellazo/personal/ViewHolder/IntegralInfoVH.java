/*
 * Caches the five text views of one points-detail row, so the adapter can set status, creation
 * time, points, order number and source text on each rebind without looking them up again.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	积分详情 item 的
*/
public class IntegralInfoVH extends RecyclerView.ViewHolder{
	public TextView statusId , createdStamp , points , orderId, tip;
	/**
	 * Each lookup runs once per inflated row; an id that the layout lacks leaves its field null.
	 */
	public IntegralInfoVH(View itemView) {
		super(itemView);
		statusId = (TextView) itemView.findViewById(R.id.tv_integral_statusId);//状态
		createdStamp = (TextView) itemView.findViewById(R.id.tv_integral_created_stamp);//记录创建时间
		points = (TextView) itemView.findViewById(R.id.tv_integral_points);//未确认积分
		orderId = (TextView) itemView.findViewById(R.id.tv_integral_order_id);//订单号
		tip = (TextView) itemView.findViewById(R.id.tv_integral_tip);//订单来源
	}
}
