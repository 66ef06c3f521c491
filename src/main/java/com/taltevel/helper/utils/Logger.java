/*
 * Thin wrappers over android.util.Log: the one-argument forms use the fixed TALTEVEL tag, and the
 * two-argument forms use the caller's tag.
 */
package com.taltevel.helper.utils;

import android.util.Log;

/**
 * 插件日志
 */
public class Logger {
    private static final String TAG = "TALTEVEL";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Error level is offered only with the fixed tag.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
