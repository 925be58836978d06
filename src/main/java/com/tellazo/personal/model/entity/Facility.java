/*
 * Holder for a facility id, an isDefault string and a city code. It can be built empty or with id
 * and flag, and cityCode is null either way until setCityCode runs.
 */
package com.tellazo.personal.model.entity;

public class Facility{
    private String facilityId;
    private String isDefault;

    public Facility() {
    }

    /**
     * Sets only the id and the flag. Call setCityCode afterwards if a city code is needed.
     */
    public Facility(String facilityId, String isDefault) {
        this.facilityId = facilityId;
        this.isDefault = isDefault;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        // The printed label is FacilityDefault, and cityCode is not included in the output.
        return "FacilityDefault{" +
                "FacilityId='" + facilityId + '\'' +
                ", isDefault='" + isDefault + '\'' +
                '}';
    }

    /**
     * @Fields cityCode : 城市code
     */
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
