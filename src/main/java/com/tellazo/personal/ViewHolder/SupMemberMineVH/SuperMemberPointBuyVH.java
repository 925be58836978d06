/*
 * Holds one row whose content is a single SuperMemberPointBuyView, found by id in the constructor;
 * the adapter reaches it through the public field.
 */
package com.tellazo.personal.ViewHolder.SupMemberMineVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.view.svipView.SuperMemberPointBuyView;

/**
 * 超级会员 -- 积分购
 */
public class SuperMemberPointBuyVH extends RecyclerView.ViewHolder {

    public SuperMemberPointBuyView superMemberPointBuyView;

    public SuperMemberPointBuyVH(View itemView) {
        super(itemView);
        superMemberPointBuyView = (SuperMemberPointBuyView) itemView.findViewById(R.id.super_member_point_buy_view);
    }
}
