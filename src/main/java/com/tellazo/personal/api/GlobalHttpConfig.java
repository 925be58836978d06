/*
 * All fields are public, static and mutable, so a login or logout that rewrites them changes the
 * headers of every later request.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.misc.CustomConfig;

/**
 * Session values sent as the headers pid, uid, tid and pin of every v2 request, and the shop
 * server they are sent to. MyApplication loads the session from the preferences at start.
 */
public class GlobalHttpConfig {
    public static String PID = "";
    public static String UID = "";
    public static String TID = "";
    public static String PIN = "";

    /**
     * Scheme and host of the shop server, without a trailing '/'. The system property
     * "tellazo.server" replaces the production host (runs and tests point it at a local server).
     */
    public static String SERVER_ROOT = System.getProperty("tellazo.server", CustomConfig.SERVER_PRODUCTION);
}
