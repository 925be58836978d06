/*
 * Caches the views of the member page's top row: the avatar and text fields for identity, savings,
 * tickets and points. All of them are looked up by id once in the constructor and then set by the
 * adapter through these public fields. A missing id leaves its field null.
 */
package com.tellazo.personal.ViewHolder.SupMemberMineVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * 超级会员 -- 顶部: 头像、身份、节省金额、奶券和积分
 */
public class SupMemberMineTopVH extends RecyclerView.ViewHolder {

    public ImageView imgAvatar;
    public TextView tvRole, tvUserName, tvSaveMoney, tvLastDate;
    /**
     * Ticket fields; the point fields follow on the next line in the same constructor order.
     */
    public TextView tvRecord, tvGetTicket, tvCanGetTicket, tvTicketMouth;
    public TextView tvToPoint, tvCanUserPoint, tvCountForPoint;

    public SupMemberMineTopVH(View itemView) {
        super(itemView);
        imgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
        tvRole = (TextView) itemView.findViewById(R.id.tv_role);
        tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        tvSaveMoney = (TextView) itemView.findViewById(R.id.tv_save_money);
        tvLastDate = (TextView) itemView.findViewById(R.id.tv_last_date);
        tvRecord = (TextView) itemView.findViewById(R.id.tv_record);
        tvGetTicket = (TextView) itemView.findViewById(R.id.tv_get_ticket);
        tvCanGetTicket = (TextView) itemView.findViewById(R.id.tv_can_get_ticket);
        tvTicketMouth = (TextView) itemView.findViewById(R.id.tv_ticket_mouth);
        tvToPoint = (TextView) itemView.findViewById(R.id.tv_to_point);
        // The field is named tvCanUserPoint but reads the id tv_can_use_point, so search by the id
        // when tracing it to the layout.
        tvCanUserPoint = (TextView) itemView.findViewById(R.id.tv_can_use_point);
        tvCountForPoint = (TextView) itemView.findViewById(R.id.tv_count_for_point);
    }
}
