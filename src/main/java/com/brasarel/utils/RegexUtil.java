/*
 * Validates phone numbers and identity card numbers. Null input is rejected before matching, and a
 * card number must pass the pattern before any check-digit arithmetic runs.
 */
package com.brasarel.utils;

import java.util.regex.Pattern;

/**
 * Input checks by regular expression. The whole text must match, so surrounding blanks fail.
 */
public class RegexUtil {

    /** A mainland mobile number (11 digits starting with 1), or a fixed line with optional area code. */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}|(0\\d{2,3}-?)?[1-9]\\d{6,7}");

    /** A resident identity card number: 15 digits, or 17 digits and a check digit (0-9 or X). */
    private static final Pattern CARD_ID = Pattern.compile("\\d{15}|\\d{17}[0-9Xx]");

    /**
     * Weight of each of the first 17 digits, by position, in the check-digit sum.
     */
    private static final int[] CARD_ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CARD_ID_CHECK_CODES = "10X98765432";

    private RegexUtil() {
    }

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 18-digit numbers must also carry the right check digit (ISO 7064 MOD 11-2).
     */
    public static boolean checkCardId(String cardId) {
        if (cardId == null || !CARD_ID.matcher(cardId).matches()) {
            return false;
        }
        if (cardId.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already guaranteed that these 17 characters are digits, so charAt(i)
            // - '0' is the digit's value.
            sum += (cardId.charAt(i) - '0') * CARD_ID_WEIGHTS[i];
        }
        // The remainder of the sum picks the expected check character: remainder 0 gives '1' and
        // remainder 2 gives 'X'. A lower-case x is accepted because it is upper-cased first.
        return Character.toUpperCase(cardId.charAt(17)) == CARD_ID_CHECK_CODES.charAt(sum % 11);
    }
}
