/*
 * Adds no behaviour of its own: every offset comes from GridSpacingItemDecoration, which receives
 * the three arguments unchanged.
 */
package com.tellazo.personal.view.RecyclerviewItemDecoration;

/**
 * The gaps of the product-category grid: the same spacing as GridSpacingItemDecoration.
 */
public class ProductCategoryItemDecoration extends GridSpacingItemDecoration {

    public ProductCategoryItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
