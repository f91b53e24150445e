/*
 * Pins down AccountUtils' lenient conversions. Text is trimmed before it is parsed, and anything
 * that does not parse, including null, empty and decimal text, gives zero instead of throwing. The
 * tests also cover number formatting to at most two decimals and reading a birth value either as
 * epoch millis or as a yyyy-MM-dd date.
 */
package com.dratavan.xchat_android_library.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class AccountUtilsTest {

    @Test
    public void textThatIsNotANumberCountsAsZero() {
        assertEquals(1001L, AccountUtils.parseLong(" 1001 "));
        assertEquals(0L, AccountUtils.parseLong("abc"));
        assertEquals(0L, AccountUtils.toUid(null));
        assertEquals(0, AccountUtils.parseInt(""));
        // "1.5" is not an integer literal, so toInteger gives 0 rather than truncating it to 1.
        assertEquals(0, AccountUtils.toInteger("1.5").intValue());
    }

    @Test
    public void toIntTakesNumbersAsTheyAreAndParsesText() {
        assertEquals(7, AccountUtils.toInt(7));
        assertEquals(-100, AccountUtils.toInt("-100"));
        // An object that is neither a number nor numeric text also gives 0.
        assertEquals(0, AccountUtils.toInt(new Object()));
    }

    @Test
    public void goldIsShownWithoutTrailingZeros() {
        assertEquals("12", AccountUtils.formatNumber(12.0));
        assertEquals("12.5", AccountUtils.formatNumber(12.5));
        // 12.345 becomes "12.35": two decimals, with the third digit rounded up.
        assertEquals("12.35", AccountUtils.formatNumber(12.345));
    }

    @Test
    public void birthIsReadAsMillisOrAsDate() {
        assertEquals(946684800000L, AccountUtils.birthToMillis("946684800000"));
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2000, Calendar.MARCH, 4);
        // The date form is compared against local midnight of that day, built from a cleared
        // Calendar.
        assertEquals(day.getTimeInMillis(), AccountUtils.birthToMillis("2000-03-04"));
        assertEquals(0L, AccountUtils.birthToMillis("unknown"));
    }
}
