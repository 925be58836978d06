/*
 * Wraps one private preferences file holding plain key-value flags and an append-only list whose
 * entries sit under numeric keys. addData, entries and the list readers rebuild the list from
 * getAll on every call. Callers therefore see each committed change without any shared in-memory
 * copy.
 */
package com.tellazo.personal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tellazo.personal.entity.product.OrderProductItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One named preferences file of the v1 screens. Lists (search history, products looked at) are
 * stored one entry per key; keys are numbers, so the entries read back in the order stored.
 */
public class SharepreferenceUtils {

    private final SharedPreferences preferences;

    public SharepreferenceUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putData(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public Boolean getBooleanData(String key) {
        return preferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void saveBooleanData(String key, boolean value) {
        putData(key, value);
    }

    /**
     * Adds a list entry under the next number.
     */
    public void addData(String value) {
        // The next key is one past the largest present, or 0 for an empty list. For example, keys
        // {3, 7} give 8, so gaps left by remove are never refilled and key order stays insertion
        // order.
        long next = 0;
        for (Long key : entries().keySet()) {
            next = Math.max(next, key + 1);
        }
        putData(String.valueOf(next), value);
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    /**
     * The list entries by number; keys that are not numbers are not list entries.
     */
    public TreeMap<Long, String> entries() {
        TreeMap<Long, String> out = new TreeMap<Long, String>();
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) {
            // The TreeMap sorts keys as Long, so "10" follows "9". Flags written with putData(key,
            // boolean) and non-numeric keys are left out by these two checks.
            if (e.getValue() instanceof String && e.getKey().matches("\\d+")) {
                out.put(Long.valueOf(e.getKey()), (String) e.getValue());
            }
        }
        return out;
    }

    public List<String> getAllData() {
        return new ArrayList<String>(entries().values());
    }

    public List<OrderProductItem> getAllObj() {
        List<OrderProductItem> list = new ArrayList<OrderProductItem>();
        Gson gson = new Gson();
        for (String json : entries().values()) {
            // Each entry is read as the JSON of one OrderProductItem, in key order.
            list.add(gson.fromJson(json, OrderProductItem.class));
        }
        return list;
    }
}
