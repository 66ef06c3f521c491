/*
 * Stand-in for the Facebook SDK's FacebookSdk: it keeps its initialised and auto-logging flags.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static boolean initialized;
    private static boolean autoLogAppEvents;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEvents;
    }
}
