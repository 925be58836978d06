// Stand-in for AMap search's PoiItem (com.amap.api.services.core): one place found by a search.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    String cityName = "";
    String cityCode = "";
    String adName = "";
    String adCode = "";
    String direction = "";

    /**
     * The id is ignored here, unlike AMap's PoiItem, which keeps it for getPoiId().
     */
    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.latLonPoint = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** The address of the place. */
    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    /** Compass direction of the place from the centre of an around search ("东北"...), else "". */
    public String getDirection() {
        return direction;
    }
}
