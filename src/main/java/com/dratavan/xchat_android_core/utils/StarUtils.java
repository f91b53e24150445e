/*
 * Maps a birthday to the Chinese name of its zodiac sign, using the day in each month on which the
 * next sign begins.
 */
package com.dratavan.xchat_android_core.utils;

import java.util.Calendar;
import java.util.Date;

/** The constellation of a birthday. */
public class StarUtils {
    /**
     * Index 0 is January.
     */
    private static final int[] FIRST_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /** null for a null date. */
    public static String getConstellation(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // A day before the start day keeps month m's sign, otherwise m+1; for 25 December, month
        // 11 and 25 >= 22 give NAMES[12], which repeats the first entry.
        return day < FIRST_DAYS[month] ? NAMES[month] : NAMES[month + 1];
    }
}
