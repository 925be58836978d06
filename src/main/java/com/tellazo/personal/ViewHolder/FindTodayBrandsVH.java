/*
 * Caches the views of one row: the title, content, date and module-tag text views, plus the image
 * strip and its three image views. All are looked up once in the constructor.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * 发现 -- 品牌故事: 标题、摘要或三张图、日期和频道标签
 */
public class FindTodayBrandsVH extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvDate;
    public TextView tvModuleTag;
    /**
     * Parent of the three image views, so the whole strip can be shown or hidden through one view.
     */
    public LinearLayout llImg;
    public ImageView img1;
    public ImageView img2;
    public ImageView img3;

    public FindTodayBrandsVH(View itemView) {
        super(itemView);
        // The title, date and module-tag ids are the same item_find_ ids that the other find
        // holders read, so one naming scheme serves every row type.
        tvTitle = (TextView) itemView.findViewById(R.id.item_find_title);
        tvContent = (TextView) itemView.findViewById(R.id.item_find_content);
        tvDate = (TextView) itemView.findViewById(R.id.item_find_date);
        tvModuleTag = (TextView) itemView.findViewById(R.id.item_find_module_tag);
        llImg = (LinearLayout) itemView.findViewById(R.id.item_find_ll_img);
        img1 = (ImageView) itemView.findViewById(R.id.item_find_img1);
        img2 = (ImageView) itemView.findViewById(R.id.item_find_img2);
        img3 = (ImageView) itemView.findViewById(R.id.item_find_img3);
    }
}
