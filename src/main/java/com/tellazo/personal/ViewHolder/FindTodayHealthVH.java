/*
 * Caches the image, title, channel, date and module-tag views of one row, found once in the
 * constructor.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * 发现 -- 健康要闻: 图片、标题、来源、日期和频道标签
 */
public class FindTodayHealthVH extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView tvTitle;
    public TextView tvChannel;
    public TextView tvDate;
    public TextView tvModuleTag;

    public FindTodayHealthVH(View itemView) {
        super(itemView);
        // Uses the same item_find_ ids as the other find holders. A row layout that lacks one of
        // the ids read here leaves that field null.
        imageView = (ImageView) itemView.findViewById(R.id.item_find_img);
        tvTitle = (TextView) itemView.findViewById(R.id.item_find_title);
        tvChannel = (TextView) itemView.findViewById(R.id.item_find_channel);
        tvDate = (TextView) itemView.findViewById(R.id.item_find_date);
        tvModuleTag = (TextView) itemView.findViewById(R.id.item_find_module_tag);
    }
}
