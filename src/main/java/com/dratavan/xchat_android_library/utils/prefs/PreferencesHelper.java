/*
 * Wraps the default SharedPreferences of a context; each get builds a new wrapper, and booleans
 * are written through apply.
 */
package com.dratavan.xchat_android_library.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences.
 */
public class PreferencesHelper {

    private final SharedPreferences preferences;

    private PreferencesHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferencesHelper get(Context context) {
        return new PreferencesHelper(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public void putBoolean(String key, boolean value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so no
        // result or failure is reported.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
