/*
 * Two static flags with plain accessors. SystemInfoService sets serviceRunning in onCreate and
 * clears it in onDestroy, and OverTimeAutoLogin sets logged when a login answer arrives. Both
 * start as false in each new process.
 */
package com.tellazo.personal.service;

/**
 * Process-wide state of the v1 screens: whether a v1 login is in force, and whether the
 * system-info service runs.
 */
public class SystemConfig {

    private static boolean logged = false;
    private static boolean serviceRunning = false;

    public static boolean isLogged() {
        return logged;
    }

    public static void setLogged(boolean isLogged) {
        logged = isLogged;
    }

    public static boolean isServiceRunning() {
        return serviceRunning;
    }

    public static void setServiceRunning(boolean running) {
        serviceRunning = running;
    }
}
