/*
 * Keeps the views of one product evaluation row: the name, the radio group, the tag area with its
 * tag cloud and a free-text field. All are found once in the constructor.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.view.TagCloudLayout;

/**
 * Row of the product evaluation list (MilkManEvaluateAdapter): the product name, a good/bad choice,
 * the tags of that choice and a free text. ref is the adapter position the row shows.
 */
public class EvaluateProductVH extends RecyclerView.ViewHolder {
    /**
     * The constructor never sets this, so it starts at 0. The binding code must refresh it on
     * every bind, because a recycled holder keeps the value of the row it showed before.
     */
    public int ref;
    public TextView tvName;
    public RadioGroup rdGroup;
    public LinearLayout llTag;
    public TagCloudLayout tagCloudLayout;
    public EditText etOtherTag;

    public EvaluateProductVH(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.txt_product_name);
        rdGroup = (RadioGroup) itemView.findViewById(R.id.rd_group_evaluate);
        llTag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
        tagCloudLayout = (TagCloudLayout) itemView.findViewById(R.id.tag_cloud_product);
        etOtherTag = (EditText) itemView.findViewById(R.id.edit_other_tag);
    }
}
