// Stand-in for AMap location's AMapLocationClientOption (com.amap.api.location): one fix or a fix
// every interval ms, with or without the address part.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private boolean wifiActiveScan = true;
    private long interval = 2000;

    /**
     * The mode is stored but never read here. In the SDK it chooses GPS, network or both as
     * position sources. wifiActiveScan is likewise stored and never read.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        wifiActiveScan = scan;
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        interval = millis;
        return this;
    }

    boolean isOnceLocation() {
        return onceLocation || onceLocationLatest;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    long getInterval() {
        return interval;
    }
}
