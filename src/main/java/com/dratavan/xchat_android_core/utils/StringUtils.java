package com.dratavan.xchat_android_core.utils;

import android.text.TextUtils;

import java.util.Locale;

/** Text helpers of the core. */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static int toInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A gift count as shown on cards: 9999 stays, 12345 is "1.2w". */
    public static String formatCirclePlazaGiftCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1fw", count / 10000.0);
    }
}
