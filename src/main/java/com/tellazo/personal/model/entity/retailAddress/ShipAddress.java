package com.tellazo.personal.model.entity.retailAddress;

import java.io.Serializable;

/**
 * The delivery address of a retail order. latitude and longitude are decimal strings.
 */
public class ShipAddress implements Serializable {
    private String toName;
    private String mobile;
    private String address;
    private String latitude;
    private String longitude;

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
