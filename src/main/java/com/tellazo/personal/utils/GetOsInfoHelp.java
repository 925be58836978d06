/*
 * Builds the system text from Build's maker and release fields, joined with " Android ".
 */
package com.tellazo.personal.utils;

import android.os.Build;

/**
 * The device's system, as sent with the push registration.
 */
public class GetOsInfoHelp {

    /** Maker and Android release, e.g. "Xiaomi Android 9". */
    public static String getSystem() {
        return Build.MANUFACTURER + " Android " + Build.VERSION.RELEASE;
    }
}
