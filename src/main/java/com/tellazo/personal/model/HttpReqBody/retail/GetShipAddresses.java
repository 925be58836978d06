/*
 * Request body carrying the user, the city and a facility for the address list call; the three
 * strings are only stored, and unset ones stay null.
 */
package com.tellazo.personal.model.HttpReqBody.retail;

/**
 * Lists the user's retail addresses; the facility lets the server mark those in its delivery area.
 */
public class GetShipAddresses {
    private String userLoginId;
    private String cityCode;
    /**
     * May be left null; nothing here requires a facility.
     */
    private String facilityId;

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityId() {
        return facilityId;
    }
}
