/*
 * Builds the fixed "yyyy-MM-dd" formatter and applies it to server timestamps.
 */
package com.tellazo.personal.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's date format, "yyyy-MM-dd" (delivery dates, calendars).
 */
public class DateFormatUtils {

    /** A new formatter each time: SimpleDateFormat is not thread-safe. */
    public static SimpleDateFormat getSimpleDateFormat() {
        // Uses the device's default time zone, unlike formatYMD.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /** The day of a timestamp in seconds, as the server sends them (days in Asia/Shanghai, as CalendarPopup reads them). */
    public static String formatYMD(long seconds) {
        SimpleDateFormat format = getSimpleDateFormat();
        // The zone is pinned so the day doesn't move with the device's zone. For example, 0
        // seconds is 08:00 on 1970-01-01 there, giving "1970-01-01".
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000L));
    }
}
