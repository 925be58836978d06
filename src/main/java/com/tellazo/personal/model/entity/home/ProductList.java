/*
 * Holds one product's id, name, three prices, date and three links as strings, each with a plain
 * getter and setter and no logic. It is Serializable, so an instance or a list of them can be put
 * into a Bundle or Intent extra and passed between screens.
 */
package com.tellazo.personal.model.entity.home;

import java.io.Serializable;

/**
 * A product as listed on the home page, in categories and in the super-member pages: its prices are decimal strings, empty when absent.
 */
public class ProductList implements Serializable {

    private String productId;
    private String productName;
    /**
     * The list price, rush price and member price share the same decimal-string form, so any
     * arithmetic must parse them first and treat an empty string as no price.
     */
    private String productPrice;
    private String productRushPrice;
    private String spmPrice;
    private String productDate;
    /**
     * The page link and the two image links are separate fields: nothing here copies one into
     * another, so each must be set on its own.
     */
    private String productUrl;
    private String productImageUrl;
    private String imageUrl;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductRushPrice() {
        return productRushPrice;
    }

    public void setProductRushPrice(String productRushPrice) {
        this.productRushPrice = productRushPrice;
    }

    public String getSpmPrice() {
        return spmPrice;
    }

    public void setSpmPrice(String spmPrice) {
        this.spmPrice = spmPrice;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
