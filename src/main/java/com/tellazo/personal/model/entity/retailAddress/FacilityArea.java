package com.tellazo.personal.model.entity.retailAddress;

/**
 * A delivery area: regionLogLat is a flat comma list of longitude,latitude pairs.
 */
public class FacilityArea {
    private String regionLogLat;

    public String getRegionLogLat() {
        return regionLogLat;
    }

    public void setRegionLogLat(String regionLogLat) {
        this.regionLogLat = regionLogLat;
    }
}
