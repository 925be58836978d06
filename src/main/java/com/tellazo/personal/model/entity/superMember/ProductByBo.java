/*
 * Plain holder for a super-member product's id, name, link and three prices, read and written
 * through paired accessors. Prices are strings, so comparing the member price with the list price
 * needs parsing first. Unlike ProductList it does not implement Serializable, so it cannot be put
 * into a Bundle as a Serializable extra.
 */
package com.tellazo.personal.model.entity.superMember;

/**
 * A product offered to super members with its price, rush price and member price.
 */
public class ProductByBo {
    private String productId;
    private String productName;
    private String productUrl;
    private String productPrice;
    private String productRushPrice;
    private String spmPrice;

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

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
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
}
