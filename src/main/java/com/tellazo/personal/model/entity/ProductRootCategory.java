/*
 * Bean for one top-level category: an id, a display name and an icon address. All three are
 * strings, null until set, with no checks on any of them.
 */
package com.tellazo.personal.model.entity;

/**
 * A top-level product category (productStore/getCategoryInfoById under the root "bdroot").
 */
public class ProductRootCategory {
    private String categoryId;
    private String categoryName;
    private String categoryIcon;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }
}
