/*
 * Supplies the layout, matching rule and binding for one kind of list row.
 */
package com.tellazo.personal.retail.recycleViewUtils;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
