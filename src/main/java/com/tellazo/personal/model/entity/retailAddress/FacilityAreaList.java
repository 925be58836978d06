/*
 * Wraps a list of FacilityArea values; getFacilityAreas returns null until setFacilityAreas is
 * called with a list.
 */
package com.tellazo.personal.model.entity.retailAddress;

import java.util.List;

public class FacilityAreaList {
    private List<FacilityArea> facilityAreas;

    public List<FacilityArea> getFacilityAreas() {
        return facilityAreas;
    }

    public void setFacilityAreas(List<FacilityArea> facilityAreas) {
        this.facilityAreas = facilityAreas;
    }
}
