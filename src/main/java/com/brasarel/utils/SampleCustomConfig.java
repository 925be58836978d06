/*
 * Supplies a concrete Config callback. Its static instance registers itself through
 * Config.setCallBack when the class is initialised. From then on the logging helpers and other
 * code read the app name, log file, server roots and flags from it. getServerRoot picks a host by
 * getVersionMode, and getWSRoot appends the service path to that host.
 */
package com.brasarel.utils;

/**
 * Sample Customer configuration. You should subclass from Config class if you want to add further Config
 * and expose it in ConfigCallBack.
 * <p/>
 */
public class SampleCustomConfig extends Config implements Config.ConfigCallBack {

    public static final String SERVER_PRODUCTION = "ws.xxx.com";
    public static final String SERVER_TEST = "wstst.xxx.com";
    public static final String SERVER_DEVELOP = "wsdev.xxx.com";

    public final static boolean IS_LOG_TO_FILE = false;
    /**
     * Building the instance in a static field runs the constructor at class initialisation, for
     * example on the first getInstance call, which registers the callback.
     */
    private static SampleCustomConfig instance = new SampleCustomConfig();

    /**
     * Get the singleton instance of this class
     */
    public static SampleCustomConfig getInstance() {
        return instance;
    }

    /**
     * Registers this instance as the ConfigCallBack
     */
    public SampleCustomConfig() {
        // Every construction replaces the registered callback, so a second instance becomes the
        // active one.
        Config.setCallBack(this);
    }

    @Override
    public int getVersionMode() {

        // Fixed at debug mode, so getServerRoot resolves to SERVER_DEVELOP.
        return Version.VER_DEBUG;

    }

    @Override
    public boolean isLogToFile() {
        return IS_LOG_TO_FILE;
    }


    @Override
    public String getAppName() {
        return "CATS";
    }

    @Override
    public String getLogFileName() {
        // Relative to the external storage root and inside the directory named by getAppName,
        // which IOUtil creates before writing.
        return "CATS/log.txt";
    }


    @Override
    public String getServerRoot() {
        String rootPath;
        switch (getVersionMode()) {
            case Version.VER_PRODUCTION:
                rootPath = SERVER_PRODUCTION;
                break;

            case Version.VER_TEST:
                rootPath = SERVER_TEST;
                break;
            case Version.VER_DEBUG:
                rootPath = SERVER_DEVELOP;
                break;
            // Unknown modes fall back to the development host.
            default:
                rootPath = SERVER_DEVELOP;
                break;
        }
        return rootPath;
    }

    @Override
    public String getWSRoot() {
        // In debug mode this is the develop host followed by "/cats/", with no scheme prefix.
        return getServerRoot() + "/cats/";
    }


    @Override
    public int getCustomUncaughtExceptionHandlerMode() {
        return UNCAUGHT_EXCEPTION_HANDLER_MODE_NONE;
    }
}
