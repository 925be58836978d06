// Stand-in for AMap location's AMapLocationClient (com.amap.api.location). There is no location
// device: the position comes from the setting tellazo.location (a system property)
// "lat,lng[,city[,cityCode[,adCode[,district[,address]]]]]", e.g. "31.23,121.47,上海市,021,310101,黄浦区,南京东路1号".
// Fixes reach the listeners on the main thread after startLocation: once, or every interval ms
// until stopLocation. Without the setting (or without a location permission) each fix is a
// failure, as the SDK reports one: errorCode not 0 and errorInfo.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    public static final String SETTING = "tellazo.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                // As in the SDK, an interval under 1000 ms counts as 1000 ms, so the repeat never
                // runs faster than once a second.
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /**
     * The position is read from the system property rather than from GPS, Wi-Fi or cell data as
     * the SDK does. The address parts are copied from the setting, not looked up, so they are
     * empty strings when the setting stops after lat,lng.
     */
    private AMapLocation locate() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, "缺少定位权限");
        }
        String setting = System.getProperty(SETTING);
        if (setting == null || setting.trim().isEmpty()) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_POSITION, "定位失败：没有可用的位置来源（" + SETTING + " 未设置）");
        }
        String[] parts = setting.split(",", 7);
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (!option.isNeedAddress()) {
                return new AMapLocation(lat, lng, null, null, null, null, null);
            }
            return new AMapLocation(lat, lng, part(parts, 2), part(parts, 3), part(parts, 4), part(parts, 5), part(parts, 6));
        } catch (RuntimeException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_POSITION, "定位失败：" + SETTING + " 无效：" + setting);
        }
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : "";
    }
}
