/*
 * Caches the root view and three ImageViews of one row, looked up by id in the constructor for the
 * adapter to bind. It reads the same ids as HomeActivityBottomVH, so both holders fit layouts with
 * that set of ids.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tellazo.personal.R;

/**
 * 首页 -- 最新活动(上): 至多三张活动图
 */
public class HomeActivityTopVH extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;

    public HomeActivityTopVH(View itemView) {
        super(itemView);
        // Kept as a plain View without a cast, so any view type may carry this id.
        rootView = itemView.findViewById(R.id.ll_home_activity_root);
        imageView1 = (ImageView) itemView.findViewById(R.id.img_home_activity1);
        imageView2 = (ImageView) itemView.findViewById(R.id.img_home_activity2);
        imageView3 = (ImageView) itemView.findViewById(R.id.img_home_activity3);
    }
}
