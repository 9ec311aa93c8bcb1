/*
 * Every method opens the one private preferences file by name and reads or writes a single key.
 * Writes use commit, so each put reaches storage on the calling thread before it returns. A key
 * must be read with the getter of the type it was stored with, because SharedPreferences throws
 * ClassCastException on a type mismatch.
 */
package com.lordenia.zy.thirteen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and signed-in user's fields, all in one preferences file.
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "thirteen";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** Returns null when the key was never stored. */
    public static String getString(Context context, String key) {
        // After sign-out the user's keys hold "" instead of being absent, so this then returns ""
        // rather than null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /** Removes every stored value. */
    public static void sharedPreferencesClear(Context context) {
        // Clears every key in the file, the settings included, not only the user's fields.
        prefs(context).edit().clear().commit();
    }
}
