/*
 * Holds the views of the first home row, found once by id in the constructor: the Banner carousel,
 * an info image, the menu background and five menu entries. Each entry is split into a container,
 * a label and an icon, and four of them also have a mark image. The adapter binds these public
 * fields directly. A missing id leaves its field null, while a view of the wrong type throws
 * ClassCastException here.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.view.Banner;

/**
 * 首页第一项 -- 轮播图、公告、四个快捷菜单和一个可选的快捷功能键
 */
public class HomeTopVH extends RecyclerView.ViewHolder {

    public Banner topCarousel;
    public ImageView mImgInfo;
    /** Quick-menu background; its id is the target of the second home guide. */
    public ImageView mImgBackGround;
    /**
     * Containers of the five entries; rlFunc is the optional fifth, and the same entry order runs
     * through the label and icon groups below.
     */
    public View rlFreshmilk, rlYourt, rlSales, rlQuickorder, rlFunc;
    public TextView tvFreshmilk, tvYourt, tvSales, tvQuickorder, tvFunc;
    /**
     * The fifth icon field is imgFuc, not imgFunc, though its id is img_home_func.
     */
    public ImageView imgFreshmilk, imgYourt, imgSales, imgQuickorder, imgFuc;
    /**
     * Only the four fixed entries have a mark image; the rlFunc entry has none.
     */
    public ImageView mImgFreshmilkMark, mImgYogurtMark, mImgSalesPopularMark, mImgQuickOrderMark;

    public HomeTopVH(View itemView) {
        super(itemView);
        topCarousel = (Banner) itemView.findViewById(R.id.banner_home_top);
        mImgInfo = (ImageView) itemView.findViewById(R.id.img_home_info);
        mImgBackGround = (ImageView) itemView.findViewById(R.id.img_view_bg);
        rlFreshmilk = itemView.findViewById(R.id.rl_home_freshmilk);
        rlYourt = itemView.findViewById(R.id.rl_home_yourt);
        rlSales = itemView.findViewById(R.id.rl_home_sales);
        rlQuickorder = itemView.findViewById(R.id.rl_home_quickorder);
        rlFunc = itemView.findViewById(R.id.rl_home_func);
        tvFreshmilk = (TextView) itemView.findViewById(R.id.tv_home_freshmilk);
        tvYourt = (TextView) itemView.findViewById(R.id.tv_home_yourt);
        tvSales = (TextView) itemView.findViewById(R.id.tv_home_sales);
        tvQuickorder = (TextView) itemView.findViewById(R.id.tv_home_quickorder);
        tvFunc = (TextView) itemView.findViewById(R.id.tv_home_func);
        imgFreshmilk = (ImageView) itemView.findViewById(R.id.img_home_freshmilk);
        imgYourt = (ImageView) itemView.findViewById(R.id.img_home_yourt);
        imgSales = (ImageView) itemView.findViewById(R.id.img_home_sales);
        imgQuickorder = (ImageView) itemView.findViewById(R.id.img_home_quickorder);
        imgFuc = (ImageView) itemView.findViewById(R.id.img_home_func);
        mImgFreshmilkMark = (ImageView) itemView.findViewById(R.id.img_home_freshmilk_mark);
        // The field is mImgYogurtMark but its id is img_home_yourt_mark, spelled like the other
        // yourt ids.
        mImgYogurtMark = (ImageView) itemView.findViewById(R.id.img_home_yourt_mark);
        mImgSalesPopularMark = (ImageView) itemView.findViewById(R.id.img_home_sales_mark);
        mImgQuickOrderMark = (ImageView) itemView.findViewById(R.id.img_home_quickorder_mark);
    }
}
