/*
 * Caches the text, image and container of one unsubscribe reason row, letting binding code set the
 * reason text and image and use the container as a tap area.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

public class UnsubReasonVH extends RecyclerView.ViewHolder
{
    public TextView tvReason;
    public ImageView imgReason;
    public LinearLayout llReason;

    public UnsubReasonVH(View itemView)
    {
        super(itemView);
        tvReason = (TextView) itemView.findViewById(R.id.txt_unsub_reason);
        imgReason = (ImageView) itemView.findViewById(R.id.img_unsub_reason);
        llReason = (LinearLayout) itemView.findViewById(R.id.ll_unsub_reason);
    }
}
