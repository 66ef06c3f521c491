/*
 * Static helpers returning the device's ANDROID_ID from secure settings and the current wall-clock
 * time in milliseconds since the epoch.
 */
package com.taldatec.abroad.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 当前时间（毫秒）
     */
    public static long getNowTime() {
        return System.currentTimeMillis();
    }
}
