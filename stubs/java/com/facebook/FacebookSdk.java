/*
 * Stand-in for the Facebook SDK's FacebookSdk: initialising it and its auto-logging switch need
 * nothing on the stand-in device.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }
}
