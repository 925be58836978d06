/*
 * Static wrapper around the Google Analytics tracker. initializeGa must run first, since it builds
 * the shared analytics instance and tracker that the other methods read, sets the local dispatch
 * period and INFO logging, and registers a preference listener. Screen names are written to the
 * tracker's "&cd" field from a map keyed by class simple name, then sent as an app view hit.
 */
package com.brasarel.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger.LogLevel;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.PreferenceChangeListener;

public class GoogleAnalyticsHelper {
	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	/**
	 * The map is built empty and unmodifiable, so each lookup by simple name yields null.
	 */
	private static final Map<String, String> screenNames = Collections
			.unmodifiableMap(new HashMap<String, String>());
	private static final LogLevel logLevel = LogLevel.INFO;
	private static OnSharedPreferenceChangeListener listener;

	public static String getActivityViewTag(Class<?> clazz) {
		return screenNames.get(clazz.getSimpleName());
	}

	public static void setScreenName(Class<?> activity) {
		// tracker stays null until initializeGa has run, so calling this earlier throws a
		// NullPointerException.
		tracker.set("&cd",
				screenNames.get(((Class<?>) activity).getSimpleName()));
	}
	
	public static void cleartScreenName()
	{
		// Setting null removes the screen name, so later hits carry none.
		tracker.set("&cd", null);	
	}

	public static void sendScreenName() {
		tracker.send(MapBuilder.createAppView().build());
	}


	public static void initializeGa(Context context) {
		analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.getTracker("UA-XXXXXXXX-X");
		// Stored hits are dispatched every 30 seconds, and setDryRun(false) below lets them
		// actually be sent.
		GAServiceManager.getInstance().setLocalDispatchPeriod(30);

		analytics.setDryRun(false);
		analytics.getLogger().setLogLevel(logLevel);
		SharedPreferences sharePref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The listener is kept in a static field because SharedPreferences holds registered
		// listeners only weakly, and a local variable could be collected and stop receiving
		// changes.
		listener = new PreferenceChangeListener(context);
		sharePref.registerOnSharedPreferenceChangeListener(listener);
	}

	public static Tracker getGaTracker() {
		return tracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return analytics;
	}

}
