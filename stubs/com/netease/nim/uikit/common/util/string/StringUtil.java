// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String removeBlanks(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }

    public static int counterChars(String s) {
        return s == null ? 0 : s.codePointCount(0, s.length());
    }
}
