// Stand-in for Google Play Games services' SnapshotMetadata: a saved game's name, description, played time, last change.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * In Play Games services SnapshotMetadata is an interface with more fields, such as the cover
 * image and owner; this stub is a class holding only these four values.
 */
public class SnapshotMetadata implements Parcelable {
    private final String mUniqueName;
    private final String mDescription;
    private final long mPlayedTime;
    private final long mLastModifiedTimestamp;

    SnapshotMetadata(String uniqueName, String description, long playedTime, long lastModifiedTimestamp) {
        mUniqueName = uniqueName;
        mDescription = description;
        mPlayedTime = playedTime;
        mLastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getUniqueName() {
        return mUniqueName;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getPlayedTime() {
        return mPlayedTime;
    }

    public long getLastModifiedTimestamp() {
        return mLastModifiedTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUniqueName);
        dest.writeString(mDescription);
        dest.writeLong(mPlayedTime);
        dest.writeLong(mLastModifiedTimestamp);
    }

    public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
        @Override
        public SnapshotMetadata createFromParcel(Parcel in) {
            return new SnapshotMetadata(in.readString(), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public SnapshotMetadata[] newArray(int size) {
            return new SnapshotMetadata[size];
        }
    };
}
