/*
 * Static helpers that read and write string values in the app's default shared preferences for a
 * given context.
 */
package com.jalvevio.biblejourney.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PreferenceStore {
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply() writes to disk asynchronously and returns at once, but an immediate getString
        // already sees the new value.
        editor.apply();
    }
}
