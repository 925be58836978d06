/*
 * Request body for the facility lookup of a point; it stores five strings unchecked and prints
 * them all in toString.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

/**
 * Asks the server which facility delivers to a point. lgtLat is "longitude,latitude"; invokeType tells
 * where the point comes from ("LBS" for a location fix).
 */
public class RetailCheckAddress {
    private String cityName;
    /**
     * Both numbers share one string, so the caller must join them in that order with a comma;
     * nothing here splits, parses or range-checks them.
     */
    private String lgtLat;
    private String cityCode;
    private String areaCode;
    private String invokeType;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setLgtLat(String lgtLat) {
        this.lgtLat = lgtLat;
    }

    public String getLgtLat() {
        return lgtLat;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setInvokeType(String invokeType) {
        this.invokeType = invokeType;
    }

    public String getInvokeType() {
        return invokeType;
    }

    @Override
    public String toString() {
        // Every field is quoted, and a null one prints as the word null, e.g. invokeType='null'.
        return "RetailCheckAddress{cityName='" + cityName + "', lgtLat='" + lgtLat + "', cityCode='" + cityCode
                + "', areaCode='" + areaCode + "', invokeType='" + invokeType + "'}";
    }
}
