/*
 * Serializable bean of one retail order's detail, read and written through paired setters and
 * getters. Amounts, counts, dates and coordinates are all kept as the strings the server sends, so
 * every numeric use needs parsing and a null check. Items and the ship address reuse the retail
 * cart and address types, and the promotions use PromoInfos. All of these must stay Serializable
 * for this object to serialize.
 */
package com.tellazo.personal.model.entity.RetailOrder;

import com.tellazo.personal.model.entity.RetailCart.Items;
import com.tellazo.personal.model.entity.retailAddress.ShipAddress;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a retail order: the list row's fields plus the promotions applied, the payment date, the
 * estimated delivery time and the facility the milkman starts from (startLat, startLong).
 */
public class RetailOrderDetail implements Serializable {
    private String orderId;
    private String orderDate;
    /**
     * orderAmount and orderRemaningAmount are independent strings; no method here derives one from
     * the other or checks that either parses.
     */
    private String orderAmount;
    private String orderRemaningAmount;
    /**
     * orderStatus and orderStatusDesc are stored separately and are never checked against each
     * other here.
     */
    private String orderStatus;
    private String orderStatusDesc;
    /**
     * A flag string, not a boolean; the caller must decide how to treat null or an unexpected
     * value.
     */
    private String canBeCanceled;
    private String milkmanMobile;
    private String companyId;
    private String companyName;
    /**
     * May be null or empty. The setter stores the caller's list itself, so later changes to that
     * list show through here.
     */
    private List<Items> items;
    private ShipAddress shipAddress;
    private String shipFee;
    /**
     * Applied promotions, stored by reference like items; null until set.
     */
    private List<PromoInfos> promoInfos;
    /** Seconds left to pay before the order is cancelled. */
    private String countDownSeconds;
    /** Points the order is expected to earn. */
    private String exceptedPoints;
    /**
     * paymentDate and shipEstimateTime are text in whatever form the server sends; nothing here
     * parses them.
     */
    private String paymentDate;
    private String shipEstimateTime;
    /**
     * startLat and startLong are strings. Parse both, e.g. "31.23" and "121.47", and check for
     * null before building a coordinate from them.
     */
    private String startLat;
    private String startLong;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderRemaningAmount(String orderRemaningAmount) {
        this.orderRemaningAmount = orderRemaningAmount;
    }

    public String getOrderRemaningAmount() {
        return orderRemaningAmount;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setCanBeCanceled(String canBeCanceled) {
        this.canBeCanceled = canBeCanceled;
    }

    public String getCanBeCanceled() {
        return canBeCanceled;
    }

    public void setMilkmanMobile(String milkmanMobile) {
        this.milkmanMobile = milkmanMobile;
    }

    public String getMilkmanMobile() {
        return milkmanMobile;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<Items> getItems() {
        return items;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    public void setShipFee(String shipFee) {
        this.shipFee = shipFee;
    }

    public String getShipFee() {
        return shipFee;
    }

    public void setPromoInfos(List<PromoInfos> promoInfos) {
        this.promoInfos = promoInfos;
    }

    public List<PromoInfos> getPromoInfos() {
        return promoInfos;
    }

    public void setCountDownSeconds(String countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    public String getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setExceptedPoints(String exceptedPoints) {
        this.exceptedPoints = exceptedPoints;
    }

    public String getExceptedPoints() {
        return exceptedPoints;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setShipEstimateTime(String shipEstimateTime) {
        this.shipEstimateTime = shipEstimateTime;
    }

    public String getShipEstimateTime() {
        return shipEstimateTime;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLong(String startLong) {
        this.startLong = startLong;
    }

    public String getStartLong() {
        return startLong;
    }
}
