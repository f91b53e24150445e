/*
 * Strips characters that match a regex character class built from charSet. getCharPattern returns
 * that class, or an empty pattern when charSet is empty, and removeSpecialChars applies it with
 * replaceAll.
 */
package com.dratavan.cutesound.utils;

import android.text.TextUtils;

public class SpecialCharFilter {
    //非法的字符
    private static String charSet = "";
    private static String leadingCharPattern = "^[" + charSet + "]";
    private static String charPattern = "[" + charSet + "]";

    public static String getCharPattern() {
        if (TextUtils.isEmpty(charSet)) {
            return "";
        } else {
            return charPattern;
        }
    }

    public static String removeSpecialChars(String origin) {
        // Null or empty input returns an empty string, never null.
        if (TextUtils.isEmpty(origin)) {
            return "";
        } else {
            return origin.replaceAll(getCharPattern(), "");
        }
    }
}
