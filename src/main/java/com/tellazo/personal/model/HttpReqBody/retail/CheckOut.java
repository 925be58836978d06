/*
 * Serializable checkout data passed between screens, made of five text fields with plain
 * accessors. Whether a request is a cart checkout or a buy-now is told only by whether productId
 * and quantity are set, so a cart checkout leaves both of them null.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

import java.io.Serializable;

/**
 * Checkout request, handed from the cart or the product detail to the confirm screen in a Bundle.
 * productId and quantity are set only for "buy now" from the product detail.
 */
public class CheckOut implements Serializable {
    private String cityCode;
    private String facilityId;
    /**
     * The amount is held as text, so any arithmetic on it needs a parse first.
     */
    private String orderAmount;
    private String productId;
    private String quantity;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }
}
