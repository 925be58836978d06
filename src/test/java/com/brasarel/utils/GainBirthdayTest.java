/*
 * Runs under Robolectric and checks that GainBirthday reads the same birthday from an 18-digit ID
 * number and from a 15-digit one, where the two-digit year 85 becomes 1985. Input that is too
 * short, or blank, gives null.
 */
package com.brasarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GainBirthdayTest {

    @Test
    public void birthdayIsReadFromBothIdCardLengths() {
        assertEquals("1985-07-23", TimeHelper.dateToString(GainBirthday.getBirthdayDate("110105198507231234")));
        assertEquals("1985-07-23", TimeHelper.dateToString(GainBirthday.getBirthdayDate("110105850723123")));
        assertNull(GainBirthday.getBirthdayDate("12345"));
        assertNull(GainBirthday.getBirthdayStr(" "));
    }
}
