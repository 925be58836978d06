/*
 * Models one node of a two-level category tree through getters and setters: a node carries child
 * categories, products or both, each as an ArrayList of the concrete type. Code walking the tree
 * has to null-check each list before iterating it.
 */
package com.tellazo.personal.model.entity.retailHome;

import java.util.ArrayList;

/**
 * A category of the retail home: top-level ones hold their children in subCategoryList, the children
 * hold the products. Lists are null when the server sends none.
 */
public class SubCategoryList {
    private String categoryIcon;
    private String categoryId;
    private String categoryName;
    private ArrayList<SubCategoryList> subCategoryList;
    /**
     * With no import for it, ProductList here resolves to the class of this package, not the one
     * in the home package.
     */
    private ArrayList<ProductList> productList;

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setSubCategoryList(ArrayList<SubCategoryList> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public ArrayList<SubCategoryList> getSubCategoryList() {
        return subCategoryList;
    }

    public void setProductList(ArrayList<ProductList> productList) {
        this.productList = productList;
    }

    public ArrayList<ProductList> getProductList() {
        return productList;
    }
}
