/*
 * Request body naming an order, the user who placed it, the payment channel used and the business
 * line. Each value is a plain string behind a getter and setter, and nothing is checked or
 * defaulted, so any field never set stays null.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

/**
 * Asks for the state of an order after a payment; bizName names the business line ("periodic" for
 * subscriptions, unset for retail).
 */
public class GetOrderStatus {
    private String orderId;
    private String userLoginId;
    private String paymentMethod;
    private String bizName;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }
}
