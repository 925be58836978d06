/*
 * Builds a title and a two-column RecyclerView in code. The adapter is given the products list at
 * construction; setProducts refills that same list in place and notifies the adapter. Taps go from
 * the adapter's listener to the outer OnItemClickListener with the product at that position. The
 * layout starts GONE and is visible only while the list holds something.
 */
package com.tellazo.personal.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.adapter.CommonProductAdapter;
import com.tellazo.personal.model.entity.home.ProductList;
import com.tellazo.personal.retail.recycleViewUtils.adapter.MultiItemTypeAdapter;
import com.tellazo.personal.utils.DensityUtil;
import com.tellazo.personal.view.RecyclerviewItemDecoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * "猜你喜欢": a title over a two-column grid of products (productStore/getRandomProductInfo). Stays
 * hidden while it has no product; a tap on a product goes to OnItemClickListener.
 */
public class RandomProductLayout extends LinearLayout {

    /**
     * Final and handed to CommonProductAdapter at construction; setProducts clears and refills
     * this same list, and the click handler reads positions from it.
     */
    private final List<ProductList> products = new ArrayList<>();
    private final CommonProductAdapter adapter;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ProductList productInfo);
    }

    public RandomProductLayout(Context context) {
        this(context, null);
    }

    public RandomProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.account_guess_like);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(getResources().getColor(R.color.account_text_dark));
        title.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(10);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Gaps of 5 dp only between cells, not at the outer edges; its span count must match the
        // layout manager's 2 columns, so change both together.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(5), false));
        // With nested scrolling off, flings over the grid are left to the outer scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps the grid from taking focus in touch mode, which would make a scrolling parent jump
        // to it.
        recyclerView.setFocusableInTouchMode(false);
        adapter = new CommonProductAdapter(context, products);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // With no listener set, taps are ignored; the adapter position indexes products
                // directly.
                if (listener != null) {
                    listener.onItemClick(products.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hidden until setProducts receives a non-empty list.
        setVisibility(GONE);
    }

    /** Replaces the products shown; null or empty hides the layout. */
    public void setProducts(List<ProductList> list) {
        // Clearing first means a null list empties the grid as well as hiding it.
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
        adapter.notifyDataSetChanged();
        setVisibility(products.isEmpty() ? GONE : VISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
