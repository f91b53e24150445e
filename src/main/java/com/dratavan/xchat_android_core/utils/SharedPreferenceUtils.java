/*
 * Reads and writes single values in the app's default SharedPreferences, choosing the typed setter
 * or getter by the runtime class of the value or default. A key must be read with a default of the
 * type it was stored as, or the typed getter throws a ClassCastException.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Values in the app's default preferences (the file ApiServiceFactory reads "baseUrl" from).
 * get returns the stored value in the type of the default given.
 */
public class SharedPreferenceUtils {
    private static final String EXCHANGE_GOLD_RATE = "exchange_gold_rate";
    private static final String EXCHANGE_RATE = "exchange_rate";

    /**
     * Looked up on every call from BasicConfig's app context.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BasicConfig.INSTANCE.getAppContext());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // A null value removes the key, so a later get returns the caller's default.
            editor.remove(key);
        } else {
            // Any other type, such as a Double, is stored as its toString text and must be read
            // back with a String default.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A null or non-primitive default reads a String, so get(key, null) returns null when the
        // key is absent.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void setExchangeGoldRate(double rate) {
        // Narrowed to float, so it must be read with a Float default; 0.123456789 comes back as
        // about 0.12345679.
        put(EXCHANGE_GOLD_RATE, (float) rate);
    }

    public static void setExchangeRate(double rate) {
        put(EXCHANGE_RATE, (float) rate);
    }
}
