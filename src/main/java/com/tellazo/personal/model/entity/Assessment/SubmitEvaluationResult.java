/*
 * Echoes back the stored review after submission: its id plus the party and order it belongs to,
 * all held as strings.
 */
package com.tellazo.personal.model.entity.Assessment;

/**
 * 提交评价返回的评价信息
 */
public class SubmitEvaluationResult {
    private String id;              //id
    /**
     * Party identifier returned with the result; the class does not check it against the order id.
     */
    private String partyId;
    private String orderId;         //订单号

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
