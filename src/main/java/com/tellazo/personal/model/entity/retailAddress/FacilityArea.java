/*
 * Holds one area's boundary as text only; any parsing into points, longitude before latitude,
 * happens outside this class.
 */
package com.tellazo.personal.model.entity.retailAddress;

/**
 * A delivery area of a facility. regionLogLat is the polygon as a flat "lng,lat,lng,lat,..." list.
 */
public class FacilityArea {
    private String regionLogLat;

    public void setRegionLogLat(String regionLogLat) {
        this.regionLogLat = regionLogLat;
    }

    public String getRegionLogLat() {
        return regionLogLat;
    }
}
