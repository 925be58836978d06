package com.tellazo.personal.model.entity.home;

import java.io.Serializable;

/**
 * A product as listed on the home page, in categories and in the super-member pages.
 */
public class ProductList implements Serializable {

    private String productId;
    private String productName;
    private String imgUrl;
    private String price;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
