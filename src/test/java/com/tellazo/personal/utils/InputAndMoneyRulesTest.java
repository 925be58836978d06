/*
 * Pins the exact answers of AppLocalUtils' validators and encoders, of DecimalCalculate's scaled
 * arithmetic and of AmountInputFilter. Each is a direct call on hand-picked inputs, and no
 * activity is started.
 */
package com.tellazo.personal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules of AppLocalUtils, its protocol encodings, and DecimalCalculate's money arithmetic. */
@RunWith(RobolectricTestRunner.class)
public class InputAndMoneyRulesTest {

    @Test
    public void phoneCheckAnswersTrueForWhatIsNotAMobileNumber() {
        // The method is named for invalidity, so true means rejected. The empty string, ten
        // digits, and eleven digits not starting with 1 are all rejected, while an 11-digit number
        // starting with 1 passes.
        assertFalse(AppLocalUtils.isInvalidPhoneNum("13812345678"));
        assertTrue(AppLocalUtils.isInvalidPhoneNum(""));
        assertTrue(AppLocalUtils.isInvalidPhoneNum("1381234567"));
        assertTrue(AppLocalUtils.isInvalidPhoneNum("23812345678"));
    }

    @Test
    public void passwordsNamesEmailsAndSpecialCharacters() {
        // Six characters with a symbol pass, five fail, an inner space fails and a 22-character
        // string fails, so the upper limit lies between 6 and 21. For names, surrounding spaces do
        // not fail a name, but spaces alone do.
        assertTrue(AppLocalUtils.isValidPassword("abc12!"));
        assertFalse(AppLocalUtils.isValidPassword("abc12"));
        assertFalse(AppLocalUtils.isValidPassword("abc 123"));
        assertFalse(AppLocalUtils.isValidPassword("a123456789012345678901"));
        assertTrue(AppLocalUtils.isValidUserName(" 张三 "));
        assertFalse(AppLocalUtils.isValidUserName("  "));
        assertTrue(AppLocalUtils.isValidEamil("li.ming@example.com"));
        assertFalse(AppLocalUtils.isValidEamil("li.ming@example"));
        // True means special characters are present. Han characters, Latin letters and digits
        // together count as none, while a space or a # counts.
        assertFalse(AppLocalUtils.isConSpeCharacters("张三Li3号楼"));
        assertTrue(AppLocalUtils.isConSpeCharacters("张 三"));
        assertTrue(AppLocalUtils.isConSpeCharacters("3号楼#2"));
    }

    @Test
    public void idCardNumbersCarryACheckCharacterAndARealBirthday() {
        // The two 18-digit numbers differ only in their last character: 1238 passes and 1234
        // fails, so that character is checked, and X is accepted in its place. The 15-digit form
        // has no check character. The number whose birthday field reads 2020-02-30 is refused.
        assertTrue(AppLocalUtils.isValidIdCardNo("11010519491231002X"));
        assertTrue(AppLocalUtils.isValidIdCardNo("110105198507231238"));
        assertTrue(AppLocalUtils.isValidIdCardNo("110105850723123"));
        assertFalse(AppLocalUtils.isValidIdCardNo("110105198507231234"));
        assertFalse(AppLocalUtils.isValidIdCardNo("110105202002301236"));
        // The 15-digit form stores a two-digit year, and 85 comes back as 1985. Month 7 and day 23
        // are read from the 18-digit number's date field, 19850723.
        assertEquals(1985, AppLocalUtils.getCardNoYear("110105850723123"));
        assertEquals(7, AppLocalUtils.getCardNoMon("110105198507231238"));
        assertEquals(23, AppLocalUtils.getCardNoDay("110105198507231238"));
    }

    @Test
    public void passwordEncodingsAreTheOnesTheServerShares() {
        // Both expected values are fixed strings, so any change to these encodings changes what
        // the server receives. decrypt2 reverses encrypt2 and returns null for null.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", AppLocalUtils.encyptPwd("123456"));
        assertEquals("5a+G56CBMTIz", AppLocalUtils.encrypt2("密码123"));
        assertEquals("密码123", AppLocalUtils.decrypt2("5a+G56CBMTIz"));
        assertNull(AppLocalUtils.decrypt2(null));
    }

    @Test
    public void moneyIsAddedSubtractedAndComparedToTheCent() {
        // Each operation rounds to the given scale, and delta 0 demands an exact double. As plain
        // doubles 0.1 + 0.2 is 0.30000000000000004, but here it is 0.3.
        assertEquals(0.3, DecimalCalculate.add(0.1, 0.2, 2), 0);
        assertEquals(0.07, DecimalCalculate.sub(10.07, 10, 2), 0);
        // The double nearest 2.345 lies just below it, yet the result is 2.35, so the rounding
        // must work from the decimal value and not from the binary one.
        assertEquals(2.35, DecimalCalculate.round(2.345, 2), 0);
        assertEquals(17.85, DecimalCalculate.mul(5.95, 3, 2), 0);
        // strSub keeps the scale's digits as text, giving "7.50" and not "7.5". biggerThan
        // compares by value, so 5.0 and 5.00 are equal and neither is bigger.
        assertEquals("7.50", DecimalCalculate.strSub("10", "2.5", 2));
        assertTrue(DecimalCalculate.biggerThan("0.01", "0.00"));
        assertFalse(DecimalCalculate.biggerThan("5.0", "5.00"));
    }

    @Test
    public void anAmountTypedOverASelectionReplacesIt() {
        // Each replace passes through the filter like typing over a selection: 8 over 5, then 12.5
        // over 8, then 3.75 over all four characters of 12.5. Only the first and last results are
        // asserted.
        SpannableStringBuilder amount = new SpannableStringBuilder("5");
        amount.setFilters(new InputFilter[]{new AmountInputFilter()});
        amount.replace(0, 1, "8");
        assertEquals("8", amount.toString());
        amount.replace(0, 1, "12.5");
        amount.replace(0, 4, "3.75");
        assertEquals("3.75", amount.toString());
    }
}
