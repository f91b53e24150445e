package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Texts for times in milliseconds.
 */
public class TimeFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final String DATE = "yyyy-MM-dd";

    /**
     * How long ago: "刚刚" under a minute (or in the future), "N分钟前", "N小时前" under a day,
     * "昨天" for the day before, "MM-dd" earlier this year, else "yyyy-MM-dd".
     */
    public static String format(Context context, long time) {
        long now = System.currentTimeMillis();
        long ago = now - time;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (ago < 24 * HOUR) {
            return ago / HOUR + "小时前";
        }
        int days = daysBetween(time, now);
        if (days == 1) {
            return "昨天";
        }
        return pattern(time, now, "MM-dd", DATE);
    }

    /**
     * The day, as "今天", "昨天", "MM-dd" this year or "yyyy-MM-dd", followed by the clock time
     * when withTime is set ("HH:mm", or "HH:mm:ss" with withSeconds); today's time stands alone.
     */
    public static String format(Context context, long time, boolean withTime, boolean withSeconds) {
        long now = System.currentTimeMillis();
        String clock = withTime ? new SimpleDateFormat(withSeconds ? "HH:mm:ss" : "HH:mm", Locale.CHINA).format(new Date(time)) : null;
        int days = daysBetween(time, now);
        String day;
        if (days == 0) {
            if (clock != null) {
                return clock;
            }
            day = "今天";
        } else if (days == 1) {
            day = "昨天";
        } else {
            day = pattern(time, now, "MM-dd", DATE);
        }
        return clock == null ? day : day + " " + clock;
    }

    public static String formatTime(Context context, long time, boolean withTime, boolean withSeconds) {
        return format(context, time, withTime, withSeconds);
    }

    /** The time in the given date pattern; an empty pattern gives "yyyy-MM-dd". */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DATE : pattern, Locale.CHINA).format(new Date(time));
    }

    /** A length of time as "mm:ss" with the hours dropped: 125000 gives "02:05", 65 minutes "05:00". */
    public static String formatMinutesSeconds(long millis) {
        return String.format(Locale.US, "%02d:%02d", millis / MINUTE % 60, millis / 1000 % 60);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), DATE);
    }

    /** Calendar days from the day of time to the day of now: 0, 1, or 2 for two or more. */
    private static int daysBetween(long time, long now) {
        Calendar day = startOfDay(time);
        Calendar today = startOfDay(now);
        int days = 0;
        while (day.before(today) && days < 2) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String pattern(long time, long now, String sameYear, String otherYear) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        boolean thisYear = then.get(Calendar.YEAR) == current.get(Calendar.YEAR);
        return format(time, thisYear ? sameYear : otherYear);
    }
}
