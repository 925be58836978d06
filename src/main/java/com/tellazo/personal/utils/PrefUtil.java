/*
 * Wraps one private SharedPreferences file with typed getters and setters. Objects are stored as
 * Gson JSON strings and read back leniently, so a stored shape that no longer matches yields null
 * instead of an exception.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tellazo.personal.MyApplication;

/**
 * The app's key-value store: one SharedPreferences file. Objects are kept as their Gson JSON;
 * storing null removes the key.
 */
public class PrefUtil {

    private static final String PREF_NAME = "tellazo_config";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp() {
        // Looked up on every call. The framework returns the same cached instance per name, so no
        // static field needs to track it.
        return MyApplication.app().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putObject(String key, Object value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            // The object is stored as its Gson JSON string under the same key that getString would
            // read.
            sp().edit().putString(key, GSON.toJson(value)).apply();
        }
    }

    /** The stored object, or null when nothing (or nothing readable) is stored under key. */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = sp().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Malformed or mismatched JSON throws inside Gson and is turned into null here.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
