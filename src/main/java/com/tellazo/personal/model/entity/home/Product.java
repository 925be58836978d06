/*
 * Describes one product category on the home page: an id, name, image URL, subclassification text,
 * an ItemPages entry and a list of ProductList items. HomeContent keeps a list of these. All
 * accessors store and return values unchanged.
 */
package com.tellazo.personal.model.entity.home;

import java.util.List;

/**
 * 首页产品模块
 */
public class Product {

    /**
     * Both the field and its accessors use the spelling categroy, so any code reaching this
     * property by name must match it exactly.
     */
    private String categroyId;

    private String categroyName;

    private String imgUrl;//分类栏目上标签背景图片地址

    private List<ProductList> productList;

    private String subclassification;

    /**
     * Holds a whole ItemPages object, not a URL string, despite the field name.
     */
    private ItemPages adUrl;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setCategroyId(String categroyId) {
        this.categroyId = categroyId;
    }

    public String getCategroyId() {
        return categroyId;
    }

    public void setProductList(List<ProductList> productList) {
        this.productList = productList;
    }

    public List<ProductList> getProductList() {
        return productList;
    }

    public String getSubclassification() {
        return subclassification;
    }

    public void setSubclassification(String subclassification) {
        this.subclassification = subclassification;
    }

    public String getCategroyName() {
        return categroyName;
    }

    public void setCategroyName(String categroyName) {
        this.categroyName = categroyName;
    }

    public ItemPages getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(ItemPages adUrl) {
        this.adUrl = adUrl;
    }
}
