/*
 * Holds two message strings: an order-rejected message and a retail order message, each with a
 * plain getter and setter.
 */
package com.tellazo.personal.model.entity;

public class OrderCenterMsg {
    /**
     * The field and its accessors keep the upper-case name ORDER_REJECTED, so name-based property
     * mapping sees it under that exact spelling.
     */
    private String ORDER_REJECTED;
    private String retailOrderMsg;

    public void setORDER_REJECTED(String ORDER_REJECTED) {
        this.ORDER_REJECTED = ORDER_REJECTED;
    }

    public String getORDER_REJECTED() {
        return ORDER_REJECTED;
    }

    public void setRetailOrderMsg(String retailOrderMsg) {
        this.retailOrderMsg = retailOrderMsg;
    }

    public String getRetailOrderMsg() {
        return retailOrderMsg;
    }
}
