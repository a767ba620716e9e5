// Stand-in for Google Play Games services' SnapshotContents: an opened saved game's bytes, closed once committed.
package com.google.android.gms.games.snapshot;

public class SnapshotContents {
    private byte[] mData;
    private boolean mClosed = false;

    SnapshotContents(byte[] data) {
        mData = data;
    }

    public byte[] readFully() {
        checkOpen();
        return mData.clone();
    }

    public boolean writeBytes(byte[] content) {
        checkOpen();
        mData = content.clone();
        return true;
    }

    byte[] close() {
        checkOpen();
        mClosed = true;
        return mData;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("Snapshot contents are closed: open the snapshot again.");
        }
    }
}
