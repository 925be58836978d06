/*
 * A plain holder of the new order id and the amount to pay, both as text; the getters return
 * whatever was set, or null if nothing was.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

/**
 * Reply of createOrder / createOrderNow: the new order and the amount to pay.
 */
public class CreateOrder {
    private String orderId;
    private String totalAmount;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
