/*
 * Stand-in for Play Games services' entry point: hands out the achievements client of the
 * signed-in player on the stand-in device.
 */
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return AchievementsClient.INSTANCE;
    }
}
