/*
 * A write-only request body of six text fields: there are no getters, and any field that is not
 * set stays null.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * Body of milkman/addEncourageType: a gift (no payment) from a user to the milkman of an order.
 */
public class AddEncourageType {
    private String userId;
    private String id;
    private String milkmanName;
    private String partyId;
    private String orderId;
    /**
     * encourageType is free text here; this class does not limit it to any set of values.
     */
    private String encourageType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMilkmanName(String milkmanName) {
        this.milkmanName = milkmanName;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setEncourageType(String encourageType) {
        this.encourageType = encourageType;
    }
}
