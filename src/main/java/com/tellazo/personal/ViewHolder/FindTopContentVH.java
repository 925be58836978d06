/*
 * Holds the views of one RecyclerView row, a FindBanner carousel and three TextView entries, each
 * looked up once by id in the constructor so the adapter can bind them through these public
 * fields. A missing id leaves its field null, and a view of another type throws on the cast.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellazo.personal.view.FindBanner;
import com.tellazo.personal.R;

/**
 * 发现 -- 顶部轮播图和三个频道入口
 */
public class FindTopContentVH extends RecyclerView.ViewHolder {
    public FindBanner findBanner;
    public TextView tvHealth;
    public TextView tvWikipedia;
    public TextView tvBrand;

    public FindTopContentVH(View itemView) {
        super(itemView);
        findBanner = (FindBanner) itemView.findViewById(R.id.item_find_top_banner);
        tvHealth = (TextView) itemView.findViewById(R.id.item_find_top_health);
        tvWikipedia = (TextView) itemView.findViewById(R.id.item_find_top_wikipedia);
        tvBrand = (TextView) itemView.findViewById(R.id.item_find_top_brand);
    }
}
