/*
 * Serializable pair of a pickup place and a pickup code, both free-form strings null until set.
 * Nothing here checks the code's format or length.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * Where and with which code an order is picked up.
 */
public class OrderRetrieving implements Serializable {
    private String pickupAddress;
    private String pickupCode;

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }
}
