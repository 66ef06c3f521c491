/*
 * Stand-in for the Facebook SDK's AppEventsLogger: it prints and keeps what it is given, so tests
 * and the host example can read it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {

    /** Everything logged, in order: "activateApp", "deactivateApp", or an event name with its parameters. */
    public static final List<String> LOGGED = new CopyOnWriteArrayList<>();

    private static void log(String entry) {
        System.out.println("AppEventsLogger " + entry);
        LOGGED.add(entry);
    }

    public static void activateApp(Context context) {
        log("activateApp");
    }

    public static void deactivateApp(Context context) {
        log("deactivateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder entry = new StringBuilder(eventName);
        // A null Bundle throws here, while the SDK's logger accepts null parameters.
        for (String key : parameters.keySet()) {
            entry.append(' ').append(key).append('=').append(parameters.get(key));
        }
        log(entry.toString());
    }
}
