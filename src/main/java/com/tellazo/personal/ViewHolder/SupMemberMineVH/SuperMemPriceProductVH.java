/*
 * Caches the views of one product cell: the image, the name, the price container with its three
 * price labels, and a tvNull label. Each is found by id in the constructor for the adapter to fill
 * through the public fields.
 */
package com.tellazo.personal.ViewHolder.SupMemberMineVH;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;

/**
 * 首页 -- 超级会员价商品: 图片、名称和价格区(随心订价、会员价、抢鲜价)
 */
public class SuperMemPriceProductVH extends RecyclerView.ViewHolder {

    public ImageView imgProduct;
    public TextView tvProductName;
    public View priceView;
    public TextView tvProductSpmPrice, tvProductSxdPrice, tvProductRushPrice, tvNull;

    public SuperMemPriceProductVH(View itemView) {
        super(itemView);
        imgProduct = (ImageView) itemView.findViewById(R.id.img_product);
        tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
        // Kept as a plain View without a cast, so only View methods apply to the whole price
        // block.
        priceView = itemView.findViewById(R.id.ll_price);
        tvProductSpmPrice = (TextView) itemView.findViewById(R.id.tv_product_spm_price);
        tvProductSxdPrice = (TextView) itemView.findViewById(R.id.tv_product_sxd_price);
        tvProductRushPrice = (TextView) itemView.findViewById(R.id.tv_product_rush_price);
        // tvNull sits outside priceView in this holder and is reached on its own.
        tvNull = (TextView) itemView.findViewById(R.id.tv_null);
    }
}
