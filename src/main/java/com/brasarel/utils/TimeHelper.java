/*
 * Converts between Date and the text forms yyyy-MM-dd and yyyy-MM-dd HH:mm:ss through two shared
 * SimpleDateFormat instances. It also provides millisecond constants and the last day of the
 * current year. The methods that touch the shared formatters are static synchronized, so they take
 * the class lock and only one thread uses a formatter at a time. Null or empty input gives null
 * rather than an exception.
 */
package com.brasarel.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeHelper {
	/**
	 * Each unit is built from the previous one, so MS_DAY is 1000*60*60*24 = 86,400,000 and
	 * MS_WEEK is seven times that.
	 */
	public static final class TimeUnit {
		public final static long MS_SECOND = 1000;
		public final static long MS_MINUTE = MS_SECOND * 60;
		public final static long MS_HOUR = MS_MINUTE * 60;
		public final static long MS_DAY = MS_HOUR * 24;
		public final static long MS_WEEK = MS_DAY * 7;
	}

	public static final String DATE_TIME_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_STRING = "yyyy-MM-dd";
	public static final String SEPERATOR_DATE = "-";
	/**
	 * Locale.US keeps the digits fixed whatever the device locale; the default time zone applies
	 * to both formatters.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat(
			DATE_FORMAT_STRING, Locale.US);
	private static final DateFormat dateTimeFormat = new SimpleDateFormat(
			DATE_TIME_FORMAT_STRING, Locale.US);

	/**
	 * 隐藏不使用的构造方法
	 */
	private TimeHelper() {
	}

	public static synchronized String dateToString(Date date) {
		if (date == null) {
			return null;
		} else {
			return dateFormat.format(date);
		}
	}

	public static synchronized String dateToStringAccurateToSencond(Date date) {
		if (date == null) {
			return null;
		} else {
			return dateTimeFormat.format(date);
		}
	}

	public static synchronized Date stringToDate(String strDate) {
		Date date = null;
		if (!TextUtils.isEmpty(strDate)) {
			try {
				// Parse failures are printed and swallowed, so null means either empty or
				// unparsable input. "1990-05-17" gives midnight of that day in the default time
				// zone.
				date = dateFormat.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public static synchronized Date stringToDateAccurateToSencond(String strDate) {
		Date date = null;
		if (!TextUtils.isEmpty(strDate)) {
			try {
				// Same contract as stringToDate, but seconds precision is required, so a date-only
				// string fails and yields null.
				date = dateTimeFormat.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 获取今年的最后一天
	 */
	public static Date getLastDayOfYear() {
		Calendar calendar = new GregorianCalendar();
		int year = calendar.get(Calendar.YEAR);
		// clear resets every field, including the time, so after setting the year the calendar
		// sits at 1 January 00:00:00.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		// roll changes the day of year without carrying into the year, so stepping back from day 1
		// wraps to 31 December at midnight: day 365, or 366 in a leap year.
		calendar.roll(Calendar.DAY_OF_YEAR, -1);
		return calendar.getTime();
	}
}
