/*
 * A city's code and name as two strings, each stored and returned unchanged.
 */
package com.tellazo.personal.model.entity;

/**
 * One city of geoStore/getAllCity.
 */
public class CityInfo {
    /**
     * Null until set; nothing here checks the code.
     */
    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
