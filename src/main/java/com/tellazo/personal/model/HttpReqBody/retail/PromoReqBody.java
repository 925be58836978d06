/*
 * Holds the user, city and product of a coupon list request as plain strings, with no checks or
 * defaults.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

/**
 * Coupon list request of the retail promo endpoints (the user's coupons, or those usable for a product).
 */
public class PromoReqBody {
    private String userLoginId;
    private String cityCode;
    /**
     * Stored as given and null until set; nothing here ties the product to the city.
     */
    private String productId;

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
