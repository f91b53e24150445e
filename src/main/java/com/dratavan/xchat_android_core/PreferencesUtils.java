package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

/** Flags kept in the app's preferences. */
public class PreferencesUtils {
    private static final String FIRST_QQ = "first_qq";

    /** Set on logout: the next QQ sign-in is a first one again. */
    public static void setFristQQ(boolean first) {
        SharedPreferenceUtils.put(FIRST_QQ, first);
    }
}
