/*
 * Checks each edit against the whole text it would produce. It either accepts the edit unchanged
 * by returning null, or drops the typed characters by returning "".
 */
package com.tellazo.personal.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for an amount of money: digits and one point, at most two decimals, at most MAX_VALUE.
 */
public class EditInputFilter implements InputFilter {
    private static final double MAX_VALUE = 99999.99;
    private static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        // "12." still passes so the user can go on to type decimals, while "12.345" and "1a" are
        // refused.
        if (!result.matches("\\d*(\\.\\d{0," + POINTER_LENGTH + "})?")) {
            return "";
        }
        // A lone or leading point such as ".5" is refused here, because the pattern above allows
        // it.
        if (result.startsWith(".")) {
            return "";
        }
        try {
            if (Double.parseDouble(result) > MAX_VALUE) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
