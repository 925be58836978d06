/*
 * Builds a MultiItemTypeAdapter with a single delegate that uses layoutId and forwards convert to
 * the subclass. That delegate is registered first, so every row has view type 0.
 */
package com.tellazo.personal.retail.recycleViewUtils.adapter;

import android.content.Context;

import com.tellazo.personal.retail.recycleViewUtils.ItemViewDelegate;
import com.tellazo.personal.retail.recycleViewUtils.ViewHolder;

import java.util.List;

/**
 * A single-layout list: every item is shown in layoutId and filled by convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item means this delegate always wins the first-match search.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // The qualified this reaches the adapter's abstract convert instead of recursing
                // into the delegate's own method.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
