/*
 * Serializable pair for an order's milkman: partyId as an id string and milkmanName as display
 * text, both null until set.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * The milkman of an order.
 */
public class OrderManMilk implements Serializable {
    private String partyId;
    private String milkmanName;

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getMilkmanName() {
        return milkmanName;
    }

    public void setMilkmanName(String milkmanName) {
        this.milkmanName = milkmanName;
    }
}
