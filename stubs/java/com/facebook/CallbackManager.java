/*
 * Stand-in for the Facebook SDK's CallbackManager. The stand-in login and dialogs answer through
 * the activity result of the screen that they start; a CallbackManager hands such a result only to
 * the callback last registered on it for that request code, so a callback on a manager that no
 * onActivityResult feeds gets nothing.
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

    private final Map<Integer, ResultHandler> handlers = new ConcurrentHashMap<>();

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public void unregister(int requestCode) {
        handlers.remove(requestCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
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
