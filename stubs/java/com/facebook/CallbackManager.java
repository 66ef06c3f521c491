/*
 * Stand-in for the Facebook SDK's CallbackManager. The stand-in login and dialogs answer through
 * the activity result of the screen that they start; every CallbackManager hands such a result to
 * the callback last registered for its request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackManager {

    /** Receives the activity result of a stand-in Facebook screen. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private static final Map<Integer, ResultHandler> HANDLERS = new ConcurrentHashMap<>();

    public static void register(int requestCode, ResultHandler handler) {
        HANDLERS.put(requestCode, handler);
    }

    public static void unregister(int requestCode) {
        HANDLERS.remove(requestCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = HANDLERS.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
