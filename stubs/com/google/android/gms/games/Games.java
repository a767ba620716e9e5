// Stand-in for Google Play Games services' Games: its APIs, keeping the signed-in player's state on the device.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final Players Players = new Players();
    public static final Events Events = new Events();
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Snapshots Snapshots = new Snapshots();

    /** The stand-in's store: the signed-in player's state, SharedPreferences named "games_" + player id. */
    public static SharedPreferences getPlayerState(GoogleApiClient client) {
        return client.getContext().getSharedPreferences(
                "games_" + Players.getCurrentPlayer(client).getPlayerId(), Context.MODE_PRIVATE);
    }
}
