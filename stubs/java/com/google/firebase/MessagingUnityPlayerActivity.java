/*
 * Stand-in for Firebase Messaging's Unity player activity (com.google.firebase.MessagingUnityPlayerActivity).
 * Like Unity's player activity, it makes itself UnityPlayer.currentActivity when it is created.
 */
package com.google.firebase;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class MessagingUnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
