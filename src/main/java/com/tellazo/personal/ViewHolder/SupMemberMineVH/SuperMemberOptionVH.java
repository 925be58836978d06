/*
 * Holds one row whose content is a single SuperMemberOptionMenu, found by id in the constructor;
 * the adapter reaches it through the public field.
 */
package com.tellazo.personal.ViewHolder.SupMemberMineVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.view.svipView.SuperMemberOptionMenu;

/**
 * 超级会员 -- 功能菜单
 */
public class SuperMemberOptionVH extends RecyclerView.ViewHolder {

    public SuperMemberOptionMenu superMemberOptionMenu;

    public SuperMemberOptionVH(View itemView) {
        super(itemView);
        superMemberOptionMenu = (SuperMemberOptionMenu) itemView.findViewById(R.id.super_member_option_menu);
    }
}
