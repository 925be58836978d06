/*
 * Pairs the name and code of each picked level as separate strings. Nothing keeps a name and its
 * code consistent, so callers must set both together.
 */
package com.tellazo.personal.model.entity.Address;

/**
 * The city, county and street picked in an address selector, with their codes; isGeoVendor is the street's "Y"/"N" flag.
 */
public class AddressSelectedInfo {
    private String city;
    private String cityCode;
    private String county;
    private String countyCode;
    private String street;
    private String streetCode;
    /**
     * A string rather than a boolean, so besides "Y" and "N" it can be null when never set; a
     * check for "Y" treats that null as not set.
     */
    private String isGeoVendor;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public String getIsGeoVendor() {
        return isGeoVendor;
    }

    public void setIsGeoVendor(String isGeoVendor) {
        this.isGeoVendor = isGeoVendor;
    }
}
