package com.dratavan.xchat_android_library.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Number conversions for accounts (uids kept as strings), amounts and counts typed by the user.
 * Text that is not a number converts to 0.
 */
public class AccountUtils {

    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    public static long parse(String text) {
        return parseLong(text);
    }

    public static long toUid(String account) {
        return parseLong(account);
    }

    public static long toAccount(String uid) {
        return parseLong(uid);
    }

    public static long parseAccount(String account) {
        return parseLong(account);
    }

    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number is taken as it is; anything else is parsed from its text. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : parseInt(value.toString());
    }

    public static Integer toInteger(String text) {
        return parseInt(text);
    }

    public static Integer parseInteger(String text) {
        return parseInt(text);
    }

    public static Integer parseAmount(String text) {
        return parseInt(text);
    }

    /** Whole numbers without decimals, others with at most two: 12.0 -> "12", 12.345 -> "12.35". */
    public static String formatNumber(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    /** A birth kept as milliseconds ("946684800000") or as a date ("2000-01-01"); else 0. */
    public static long birthToMillis(String birth) {
        if (birth == null) {
            return 0;
        }
        try {
            return Long.parseLong(birth.trim());
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birth.trim()).getTime();
            } catch (ParseException pe) {
                return 0;
            }
        }
    }
}
