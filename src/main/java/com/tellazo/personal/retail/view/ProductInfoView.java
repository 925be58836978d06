/*
 * Shows a list of order items with a total amount below it. initView inflates the layout and sets
 * up a vertical list with dividers. It then binds a CommonAdapter to the productInfos list.
 * setData appends to that same list and refreshes the adapter, so repeated calls add rows rather
 * than replace them. Each row shows the product name, an image and a line with the quantity and
 * amount. setTotalAmount only puts a yen sign before the given string.
 */
package com.tellazo.personal.retail.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.model.entity.RetailCart.Items;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.utils.DecimalCalculate;
import com.tellazo.personal.utils.LogUtils;
import com.tellazo.personal.view.RecyclerviewItemDecoration.DividerItemDecoration;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoView extends RelativeLayout {
    private RecyclerView recyclerView;
    private CommonAdapter<Items> productAdapter;
    private List<Items> productInfos = new ArrayList<>();
    private Context mContext;
    private TextView tvTotalAmount;

    public ProductInfoView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public ProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(final Context context) {
        // The list is created before the adapter, so the adapter holds this exact instance.
        // setData must change this list rather than assign a new one, or the adapter would not see
        // the new rows.
        productInfos = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.view_order_infos, this, true);
        tvTotalAmount = (TextView) view.findViewById(R.id.retail_product_tv_total_amount);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_products);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        productAdapter = new CommonAdapter<Items>(getContext(), R.layout.retail_item_product, productInfos) {
            @Override
            protected void convert(ViewHolder holder, Items items, int position) {
                holder.setText(R.id.retail_item_product_name, items.getProductName());
                ImageView imageView = (ImageView) holder.getView(R.id.retail_item_product_img);
                // The product image URL is preferred, with imgUrl as the fallback. A failed load
                // shows product_default_x.
                if (TextUtils.isEmpty(items.getProductImgUrl())) {
                    Glide.with(context).load(items.getImgUrl()).error(R.mipmap.product_default_x).into(imageView);
                } else {
                    Glide.with(context).load(items.getProductImgUrl()).error(R.mipmap.product_default_x).into(imageView);
                }
                String price;
                // An empty price falls back to unitPrice.
                if (TextUtils.isEmpty(items.getPrice())) {
                    price = items.getUnitPrice();
                } else {
                    price = items.getPrice();
                }
                // Both values are parsed before the try block. A price or quantity that is not
                // numeric throws NumberFormatException out of convert instead of being logged.
                Double priceDouble = Double.parseDouble(price);
                int quantity = Integer.parseInt(items.getQuantity());
                try {
                    // A price of "2.5" and a quantity of 3 lead to DecimalCalculate.mul(2.5, 3,
                    // 2). The result is shown after "共3件，金额: ¥". An exception from the calculation
                    // is only logged, and the row keeps its previous text.
                    holder.setText(R.id.retail_item_product_additional, "共" + quantity
                        + "件，金额: ¥" + DecimalCalculate.mul(priceDouble, quantity, 2));
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        };
        recyclerView.setAdapter(productAdapter);
    }

    public void setData(List<Items> productInfos) {
        // The new items are appended to any rows already shown, and then the whole list is
        // redrawn.
        this.productInfos.addAll(productInfos);
        productAdapter.notifyDataSetChanged();
    }

    public void setTotalAmount(String amount) {
        tvTotalAmount.setText("¥" + amount);
    }
}
