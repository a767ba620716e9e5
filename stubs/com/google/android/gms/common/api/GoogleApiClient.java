// Stand-in for Google Play services' GoogleApiClient: connects at once, as the account the sign-in helper chose.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

// Connection callbacks come through the main looper.
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private final String mAccountName;
    private final ArrayList<ConnectionCallbacks> mCallbacks;
    private boolean mConnected = false;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mAccountName = builder.mAccountName;
        mCallbacks = builder.mCallbacks;
    }

    public void connect() {
        // True at once here; the real client reports connected only after connecting.
        mConnected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mConnected) {
                for (ConnectionCallbacks callbacks : mCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The stand-in's own: the context the client keeps its services' state in. */
    public Context getContext() {
        return mContext;
    }

    /** The stand-in's own: the signed-in account, null for a client built without one. */
    public String getAccountName() {
        return mAccountName;
    }

    public static final class Builder {
        private final Context mContext;
        private final ArrayList<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private String mAccountName;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder addApi(Api api) {
            // Every API is served by the stand-ins, so none needs setting up.
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // Connecting to the stand-ins never fails, so the listener is never called.
            return this;
        }

        public Builder setAccountName(String accountName) {
            mAccountName = accountName;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
