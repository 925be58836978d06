/*
 * Stores the whole list as one comma-joined string under a single PrefUtil key. Every change reads
 * the full list, edits it and writes it back through save.
 */
package com.tellazo.personal.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The milk-card numbers the user has entered, newest first, kept in the preferences so the card
 * screens can offer them again (CardNumHistoryPopup). Cleared on logout.
 */
public class CardInputHistoryUtils {

    private static final String KEY = "cardInputHistory";
    private static final String SEPARATOR = ",";
    private static final int MAX_SIZE = 10;

    /** The stored numbers, newest first; an empty list when none. */
    public static List<String> readHistory() {
        List<String> his = new ArrayList<>();
        String stored = PrefUtil.getString(KEY, "");
        if (!TextUtils.isEmpty(stored)) {
            // Empty pieces from stray commas are skipped, and the "" left by clearHis gives an
            // empty list.
            for (String cardNum : stored.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(cardNum)) {
                    his.add(cardNum);
                }
            }
        }
        return his;
    }

    /** Puts the number first (once), keeping at most MAX_SIZE numbers. */
    public static void writeHistory(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return;
        }
        cardNum = cardNum.trim();
        List<String> his = readHistory();
        // Removing before inserting at 0 moves an existing number to the front instead of keeping
        // two copies. For example, [A, B, C] plus B gives [B, A, C].
        his.remove(cardNum);
        his.add(0, cardNum);
        // Drops from the end, where the oldest sits, so an 11th number pushes out the last one.
        while (his.size() > MAX_SIZE) {
            his.remove(his.size() - 1);
        }
        save(his);
    }

    /** True when the number was stored and is now removed. */
    public static boolean deleteHisByCardNum(String cardNum) {
        List<String> his = readHistory();
        // Matches the exact string, without the trim that writeHistory applies.
        if (!his.remove(cardNum)) {
            return false;
        }
        save(his);
        return true;
    }

    public static void clearHis() {
        PrefUtil.setString(KEY, "");
    }

    private static void save(List<String> his) {
        PrefUtil.setString(KEY, TextUtils.join(SEPARATOR, his));
    }
}
