/*
 * Reads the metrics afresh on every call, so the values follow any change to the application's
 * resources.
 */
package com.tellazo.personal.utils;

import android.util.DisplayMetrics;

import com.tellazo.personal.MyApplication;

/**
 * Unit conversions and screen size, from the application's display metrics.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return MyApplication.app().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel. For
        // example, density 2.75 and 10 dp give 27.5 + 0.5, so 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        // scaledDensity also carries the user's font-size setting, so sp results change with it.
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
