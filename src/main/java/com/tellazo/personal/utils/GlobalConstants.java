/*
 * Plain static fields that any screen reads and writes. Nothing here is saved, so each new process
 * starts with the initial values shown.
 */
package com.tellazo.personal.utils;

import android.app.Activity;

/**
 * App-wide state shared between screens: the chosen city, the image base, the location fix.
 */
public class GlobalConstants {

    /** PrefUtil key under which the chosen city's zone code is kept. */
    public static final String CURR_ZONE_CODE = "CURR_ZONE_CODE";
    /** Key of the map web service, sent with address searches. */
    public static final String MAP_KEY_SERVER = "tellazo-map-key";

    /** Zone code of the chosen city ("" when none is chosen yet). */
    public static String ZONE_CODE = "";
    /** Chinese name of the chosen city. */
    public static String CURR_ZONE_CN_NAME = "";
    /** Prefix of the relative image paths that the server returns. */
    public static String IMG_URL_BASE = "";
    /** City of the last location fix, and its "lng,lat". */
    public static String locationCity;
    /**
     * Starts null, like locationCity, until a location fix is stored.
     */
    public static String locationXY;
    /** Where the login screen was opened from. */
    public static String LOGIN_FROM;
    /** Number of items in the cart, as shown on the badge. */
    public static String shopNum;
    /** The running main screen, closed when another city is chosen. */
    public static Activity HOME_MANAGER;
    /** The running find-password screen. */
    public static Activity FINDPWDBACKACTIVITY;
}
