// Stand-in for Google Play Games services' Achievements: unlocks kept in the player's state; the screen is a plain Intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class Achievements {
    public void unlock(GoogleApiClient client, String id) {
        Games.getPlayerState(client).edit().putBoolean("achievement." + id, true).apply();
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
