/*
 * Serializable record of one points entry: creation time and order id as strings, three int point
 * counts and a description. Each accessor reads or writes one field with no checks.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

public class IntegralNotSendInfo implements Serializable {
    private String createdStamp; //创建日期；
    /**
     * The three counts are independent ints. Nothing here keeps points equal to revPoints plus
     * notrevPoints, so a caller that needs that sum must check it.
     */
    private int points;  //积分
    private int revPoints; //已到账积分
    private int notrevPoints; //未到账积分
    private String orderId;    //订单ID；
    private String description;  //描述；

    public String getCreatedStamp() {
        return createdStamp;
    }

    public void setCreatedStamp(String createdStamp) {
        this.createdStamp = createdStamp;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRevPoints() {
        return revPoints;
    }

    public void setRevPoints(int revPoints) {
        this.revPoints = revPoints;
    }

    public int getNotrevPoints() {
        return notrevPoints;
    }

    public void setNotrevPoints(int notrevPoints) {
        this.notrevPoints = notrevPoints;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // The label printed is IntegralInfo. For createdStamp t, points 10, revPoints 4,
        // notrevPoints 6, orderId o and description d, the result is IntegralInfo{,
        // createdStamp='t', points='10, revPoints='4, notrevPoints='6, orderId='o',
        // description='d'}.
        return "IntegralInfo{" +
                ", createdStamp='" + createdStamp +
                "', points='" + points +
                ", revPoints='" + revPoints +
                ", notrevPoints='" + notrevPoints +
                ", orderId='" + orderId +
                "', description='" + description +
                "'}";
    }

}
