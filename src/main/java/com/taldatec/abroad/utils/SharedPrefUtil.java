/*
 * Reads and writes string and boolean values in one private preferences file shared by every
 * caller, looking the file up again on each call.
 */
package com.taldatec.abroad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储
 */
public class SharedPrefUtil {
    private static final String NAME = "lk_abroad";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
