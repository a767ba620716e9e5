// Stand-in for Google Tag Manager's TagManager: loads the container the app ships as a raw resource.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;

public class TagManager {
    private final Context mContext;

    private TagManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static TagManager getInstance(Context context) {
        // New per call; Tag Manager returns a singleton.
        return new TagManager(context);
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        // No saved or network container exists here, so the shipped default is the one loaded.
        return new PendingResult<>(new ContainerHolder(mContext, defaultContainerResourceId));
    }
}
