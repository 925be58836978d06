/*
 * Writes each search into SharepreferenceUtils' numbered list, where a larger key always means a
 * newer entry.
 */
package com.tellazo.personal.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * Keeps the search history ("searchList", read by LastSearchActivity): a search moves to the
 * newest place, and only the last ten stay.
 */
public class SaveUserPointsIntoSP {

    private static final int MAX_HISTORY = 10;
    private final SharepreferenceUtils prefs;

    public SaveUserPointsIntoSP(Context context) {
        prefs = new SharepreferenceUtils(context, "searchList");
    }

    public void saveDateIntoSP(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // entries() returns a new map, so removing keys from the file inside this loop is allowed;
        // every earlier copy of the text goes.
        for (Map.Entry<Long, String> e : prefs.entries().entrySet()) {
            if (text.equals(e.getValue())) {
                prefs.remove(String.valueOf(e.getKey()));
            }
        }
        prefs.addData(text);
        // The smallest key is the oldest. With keys 0 to 9 full, a new search gets key 10 and key
        // 0 is dropped.
        while (prefs.entries().size() > MAX_HISTORY) {
            prefs.remove(String.valueOf(prefs.entries().firstKey()));
        }
    }
}
