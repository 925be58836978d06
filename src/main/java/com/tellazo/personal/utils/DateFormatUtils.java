package com.tellazo.personal.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date format, "yyyy-MM-dd" (delivery dates, calendars).
 */
public class DateFormatUtils {

    /** A new formatter each time: SimpleDateFormat is not thread-safe. */
    public static SimpleDateFormat getSimpleDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /** The day of a timestamp in seconds, as the server sends them. */
    public static String formatYMD(long seconds) {
        return getSimpleDateFormat().format(new Date(seconds * 1000L));
    }
}
