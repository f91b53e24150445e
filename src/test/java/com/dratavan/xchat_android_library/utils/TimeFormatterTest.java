/*
 * Checks TimeFormatter's labels against the current clock. Ten seconds ago, and even a time one
 * minute in the future, read as "刚刚". Minutes and hours are shown as a whole count ago, and times
 * two years back fall back to a yyyy-MM-dd date. Yesterday reads as "昨天", with or without a clock
 * time, and formatTime can include seconds. Every overload used here accepts null as its first
 * argument.
 */
package com.dratavan.xchat_android_library.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class TimeFormatterTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void recentTimesAreShownAsHowLongAgo() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeFormatter.format(null, now - 10 * 1000L));
        assertEquals("刚刚", TimeFormatter.format(null, now + MINUTE));
        // Five minutes and one second ago still reads as five minutes, so the partial minute is
        // dropped.
        assertEquals("5分钟前", TimeFormatter.format(null, now - 5 * MINUTE - 1000L));
        // Three hours and one minute ago reads as "3小时前", so the leftover minute is dropped.
        assertEquals("3小时前", TimeFormatter.format(null, now - 3 * 60 * MINUTE - MINUTE));
    }

    @Test
    public void olderTimesAreShownAsDates() {
        Calendar then = Calendar.getInstance();
        then.add(Calendar.YEAR, -2);
        then.set(Calendar.MONTH, Calendar.JANUARY);
        then.set(Calendar.DAY_OF_MONTH, 5);
        // The expected year comes from the same calendar, so the check holds whatever the current
        // year is.
        String expected = then.get(Calendar.YEAR) + "-01-05";
        assertEquals(expected, TimeFormatter.format(null, then.getTimeInMillis()));
        // The overload that takes the time first, with an empty second argument, gives the same
        // date.
        assertEquals(expected, TimeFormatter.format(then.getTimeInMillis(), ""));
    }

    @Test
    public void dayAndClockTime() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Local midnight today minus one hour is 23:00 yesterday.
        long yesterday2300 = today.getTimeInMillis() - 60 * MINUTE;
        assertEquals("昨天 23:00", TimeFormatter.format(null, yesterday2300, true, false));
        assertEquals("昨天", TimeFormatter.format(null, yesterday2300, false, false));
        long today0005 = today.getTimeInMillis() + 5 * MINUTE + 7000L;
        // Midnight plus 5 minutes and 7 seconds comes out as "00:05:07" with both flags set.
        assertEquals("00:05:07", TimeFormatter.formatTime(null, today0005, true, true));
    }
}
