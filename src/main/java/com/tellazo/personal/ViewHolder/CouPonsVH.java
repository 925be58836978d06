/*
 * Caches the views of one coupon row: the background container, currency label, amount, type,
 * name, city, rules, validity dates, a selection checkbox and a use-now text. All are public
 * fields found once in the constructor, so each recycled row is bound without new view lookups.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

/*
	优惠券列表 item (item_user_my_coupon) 的ViewHolder
 */
public class CouPonsVH extends RecyclerView.ViewHolder {
	public LinearLayout llCouponBg;
	public TextView yuan, promoMoney, promoType, promoName, promoCity, promoRules, promoFromDate, promothruDate;
	public CheckBox useCoupon;
	public TextView immediatelyUseCoupon;

	public CouPonsVH(View itemView) {
		super(itemView);
		llCouponBg = (LinearLayout) itemView.findViewById(R.id.ll_coupon_bg);
		yuan = (TextView) itemView.findViewById(R.id.tv_coupon_yuan);
		promoMoney = (TextView) itemView.findViewById(R.id.tv_coupon_money);
		promoType = (TextView) itemView.findViewById(R.id.tv_coupon_type);
		promoName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
		promoCity = (TextView) itemView.findViewById(R.id.tv_coupon_city);
		promoRules = (TextView) itemView.findViewById(R.id.tv_coupon_rules);
		promoFromDate = (TextView) itemView.findViewById(R.id.tv_coupon_from_date);
		promothruDate = (TextView) itemView.findViewById(R.id.tv_coupon_thru_date);
		// findViewById returns null for an id the row layout lacks, so such a field stays null
		// instead of failing here.
		useCoupon = (CheckBox) itemView.findViewById(R.id.cb_use_coupon);
		immediatelyUseCoupon = (TextView) itemView.findViewById(R.id.tv_immediately_use_coupon);
	}
}
