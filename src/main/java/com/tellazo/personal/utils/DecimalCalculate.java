/*
 * Each double goes through Double.toString into BigDecimal, so it is used in its shortest decimal
 * form rather than its exact binary value.
 */
package com.tellazo.personal.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic in BigDecimal, so that amounts add up to the cent. Results are rounded half
 * up to the given number of decimals.
 */
public class DecimalCalculate {

    public static double add(double v1, double v2, int scale) {
        // add(0.1, 0.2, 2) gives 0.3, where plain double addition gives 0.30000000000000004.
        return round(new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))), scale);
    }

    public static double sub(double v1, double v2, int scale) {
        return round(new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))), scale);
    }

    public static double mul(double v1, double v2) {
        // Not rounded; the exact product is converted back to the nearest double.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2, int scale) {
        return round(mul(v1, v2), scale);
    }

    public static double round(double v, int scale) {
        return round(new BigDecimal(Double.toString(v)), scale);
    }

    private static double round(BigDecimal v, int scale) {
        // Half up rounds a tie away from zero, so 2.345 at 2 decimals gives 2.35 and -2.345 gives
        // -2.35.
        return v.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** a - b as a decimal string with exactly scale decimals, e.g. ("10", "2.5", 2) gives "7.50". */
    public static String strSub(String a, String b, int scale) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Whether the amount a is strictly greater than b. */
    public static boolean biggerThan(String a, String b) {
        // compareTo ignores scale, so "1.0" and "1" are equal and give false. Text that is not a
        // number throws NumberFormatException.
        return new BigDecimal(a).compareTo(new BigDecimal(b)) > 0;
    }
}
