// Stand-in for Google Play Games services' Players: the current player, whose id comes from the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.UUID;

public class Players {
    public Player getCurrentPlayer(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        // The same account always gives the same id.
        long id = UUID.nameUUIDFromBytes(client.getAccountName().getBytes()).getMostSignificantBits();
        return new Player("g" + Long.toUnsignedString(id));
    }
}
