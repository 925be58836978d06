/*
 * Holds one row whose only bound view is a HomeProductListLayout, found by id in the constructor;
 * the adapter reaches it through the public field.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellazo.personal.view.HomeProductListLayout;
import com.tellazo.personal.R;

/**
 * 首页 -- 分类商品列表
 */
public class HomeProductListVH extends RecyclerView.ViewHolder {
    public HomeProductListLayout productListLayout;

    public HomeProductListVH(View itemView) {
        super(itemView);
        productListLayout = (HomeProductListLayout) itemView.findViewById(R.id.home_product_list_layout);
    }
}
