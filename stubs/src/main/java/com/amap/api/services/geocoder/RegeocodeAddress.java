// Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder): the district
// (adCode) and street (towncode) codes of a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String adCode;
    private final String towncode;

    RegeocodeAddress(String adCode, String towncode) {
        this.adCode = adCode;
        this.towncode = towncode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getTowncode() {
        return towncode;
    }
}
