/*
 * Reads and writes int and String values in one private SharedPreferences file, named "firstidol".
 */
package com.nortetec.firstidol.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own preferences file. */
public class PreferencesUtils {
    private static final String NAME = "firstidol";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background but updates memory at once, so an immediate
        // getInt already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // null when the key has never been stored.
        return prefs(context).getString(key, null);
    }
}
