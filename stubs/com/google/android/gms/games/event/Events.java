// Stand-in for Google Play Games services' Events: increments add to the player's counts, loads read them back.
package com.google.android.gms.games.event;

import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;

public class Events {
    public static class LoadEventsResult implements Result {
        private final EventBuffer mEvents;

        LoadEventsResult(EventBuffer events) {
            mEvents = events;
        }

        public EventBuffer getEvents() {
            return mEvents;
        }

        @Override
        public Status getStatus() {
            // Always STATUS_OK in this stub, while a load in Play Games services can report a
            // failure status.
            return new Status(GamesStatusCodes.STATUS_OK);
        }
    }

    public synchronized void increment(GoogleApiClient client, String eventId, int incrementAmount) {
        SharedPreferences state = Games.getPlayerState(client);
        state.edit().putLong("event." + eventId, state.getLong("event." + eventId, 0) + incrementAmount).apply();
    }

    /**
     * forceReload is ignored here because counts are read from local preferences; Play Games
     * services use it to choose fresh server data over cached data.
     */
    public synchronized PendingResult<LoadEventsResult> loadByIds(GoogleApiClient client, boolean forceReload, String... eventIds) {
        SharedPreferences state = Games.getPlayerState(client);
        ArrayList<Event> events = new ArrayList<>();
        for (String eventId : eventIds) {
            events.add(new Event(eventId, state.getLong("event." + eventId, 0)));
        }
        return new PendingResult<>(new LoadEventsResult(new EventBuffer(events)));
    }
}
