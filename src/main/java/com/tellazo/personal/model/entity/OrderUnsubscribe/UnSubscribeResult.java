/*
 * Read-only: with no setters or constructor, both fields stay null unless filled directly, and the
 * amount remains a string to parse.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

/**
 * Answer of unsubscribe/unsubscribeSubmit: the order and the amount refunded.
 */
public class UnSubscribeResult {
    private String orderId;
    private String cancelTotalAmount;

    public String getOrderId() {
        return orderId;
    }

    public String getCancelTotalAmount() {
        return cancelTotalAmount;
    }
}
