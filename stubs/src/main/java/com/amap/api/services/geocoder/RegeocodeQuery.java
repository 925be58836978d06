// Stand-in for AMap search's RegeocodeQuery (com.amap.api.services.geocoder): a point to describe,
// looking within radius metres.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    LatLonPoint point;
    final float radius;

    /**
     * latLonType is ignored, and points count as AMap coordinates.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }
}
