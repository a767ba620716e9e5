// Stand-in for Google Play Games services' Snapshot: an opened saved game, remembering the version it was opened at.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata mMetadata;
    private final SnapshotContents mContents;
    final int mVersion;

    Snapshot(SnapshotMetadata metadata, SnapshotContents contents, int version) {
        mMetadata = metadata;
        mContents = contents;
        mVersion = version;
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }
}
