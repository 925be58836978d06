// Stand-in for Google Analytics v3's Logger (com.google.analytics.tracking.android): holds the
// log level that GoogleAnalytics.getLogger() is given.
package com.google.analytics.tracking.android;

public interface Logger {
    enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    void setLogLevel(LogLevel level);
}
