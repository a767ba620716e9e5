// Stand-in for Google Play Games services' Snapshots (saved games): named saved games kept in the player's state.
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.UUID;

// Each saved game has a version: committing a copy opened before the last commit makes a conflict that the next open
// reports until resolved. The select screen is a plain Intent listing the player's saved games.
public class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    /** The stand-in's own: the saved games the select screen lists, an ArrayList of SnapshotMetadata. */
    public static final String EXTRA_SNAPSHOTS = "com.google.android.gms.games.SNAPSHOTS";

    private static final String SAVED = "snapshot.";
    private static final String CONFLICT = "conflict.";

    public static class OpenSnapshotResult implements Result {
        private final Status mStatus;
        private final Snapshot mSnapshot;
        private final Snapshot mConflictingSnapshot;
        private final String mConflictId;

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            mStatus = new Status(statusCode);
            mSnapshot = snapshot;
            mConflictingSnapshot = conflictingSnapshot;
            mConflictId = conflictId;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return mConflictingSnapshot;
        }

        public String getConflictId() {
            return mConflictId;
        }
    }

    /**
     * The file name is not checked here, while Play Games services accept only 1 to 100 characters
     * drawn from letters, digits and "-", ".", "_", "~".
     */
    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
        SharedPreferences state = Games.getPlayerState(client);
        if (!state.contains(SAVED + fileName + ".version")) {
            if (!createIfNotFound) {
                return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null));
            }
            SharedPreferences.Editor editor = state.edit();
            write(editor, SAVED, fileName, 1, new byte[0], "", 0);
            editor.apply();
        }
        String conflictId = state.getString(CONFLICT + fileName + ".id", null);
        if (conflictId != null) {
            return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT,
                    read(state, SAVED, fileName), read(state, CONFLICT, fileName), conflictId));
        }
        return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, read(state, SAVED, fileName), null, null));
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata) {
        return open(client, metadata.getUniqueName(), false);
    }

    /**
     * This stub returns nothing, while Play Games services return a PendingResult carrying a
     * commit result.
     */
    public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        SharedPreferences state = Games.getPlayerState(client);
        SnapshotMetadata metadata = snapshot.getMetadata();
        String name = metadata.getUniqueName();
        byte[] data = snapshot.getSnapshotContents().close();
        String description = metadataChange.mDescription != null ? metadataChange.mDescription : metadata.getDescription();
        long playedTime = metadataChange.mPlayedTimeMillis != null ? metadataChange.mPlayedTimeMillis : metadata.getPlayedTime();
        int version = state.getInt(SAVED + name + ".version", 0);
        SharedPreferences.Editor editor = state.edit();
        if (snapshot.mVersion == version) {
            write(editor, SAVED, name, version + 1, data, description, playedTime);
        } else {
            // The saved game was committed since this copy was opened: the copy waits as a conflict.
            write(editor, CONFLICT, name, version, data, description, playedTime);
            editor.putString(CONFLICT + name + ".id", UUID.randomUUID().toString());
        }
        editor.apply();
    }

    public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        SharedPreferences state = Games.getPlayerState(client);
        String name = snapshot.getMetadata().getUniqueName();
        String pendingId = state.getString(CONFLICT + name + ".id", null);
        if (pendingId == null) {
            return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT_MISSING, null, null, null));
        } else if (!pendingId.equals(conflictId)) {
            // A later conflict replaced this one: it is reported instead.
            return open(client, name, false);
        }
        SharedPreferences.Editor editor = state.edit();
        write(editor, SAVED, name, state.getInt(SAVED + name + ".version", 0) + 1, snapshot.getSnapshotContents().readFully(),
                snapshot.getMetadata().getDescription(), snapshot.getMetadata().getPlayedTime());
        for (String key : new String[] {"version", "data", "description", "played", "modified", "id"}) {
            editor.remove(CONFLICT + name + "." + key);
        }
        editor.apply();
        return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, read(state, SAVED, name), null, null));
    }

    /**
     * allowAddButton and allowDelete are ignored here; in Play Games services they show or hide
     * the add and delete buttons on the select screen.
     */
    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        SharedPreferences state = Games.getPlayerState(client);
        ArrayList<SnapshotMetadata> snapshots = new ArrayList<>();
        for (String key : state.getAll().keySet()) {
            if (key.startsWith(SAVED) && key.endsWith(".version")) {
                snapshots.add(read(state, SAVED, key.substring(SAVED.length(), key.length() - ".version".length())).getMetadata());
            }
        }
        // The latest first, as many as the screen shows.
        snapshots.sort((a, b) -> Long.compare(b.getLastModifiedTimestamp(), a.getLastModifiedTimestamp()));
        return new Intent("com.google.android.gms.games.SELECT_SNAPSHOT")
                .putExtra(Intent.EXTRA_TITLE, title)
                .putParcelableArrayListExtra(EXTRA_SNAPSHOTS,
                        new ArrayList<>(snapshots.subList(0, Math.min(maxSnapshots, snapshots.size()))));
    }

    private static Snapshot read(SharedPreferences state, String prefix, String name) {
        String key = prefix + name + ".";
        SnapshotMetadata metadata = new SnapshotMetadata(name, state.getString(key + "description", ""),
                state.getLong(key + "played", 0), state.getLong(key + "modified", 0));
        byte[] data = Base64.decode(state.getString(key + "data", ""), Base64.NO_WRAP);
        return new Snapshot(metadata, new SnapshotContents(data), state.getInt(key + "version", 0));
    }

    private static void write(SharedPreferences.Editor editor, String prefix, String name, int version, byte[] data,
            String description, long playedTime) {
        String key = prefix + name + ".";
        editor.putInt(key + "version", version)
                .putString(key + "data", Base64.encodeToString(data, Base64.NO_WRAP))
                .putString(key + "description", description)
                .putLong(key + "played", playedTime)
                .putLong(key + "modified", System.currentTimeMillis());
    }
}
