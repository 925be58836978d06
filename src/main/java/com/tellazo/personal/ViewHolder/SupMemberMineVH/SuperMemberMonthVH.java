/*
 * Holds one row whose content is a single SuperMemberMonthTicketView, found by id in the
 * constructor; the adapter reaches it through the public field.
 */
package com.tellazo.personal.ViewHolder.SupMemberMineVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.view.svipView.SuperMemberMonthTicketView;

/**
 * 超级会员 -- 每月奶券
 */
public class SuperMemberMonthVH extends RecyclerView.ViewHolder {

    public SuperMemberMonthTicketView superMemberMonthTicketView;

    public SuperMemberMonthVH(View itemView) {
        super(itemView);
        superMemberMonthTicketView = (SuperMemberMonthTicketView) itemView.findViewById(R.id.super_member_month_ticket_view);
    }
}
