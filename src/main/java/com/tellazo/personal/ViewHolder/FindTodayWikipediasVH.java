/*
 * Caches the image, title, content, date and module-tag views of one row, found once in the
 * constructor.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * 发现 -- 食品百科: 图片、标题、摘要、日期和频道标签
 */
public class FindTodayWikipediasVH extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvDate;
    public TextView tvModuleTag;

    public FindTodayWikipediasVH(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.item_find_img);
        tvTitle = (TextView) itemView.findViewById(R.id.item_find_title);
        // item_find_content is also read by the brands holder, and item_find_img is shared with
        // the health holder, so each layout must define the ids read here or that field stays
        // null.
        tvContent = (TextView) itemView.findViewById(R.id.item_find_content);
        tvDate = (TextView) itemView.findViewById(R.id.item_find_date);
        tvModuleTag = (TextView) itemView.findViewById(R.id.item_find_module_tag);
    }
}
