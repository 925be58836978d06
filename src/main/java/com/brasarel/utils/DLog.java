/*
 * Gates Android logging on the configured version mode: debug and info messages reach the log only
 * while isEnabled holds, and errors are written every time. Every message passes through
 * String.valueOf, so a null message is logged as the text null instead of failing.
 */
package com.brasarel.utils;

import android.util.Log;

/**
 * Debug log: writes to the Android log unless the configured version mode is production
 * (see {@link Config.ConfigCallBack#getVersionMode()}); with no callback set, everything is logged.
 */
public class DLog {

    private DLog() {
    }

    public static boolean isEnabled() {
        Config.ConfigCallBack callBack = Config.getCallBack();
        // Read on every call, so a callback set or changed later takes effect at once.
        return callBack == null || callBack.getVersionMode() != Config.Version.VER_PRODUCTION;
    }

    public static void d(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Errors are always logged.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
