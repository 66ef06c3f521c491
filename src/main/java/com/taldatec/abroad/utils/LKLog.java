/*
 * Writes info and debug messages to the Android log under one fixed tag, which calls made through
 * FBLog also use.
 */
package com.taldatec.abroad.utils;

import android.util.Log;

/**
 * 账户模块日志
 */
public class LKLog {
    private static final String TAG = "LK_Abroad";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
