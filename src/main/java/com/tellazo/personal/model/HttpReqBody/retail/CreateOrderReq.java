/*
 * A request body for a retail order: eleven fields with plain setter and getter pairs and no
 * checks. The caller assembles it field by field, and any field left unset stays null. The fields
 * it shares with CheckOut (city, facility, amount, product, quantity) come first, followed by the
 * channel, shipping fee, user, company, delivery address id and coupons.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

import com.tellazo.personal.model.entity.Coupon;

import java.util.List;

/**
 * Creates a retail order from the confirmed checkout; couponList holds at most one coupon per promo.
 */
public class CreateOrderReq {
    private String cityCode;
    private String facilityId;
    private String orderAmount;
    private String salesChannelEnumId;
    /**
     * Amounts and fees are text, not numbers, so they are sent exactly as the caller formatted
     * them.
     */
    private String shipFee;
    private String userLoginId;
    private String companyId;
    private String contactMechId;
    private String productId;
    private String quantity;
    /**
     * The list object is kept as it is passed in, not copied, so changing it afterwards changes
     * the body. The rule of one coupon per promo is not checked here.
     */
    private List<Coupon> couponList;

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

    public void setSalesChannelEnumId(String salesChannelEnumId) {
        this.salesChannelEnumId = salesChannelEnumId;
    }

    public String getSalesChannelEnumId() {
        return salesChannelEnumId;
    }

    public void setShipFee(String shipFee) {
        this.shipFee = shipFee;
    }

    public String getShipFee() {
        return shipFee;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setContactMechId(String contactMechId) {
        this.contactMechId = contactMechId;
    }

    public String getContactMechId() {
        return contactMechId;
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

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }
}
