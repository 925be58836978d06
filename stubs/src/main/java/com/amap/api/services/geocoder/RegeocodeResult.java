// Stand-in for AMap search's RegeocodeResult (com.amap.api.services.geocoder): the address of a
// point, or null when nothing was found.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
