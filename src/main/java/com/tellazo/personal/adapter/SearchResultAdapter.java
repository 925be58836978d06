/*
 * Shows a grid of products read from a JSON array cached in the preferences under the search
 * keyword. freshProductListForSearch replaces the owned list and rebinds, and each row shows an
 * image, name and price and opens ProductDetailActivity when tapped.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.model.entity.ProductInfo;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search result grid. It shows the product list that SearchResultActivity cached under the
 * keyword (a JSON array in the preferences); a tap opens the product.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ProductVH> {

    private final Context context;
    /**
     * The adapter owns this list and only clears and refills it, so it is never null.
     */
    private final List<ProductInfo> products = new ArrayList<>();

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reloads the list cached for keyWord. Nothing cached leaves an empty list.
     */
    public void freshProductListForSearch(String keyWord) {
        // The list is cleared before the cache is read, so a keyword with nothing cached shows an
        // empty grid. Malformed JSON makes Gson throw, and the list is already empty by then.
        products.clear();
        String cache = PrefUtil.getString(keyWord, null);
        if (!TextUtils.isEmpty(cache)) {
            // The TypeToken keeps the element type List<ProductInfo>, so Gson builds ProductInfo
            // objects rather than generic maps.
            List<ProductInfo> cached = new Gson().fromJson(cache, new TypeToken<List<ProductInfo>>() {
            }.getType());
            if (cached != null) {
                products.addAll(cached);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ProductVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductVH(LayoutInflater.from(context).inflate(R.layout.item_home_product_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductVH holder, int position) {
        final ProductInfo product = products.get(position);
        // The image is productImageUrl, or imageUrl when productImageUrl is empty. If both are
        // missing or fail to load, the default product image is shown.
        String img = TextUtils.isEmpty(product.productImageUrl) ? product.imageUrl : product.productImageUrl;
        // Loading through the application context ties the image requests to the app rather than
        // to the activity's lifecycle.
        Glide.with(context.getApplicationContext())
                .load(AppLocalUtils.getFullImgUrl(img))
                .placeholder(R.mipmap.product_default_x)
                .error(R.mipmap.product_default_x)
                .into(holder.ivProduct);
        holder.tvName.setText(product.productName);
        holder.tvPrice.setText("¥" + product.productPrice);
        // The shared product layout has a rush price field that search results do not use.
        // INVISIBLE hides it but still keeps its space, so rows line up as on other screens.
        holder.tvRushPrice.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the product id and the source label "搜索" ("search").
                Intent toDetail = new Intent(context, ProductDetailActivity.class);
                toDetail.putExtra("productId", product.productId);
                toDetail.putExtra("from", "搜索");
                context.startActivity(toDetail);
            }
        });
    }

    @Override
    public int getItemCount() {
        // This counts only the products loaded by the last freshProductListForSearch call, and it
        // is zero before the first call.
        return products.size();
    }

    /**
     * Holds the four views of the shared product item layout, looked up once for each inflated
     * row.
     */
    static class ProductVH extends RecyclerView.ViewHolder {
        final ImageView ivProduct;
        final TextView tvName;
        final TextView tvPrice;
        final TextView tvRushPrice;

        ProductVH(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.iv_product);
            tvName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            tvRushPrice = (TextView) itemView.findViewById(R.id.tv_product_rush_price);
        }
    }
}
