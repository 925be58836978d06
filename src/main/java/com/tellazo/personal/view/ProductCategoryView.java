/*
 * Shows one product category: its name as a title and its products in a two-column grid. init
 * binds a CommonProductAdapter to the products list, which setData later refills in place. Tapping
 * an item opens ProductDetailActivity for that product through the application context, passing
 * the product id and a fixed source-page label.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.ProductDetailActivity;
import com.tellazo.personal.adapter.CommonProductAdapter;
import com.tellazo.personal.model.entity.ProductCategory;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.retail.recycleViewUtils.adapter.CommonAdapter;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;

import java.util.ArrayList;

/**
 * 商品分类页里的商品类
 */
public class ProductCategoryView extends FrameLayout {

    private RecyclerView recycleView;
    private TextView mTitle;
    private CommonAdapter<ProductList> adapter;
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never replaced.
     */
    private ArrayList<ProductList> products;

    public ProductCategoryView(Context context) {
        this(context, null);
    }

    public ProductCategoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductCategoryView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        products = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_category, this, true);
        mTitle = (TextView) view.findViewById(R.id.title);
        recycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new GridLayoutManager(context, 2));
        // The span count 2 matches the grid's two columns.
        recycleView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        recycleView.hasFixedSize();
        adapter = new CommonProductAdapter(getContext(), products);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent jumpToDetail = new Intent(MyApplication.app(), ProductDetailActivity.class);
                // The activity is started from the application context rather than an Activity,
                // and Android requires FLAG_ACTIVITY_NEW_TASK for that case.
                jumpToDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // position indexes products, the list behind the adapter, so it picks the tapped
                // product's id.
                jumpToDetail.putExtra("productId", products.get(position).getProductId());
                // A fixed label that tells the detail screen which page it was opened from.
                jumpToDetail.putExtra("from","商品分类页");
                MyApplication.app().startActivity(jumpToDetail);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycleView.setAdapter(adapter);

    }

    public void setData(ProductCategory productCategory) {
        products.clear();
        // If productList is null, addAll throws before the title is updated.
        products.addAll(productCategory.productList);
        adapter.notifyDataSetChanged();
        mTitle.setText(productCategory.categoryName);
    }

}
