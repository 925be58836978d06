/*
 * Carries a delivery address, recipient name, phone number and position as strings with plain
 * accessors. Being Serializable, it can travel in a Bundle or Intent extra between screens.
 */
package com.tellazo.personal.model.entity.retailAddress;

import java.io.Serializable;

/**
 * Where a retail order is delivered. latitude and longitude are decimal degrees as text.
 */
public class ShipAddress implements Serializable {
    private String address;
    private String toName;
    private String mobile;
    /**
     * Kept as text, so any distance or area check has to parse latitude and longitude to numbers
     * first.
     */
    private String latitude;
    private String longitude;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToName() {
        return toName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
