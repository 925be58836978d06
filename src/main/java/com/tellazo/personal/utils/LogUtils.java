/*
 * Sends every log line under one tag, gated by a flag that init() sets; a Throwable is expanded to
 * its stack trace.
 */
package com.tellazo.personal.utils;

import android.util.Log;

/**
 * The app's log: one tag, switched on or off once at start (init).
 */
public class LogUtils {

    private static final String TAG = "Tellazo";
    /**
     * Starts true, so anything logged before init() is still printed.
     */
    private static boolean enabled = true;

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void d(Object msg) {
        if (enabled) Log.d(TAG, text(msg));
    }

    public static void i(Object msg) {
        if (enabled) Log.i(TAG, text(msg));
    }

    public static void e(Object msg) {
        if (enabled) Log.e(TAG, text(msg));
    }

    private static String text(Object msg) {
        // A Throwable becomes its full stack trace; any other value, including null, goes through
        // String.valueOf ("null" for null).
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }
}
