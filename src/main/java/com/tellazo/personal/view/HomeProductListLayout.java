/*
 * A home-page block that shows an optional title image, an optional ad image and a two-column grid
 * of products, and reports taps on any of them to one OnProductClickListener. Every constructor
 * ends in initView, which inflates the layout once and binds a CommonProductAdapter to
 * productList. setData can then be called repeatedly: it loads or hides the two images with Glide,
 * refills productList in place, notifies the adapter and rebinds the image click handlers to the
 * new Product. The listener is read only when a tap happens, so it may be set before or after
 * setData.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.CommonProductAdapter;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.home.Product;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.AppLocalUtils;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class HomeProductListLayout extends FrameLayout {

    private RoundImageView mImgViewAd;
    private RoundImageView mImgViewTitle;
    private RecyclerView mRclImgProduct;
    private CommonAdapter<ProductList> adapter;
    /**
     * The adapter holds this same list instance, so setData must clear and refill it rather than
     * assign a new list, or the grid would keep showing the old items.
     */
    private List<ProductList> productList;
    /**
     * May stay null; every click path checks it before calling, so taps before a listener is set
     * are dropped.
     */
    public OnProductClickListener listener;

    public HomeProductListLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeProductListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProductListLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_product_list, this, true);
        mImgViewAd = (RoundImageView) view.findViewById(R.id.img_view_ad);
        mImgViewTitle = (RoundImageView) view.findViewById(R.id.img_view_title);
        mRclImgProduct = (RecyclerView) view.findViewById(R.id.rcl_img_product);
        mRclImgProduct.setLayoutManager(new NoScrollGridLayoutManager(context, 2));//设置GridLayout布局
        // The span count 2 must match the layout manager's column count; the 5dp gap is converted
        // to pixels first.
        mRclImgProduct.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(5), false));
        productList = new ArrayList<>();
        adapter = new CommonProductAdapter(context, productList);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (listener != null) {
                    // position indexes productList, the list that backs the adapter, so it names
                    // the product that was tapped.
                    listener.onProductClick(productList.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRclImgProduct.setAdapter(adapter);
        mRclImgProduct.setFocusableInTouchMode(false);
        mRclImgProduct.requestFocus();

    }

    public void setData(final Product product) {
        // With an empty or null image URL the title is set to GONE, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(product.getImgUrl())) {
            mImgViewTitle.setVisibility(VISIBLE);
            Glide.with(getContext()).load(AppLocalUtils.getFullImgUrl(product.getImgUrl()))
                    .error(R.mipmap.loadingfenlei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImgViewTitle);
        } else {
            mImgViewTitle.setVisibility(GONE);
        }
        // The ad is shown only if the ad page exists and has a non-empty image URL; in any other
        // case it is hidden.
        if (product.getAdUrl() != null && !TextUtils.isEmpty(product.getAdUrl().getImgUrl())) {
            mImgViewAd.setVisibility(VISIBLE);
            Glide.with(getContext()).load(AppLocalUtils.getFullImgUrl(product.getAdUrl().getImgUrl()))
                    .error(R.mipmap.loadingfenlei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImgViewAd);

            // Each call installs a new handler that captures this call's product, so a tap always
            // reports the ad from the latest setData.
            mImgViewAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick(product.getAdUrl());
                    }
                }
            });

        } else {
            mImgViewAd.setVisibility(GONE);
        }
        // Replaces the items in place; if getProductList returns null, addAll throws a
        // NullPointerException.
        productList.clear();
        productList.addAll(product.getProductList());
        adapter.notifyDataSetChanged();



        // This handler is attached even when the title is GONE, and it reports the whole Product,
        // not a single item.
        mImgViewTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductListClick(product);
                }
            }
        });

    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    public RoundImageView getmImgViewTitle() {
        return mImgViewTitle;
    }

    public interface OnProductClickListener {
        void onProductListClick(Product product);

        void onProductClick(ProductList product);

        void onAdClick(ItemPages adPage);
    }

}
