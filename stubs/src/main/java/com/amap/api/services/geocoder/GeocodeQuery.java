// Stand-in for AMap search's GeocodeQuery (com.amap.api.services.geocoder): an address to place,
// within a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
