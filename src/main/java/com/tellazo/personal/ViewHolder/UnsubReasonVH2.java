/*
 * Adds a checkbox and a tag cloud to the plain unsubscribe reason row, reusing the reason ids of
 * UnsubReasonVH so both row layouts share text, image and container names. llTag is a separate
 * container found by its own id, distinct from the reason container.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.view.TagCloudLayout;

public class UnsubReasonVH2 extends RecyclerView.ViewHolder
{
    public TextView tvReason;
    public ImageView imgReason;
    public LinearLayout llReason;
    public CheckBox checkBoxReason;
    public TagCloudLayout tagCloudLayout;
    public LinearLayout llTag;

    public UnsubReasonVH2(View itemView)
    {
        super(itemView);
        tvReason = (TextView) itemView.findViewById(R.id.txt_unsub_reason);
        imgReason = (ImageView) itemView.findViewById(R.id.img_unsub_reason);
        llReason = (LinearLayout) itemView.findViewById(R.id.ll_unsub_reason);
        checkBoxReason = (CheckBox) itemView.findViewById(R.id.checkbox_unsub_reason);
        // TagCloudLayout is a custom view; the cast throws a ClassCastException if the view with
        // this id is of another type.
        tagCloudLayout = (TagCloudLayout) itemView.findViewById(R.id.tag_cloud_unsub_reason);
        llTag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
    }
}
