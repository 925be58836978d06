/*
 * strTo2Str trims and parses, then formats through bdmTo2Str: "12.345" gives "12.35", blank gives
 * "0.00", and text such as "abc" comes back unchanged.
 */
package com.tellazo.personal.util;

import java.math.BigDecimal;

/**
 * Prices as shown: two decimals, rounded half up; an empty amount shows as 0.00.
 */
public class ChangePrice {

    public static String bdmTo2Str(BigDecimal price) {
        if (price == null) {
            price = BigDecimal.ZERO;
        }
        // toPlainString avoids exponent form, so 1E+3 prints as "1000.00".
        return price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String strTo2Str(String price) {
        if (price == null || price.trim().length() == 0) {
            return bdmTo2Str(null);
        }
        try {
            return bdmTo2Str(new BigDecimal(price.trim()));
        } catch (NumberFormatException e) {
            return price;
        }
    }
}
