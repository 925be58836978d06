/*
 * Holds a debug flag read once, when the class loads, from Android's log level for the "slide"
 * tag.
 */
package com.tellazo.personal.view;

import android.util.Log;

public class SlideDebug {
    public static final String TAG = "slide";

    /**
     * Fixed when the class loads; changing the log level afterwards does not update it.
     */
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);
}
