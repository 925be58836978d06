/*
 * Carries an immediate refund request for one order; the constructor sets every field, and
 * lastUpdateDate stays a plain string in whatever format the caller passes.
 */
package com.tellazo.personal.model.HttpReqBody;

public class OrderImmediateRefund {
    public String orderId;
    public String userLoginId;
    public String orderStatus;
    public String lastUpdateDate;

    public OrderImmediateRefund(String orderId, String userLoginId, String orderStatus, String lastUpdateDate) {
        this.orderId = orderId;
        this.userLoginId = userLoginId;
        this.orderStatus = orderStatus;
        this.lastUpdateDate = lastUpdateDate;
    }
}
