/*
 * Serializable bean for one points record. Every field, including the points amount and the
 * creation stamp, is kept as the raw string sent, so arithmetic and date formatting happen in the
 * caller.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * One points record of the points detail list (IntegralInfoResult).
 */
public class IntegralInfo implements Serializable {
    private String statusId;
    /**
     * This is a string, not a number: parse it before summing, and expect null when the record
     * carries none.
     */
    private String points;
    private String tip;
    private String orderId;
    private String createdStamp;

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreatedStamp() {
        return createdStamp;
    }

    public void setCreatedStamp(String createdStamp) {
        this.createdStamp = createdStamp;
    }
}
