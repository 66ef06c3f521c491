/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which only the Unity engine provides.
 * It holds the current activity and, in place of sending a message into the engine, prints each
 * message and keeps it, so tests and the host example can read what the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent, in order: {gameObject, method, message}. */
    public static final List<String[]> MESSAGES = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
        MESSAGES.add(new String[]{gameObject, method, message});
    }
}
