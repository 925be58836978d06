/*
 * Holds the views of one shopping cart product row placed in a horizontal swipe menu: checkbox,
 * image, name, count, total cost, a delete button and a custom quantity stepper. Binding code
 * reads these public fields to show product data and attach handlers.
 */
package com.tellazo.personal.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.view.CartAddSubtractionBtn;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class ShopCartVendorVH extends RecyclerView.ViewHolder {
    public SwipeHorizontalMenuLayout swipeMenu;
    public FrameLayout flItemShopCartProduct;
    public CheckBox checkboxItemShopCartProduct;
    public ImageView imgviewItemShopProductImg;
    public TextView txtviewItemShopCartProductName;
    public TextView txtviewItemShopCartProductTotalCount;
    public TextView txtviewItemShopCartTotalCost;
    public Button btnDeleteProduct;
    public FrameLayout flProductSelected;
    public CartAddSubtractionBtn addSubtractionBtn;

    public ShopCartVendorVH(View convertView) {
        super(convertView);
        // The superclass constructor stores convertView as itemView, so lookups through itemView
        // and through convertView here search the same view tree.
        swipeMenu = (SwipeHorizontalMenuLayout) itemView.findViewById(R.id.swl_item_shop_cart_swiper);
        flItemShopCartProduct = (FrameLayout) convertView.findViewById(R.id.fl_item_shop_cart_product);
        checkboxItemShopCartProduct = (CheckBox) convertView.findViewById(R.id.checkbox_item_shop_cart_product);
        imgviewItemShopProductImg = (ImageView)convertView.findViewById(R.id.imgview_item_shop_product_img);
        txtviewItemShopCartProductName = (TextView)convertView.findViewById(R.id.txtview_item_shop_cart_product_name);
        txtviewItemShopCartProductTotalCount = (TextView)convertView.findViewById(R.id.txtview_item_shop_cart_product_total_count);
        txtviewItemShopCartTotalCost = (TextView)convertView.findViewById(R.id.txtview_item_shop_cart_total_cost);
        btnDeleteProduct = (Button) itemView.findViewById(R.id.btn_item_shop_cart_delete_product);

        // This resolves the same id as flItemShopCartProduct, so both fields hold one FrameLayout.
        flProductSelected = (FrameLayout) itemView.findViewById(R.id.fl_item_shop_cart_product);
        // CartAddSubtractionBtn is a custom view; the cast throws at runtime if the view with
        // add_sub_btn in the layout is another type.
        addSubtractionBtn =(CartAddSubtractionBtn) itemView.findViewById(R.id.add_sub_btn);
    }
}
