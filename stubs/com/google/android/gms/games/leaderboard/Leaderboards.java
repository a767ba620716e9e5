// Stand-in for Google Play Games services' Leaderboards: the player's best scores kept and read back; screens are plain Intents.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

public class Leaderboards {
    public static class LoadPlayerScoreResult implements Result {
        private final LeaderboardScore mScore;

        LoadPlayerScoreResult(LeaderboardScore score) {
            mScore = score;
        }

        public LeaderboardScore getScore() {
            return mScore;
        }

        @Override
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }
    }

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        SharedPreferences state = Games.getPlayerState(client);
        String key = "leaderboard." + leaderboardId;
        // Every leaderboard keeps the default order, larger is better: only a better score replaces the best.
        if (!state.contains(key) || score > state.getLong(key, 0)) {
            state.edit().putLong(key, score).apply();
        }
    }

    public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        // Scores are kept for all time and one collection, so every span and collection reads the same best.
        SharedPreferences state = Games.getPlayerState(client);
        String key = "leaderboard." + leaderboardId;
        return new PendingResult<>(new LoadPlayerScoreResult(
                state.contains(key) ? new LeaderboardScore(state.getLong(key, 0)) : null));
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }
}
