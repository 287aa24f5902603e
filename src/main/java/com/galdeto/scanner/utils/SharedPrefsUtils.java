/*
 * Static getters and setters for string, int and boolean values in the app's default
 * SharedPreferences, fetched again for the given context on every call. Getters fall back to null
 * or the caller's default when the preferences object is null or the key is absent. Setters write
 * with commit and return false when the preferences object is null.
 */
package com.galdeto.scanner.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class SharedPrefsUtils {

    public static String getStringPreference(Context context, String key) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        return pref == null ? null : pref.getString(key, null);
    }

    public static boolean setStringPreference(Context context, String key,
                                              String value) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Only the string setter refuses a null or empty key, returning false without writing
        // anything.
        if ((pref == null) || TextUtils.isEmpty(key))
            return false;
        Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously and reports whether the write succeeded, so the returned
        // flag reflects the stored state.
        return editor.commit();
    }

    public static int getIntegerPreference(Context context, String key,
                                           int defaultValue) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The default is returned both when preferences are unavailable and when no int is stored
        // under the key.
        return pref == null ? defaultValue : pref.getInt(key, defaultValue);
    }

    public static boolean setIntegerPreference(Context context, String key,
                                               int value) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (pref == null)
            return false;
        Editor editor = pref.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean getBooleanPreference(Context context, String key,
                                               boolean defaultValue) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        return pref == null ? defaultValue : pref.getBoolean(key, defaultValue);
    }

    public static boolean setBooleanPreference(Context context, String key,
                                               boolean value) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (pref == null)
            return false;
        Editor editor = pref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

}
