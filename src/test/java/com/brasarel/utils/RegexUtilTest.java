/*
 * Fixes RegexUtil's phone and ID-card checks with samples that must pass and samples that must
 * fail; plain JUnit, no Android runtime.
 */
package com.brasarel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexUtilTest {

    /** The profile and address forms accept a mobile or a fixed line, the whole text only. */
    @Test
    public void phoneNumbers() {
        assertTrue(RegexUtil.checkPhoneNumber("13700137002"));
        assertTrue(RegexUtil.checkPhoneNumber("021-63211234"));
        assertTrue(RegexUtil.checkPhoneNumber("63211234"));
        // Ten digits, one fewer than the accepted mobile number above.
        assertFalse(RegexUtil.checkPhoneNumber("1370013700"));
        // A leading space is refused: the whole text must match, and input is not trimmed first.
        assertFalse(RegexUtil.checkPhoneNumber(" 13700137002"));
        assertFalse(RegexUtil.checkPhoneNumber("02163211234x"));
        assertFalse(RegexUtil.checkPhoneNumber(null));
    }

    /** ID cards: 15 digits, or 18 with the right check character (X in either case). */
    @Test
    public void cardIds() {
        assertTrue(RegexUtil.checkCardId("110105850723123"));
        assertTrue(RegexUtil.checkCardId("110105198507231238"));
        // A lower-case x is accepted as the final check character.
        assertTrue(RegexUtil.checkCardId("11010519491231002x"));
        // Same first 17 digits as the accepted number above but a different last digit: a wrong
        // check character is refused.
        assertFalse(RegexUtil.checkCardId("110105198507231234"));
        // Seventeen digits fits neither allowed length.
        assertFalse(RegexUtil.checkCardId("11010519850723123"));
        assertFalse(RegexUtil.checkCardId(null));
    }
}
