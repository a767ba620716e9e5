// Stand-in for Google Tag Manager's ContainerHolder: the container read from the shipped raw resource (flat JSON).
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

// A refresh reads it again and tells the listener when its values changed.
public class ContainerHolder implements Result {
    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    private final Context mContext;
    private final int mResourceId;
    private final Status mStatus;
    private Container mContainer;
    private ContainerAvailableListener mListener;

    ContainerHolder(Context context, int resourceId) {
        mContext = context;
        mResourceId = resourceId;
        mContainer = load();
        // 13 is the generic error: the shipped container could not be read.
        mStatus = new Status(mContainer != null ? 0 : 13);
    }

    private Container load() {
        try (InputStream in = mContext.getResources().openRawResource(mResourceId)) {
            return new Container(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.e("TagManager", "container not loaded: " + e);
            return null;
        }
    }

    public Container getContainer() {
        return mContainer;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    /**
     * Reads again at once and calls the listener on this thread; Tag Manager refreshes from the
     * network asynchronously.
     */
    public void refresh() {
        Container container = load();
        if (container != null) {
            boolean changed = mContainer == null || !mContainer.getVersion().equals(container.getVersion());
            mContainer = container;
            if (changed && mListener != null) {
                mListener.onContainerAvailable(this, container.getVersion());
            }
        }
    }

    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        mListener = listener;
    }
}
