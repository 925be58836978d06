/*
 * Carries one retail order: identifiers, status, several amount strings, milkman contact fields,
 * company, the ordered Items, a ShipAddress, promotion entries and a countdown. Every method is a
 * plain getter or setter, so no amount or status is checked or derived here, and callers read the
 * values as given. It is Serializable, and its items use the same Items type as the cart, so
 * changing cart fields also changes order payloads.
 */
package com.tellazo.personal.model.entity.RetailOrder;

import com.tellazo.personal.model.HttpReqBody.retail.Promocodeinfo;
import com.tellazo.personal.model.entity.RetailCart.Items;
import com.tellazo.personal.model.entity.retailAddress.ShipAddress;

import java.io.Serializable;
import java.util.List;

/**
 * OrderListItem:获取订单列表的返回元素，也用于获取订单详情
 */
public class OrderListItem implements Serializable {
    private String orderId;
    private String orderDate;
    /**
     * orderAmount, paidAmount, orderRemaningAmount and orderPaymentAmount are stored independently
     * as strings, and no method here keeps them consistent or computes one from the others.
     */
    private String orderAmount;   //订单内商品总金额
    private String paidAmount;   //已支付的订单总金额
    private String orderRemaningAmount; //剩余需要支付的订单总金额
    private String createdBy;
    /**
     * orderStatus is raw text, and orderStatusDesc is a separate field, so setting one never
     * updates the other.
     */
    private String orderStatus;   //订单状态，如：ORDER_CREATED(待付款）|ORDER_PROCESSING（已付款（已接单）|ORDER_CANCELED（已取消）|ORDER_COMPLETED（已收货））
    private String orderStatusDesc;
    /**
     * Stored as a string flag, so callers compare it with "Y" themselves, and any other value,
     * null included, is not equal to "Y".
     */
    private String canBeCanceled;   //如果为Y则可以取消，如果为N则不可以取消
    private String milkmanId;
    private String milkmanMobile;
    private String milkmanName;
    private String companyId;
    private String companyName;
    /**
     * The list reference is stored as given, so edits to the caller's list show through this
     * order.
     */
    private List<Items> items;
    /**
     * shipAddress and shipFee are separate fields, and the fee is a string that nothing here adds
     * into any amount.
     */
    private ShipAddress shipAddress;
    private String shipFee;
    /**
     * The element type is Promocodeinfo from the retail request-body package, not the PromoInfos
     * class in this package.
     */
    private List<Promocodeinfo> promoInfos;
    /**
     * The seconds are kept as a string, so a countdown such as "900" must be parsed to a number
     * before it can be decremented or shown as 15:00.
     */
    private String countDownSeconds; // 倒计时  自动取消倒计时
    /**
     * Also text, so turning it into a points total needs parsing, and null means no value was set.
     */
    private String exceptedPoints; //此订单预期获得积分

    private String orderPaymentAmount;  // 最后应付金额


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

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setOrderRemaningAmount(String orderRemaningAmount) {
        this.orderRemaningAmount = orderRemaningAmount;
    }

    public String getOrderRemaningAmount() {
        return orderRemaningAmount;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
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

    public void setMilkmanId(String milkmanId) {
        this.milkmanId = milkmanId;
    }

    public String getMilkmanId() {
        return milkmanId;
    }

    public void setMilkmanMobile(String milkmanMobile) {
        this.milkmanMobile = milkmanMobile;
    }

    public String getMilkmanMobile() {
        return milkmanMobile;
    }

    public void setMilkmanName(String milkmanName) {
        this.milkmanName = milkmanName;
    }

    public String getMilkmanName() {
        return milkmanName;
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

    public void setPromoInfos(List<Promocodeinfo> promoInfos) {
        this.promoInfos = promoInfos;
    }

    public List<Promocodeinfo> getPromoInfos() {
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

    public String getOrderPaymentAmount() {
        return orderPaymentAmount;
    }

    public void setOrderPaymentAmount(String orderPaymentAmount) {
        this.orderPaymentAmount = orderPaymentAmount;
    }

    /**
     * Concatenates the fields into debug text, with nested items, shipAddress and promoInfos
     * appearing through their own toString.
     */
    @Override
    public String toString() {
        return "OrderListItem{" +
                "orderId='" + orderId + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                ", paidAmount='" + paidAmount + '\'' +
                ", orderRemaningAmount='" + orderRemaningAmount + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderStatusDesc='" + orderStatusDesc + '\'' +
                ", canBeCanceled='" + canBeCanceled + '\'' +
                ", milkmanId='" + milkmanId + '\'' +
                ", milkmanMobile='" + milkmanMobile + '\'' +
                ", milkmanName='" + milkmanName + '\'' +
                ", companyId='" + companyId + '\'' +
                ", companyName='" + companyName + '\'' +
                ", items=" + items +
                ", shipAddress=" + shipAddress +
                ", shipFee='" + shipFee + '\'' +
                ", promoInfos=" + promoInfos +
                ", countDownSeconds='" + countDownSeconds + '\'' +
                ", exceptedPoints='" + exceptedPoints + '\'' +
                '}';
    }
}
