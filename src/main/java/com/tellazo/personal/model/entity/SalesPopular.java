/*
 * Holds one list of ProductList entries. It is declared as ArrayList, so the setter accepts no
 * other List type, and the stored list is the caller's own.
 */
package com.tellazo.personal.model.entity;

import com.tellazo.personal.model.entity.home.ProductList;

import java.util.ArrayList;

/**
 * The best-seller list of a zone (productStore/getSubCategoryListAndProd/saleSort).
 */
public class SalesPopular {
    private ArrayList<ProductList> productList;

    public ArrayList<ProductList> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductList> productList) {
        this.productList = productList;
    }
}
