// Stand-in for Google Play Games services' SnapshotMetadataChange: the metadata a commit sets (null leaves it as it is).
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    final String mDescription;
    final Long mPlayedTimeMillis;

    private SnapshotMetadataChange(Builder builder) {
        mDescription = builder.mDescription;
        mPlayedTimeMillis = builder.mPlayedTimeMillis;
    }

    public static final class Builder {
        private String mDescription;
        private Long mPlayedTimeMillis;

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            mPlayedTimeMillis = playedTimeMillis;
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            // Nothing here shows a cover image, so the stand-in does not keep it.
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(this);
        }
    }
}
