// Stand-in for AMap location's AMapLocation (com.amap.api.location): one fix (an
// android.location.Location, as the 2D map's location source takes it), or a failure (errorCode
// other than 0, with errorInfo telling why).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** The app holds neither ACCESS_FINE_LOCATION nor ACCESS_COARSE_LOCATION. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    /** No position source: the setting tellazo.location is not set or not valid. */
    public static final int ERROR_CODE_NO_POSITION = 13;

    private final int errorCode;
    private final String errorInfo;
    private String city;
    private String cityCode;
    private String adCode;
    private String district;
    private String address;

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    AMapLocation(double latitude, double longitude, String city, String cityCode, String adCode,
                 String district, String address) {
        this(LOCATION_SUCCESS, "success");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.district = district;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
