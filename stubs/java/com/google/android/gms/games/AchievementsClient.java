/*
 * Stand-in for Play Games services' achievements client: it remembers the unlocked achievement ids
 * and offers the Intent of an achievements screen.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AchievementsClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    static final AchievementsClient INSTANCE = new AchievementsClient();

    /** Ids unlocked on this device. */
    public static final Set<String> UNLOCKED = new CopyOnWriteArraySet<>();

    /**
     * Kept only in memory here, unlike Play Games, which records unlocks for the player.
     */
    public void unlock(String achievementId) {
        UNLOCKED.add(achievementId);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
