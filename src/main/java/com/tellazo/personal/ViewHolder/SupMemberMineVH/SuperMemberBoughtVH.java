/*
 * Holds one row whose content is a single SuperMemberBoughtView, found by id in the constructor;
 * the adapter passes data to it through the public field.
 */
package com.tellazo.personal.ViewHolder.SupMemberMineVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.view.svipView.SuperMemberBoughtView;

/**
 * 超级会员 -- 会员已购商品
 */
public class SuperMemberBoughtVH extends RecyclerView.ViewHolder {

    public SuperMemberBoughtView superMemberBoughtView;

    public SuperMemberBoughtVH(View itemView) {
        super(itemView);
        superMemberBoughtView = (SuperMemberBoughtView) itemView.findViewById(R.id.super_member_bought_view);
    }
}
