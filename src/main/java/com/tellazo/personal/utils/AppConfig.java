/*
 * Holds one compile-time debug switch, set to false.
 */
package com.tellazo.personal.utils;

public class AppConfig {
    public static final boolean isDebug = false;
}
