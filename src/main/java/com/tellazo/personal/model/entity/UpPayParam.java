/*
 * Carries an order id, an amount, a serial number and a description as strings, each exposed
 * through its own setter and getter with no checks.
 */
package com.tellazo.personal.model.entity;

public class UpPayParam {
    private String orderId;
    /**
     * The amount is a String, so its format and scale are whatever the caller supplies; nothing
     * here parses or rounds it.
     */
    private String orderAmt;
    private String serialNo;
    private String orderDesc;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderDesc() {
        return orderDesc;
    }
}
