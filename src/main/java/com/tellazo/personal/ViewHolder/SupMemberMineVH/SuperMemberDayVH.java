/*
 * Holds one row whose content is a single SuperMemberDayView, found by id in the constructor; the
 * adapter reaches it through the public field.
 */
package com.tellazo.personal.ViewHolder.SupMemberMineVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.view.svipView.SuperMemberDayView;

/**
 * 超级会员 -- 会员日商品
 */
public class SuperMemberDayVH extends RecyclerView.ViewHolder {

    public SuperMemberDayView superMemberDayView;

    public SuperMemberDayVH(View itemView) {
        super(itemView);
        superMemberDayView = (SuperMemberDayView) itemView.findViewById(R.id.super_member_day_view);
    }
}
