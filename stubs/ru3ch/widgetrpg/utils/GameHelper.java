// Stand-in for the Play Games sign-in helper (BaseGameUtils' GameHelper): signs in with the device's first Google account.
package ru3ch.widgetrpg.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

// With no account, sign-in fails. A player signed in when the activity stopped is signed in again on its start.
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {
    // Result code of a Play Games screen in which the player signed out
    private static final int RESULT_RECONNECT_REQUIRED = 10001;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private Activity mActivity;
    private GameHelperListener mListener;
    private GoogleApiClient mApiClient;
    private boolean mConnectOnStart = false;
    private boolean mDebugLog = false;

    public GameHelper(Activity activity, int clientsToUse) {
        // Games, snapshots and app invites are all served through the one stand-in client.
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    /**
     * Unlike GameHelper, which refuses a second setup call, this stub accepts it and replaces the
     * listener and client.
     */
    public void setup(GameHelperListener listener) {
        mListener = listener;
        mApiClient = new GoogleApiClient.Builder(mActivity).build();
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public boolean isSignedIn() {
        return mApiClient != null && mApiClient.isConnected();
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        if (mConnectOnStart) {
            connect();
        }
    }

    public void onStop() {
        if (isSignedIn()) {
            mApiClient.disconnect();
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The stand-in starts no sign-in screen; a Play Games screen may answer that the player signed out there.
        if (responseCode == RESULT_RECONNECT_REQUIRED) {
            disconnect();
        }
    }

    public void beginUserInitiatedSignIn() {
        if (isSignedIn()) {
            mListener.onSignInSucceeded();
        } else {
            connect();
        }
    }

    /**
     * This only disconnects. GameHelper also signs the player out of Play Games first.
     */
    public void signOut() {
        debugLog("signing out");
        disconnect();
    }

    public void disconnect() {
        mConnectOnStart = false;
        if (isSignedIn()) {
            mApiClient.disconnect();
        }
    }

    private void connect() {
        Account[] accounts = AccountManager.get(mActivity).getAccountsByType("com.google");
        if (accounts.length == 0) {
            debugLog("no Google account on the device");
            mConnectOnStart = false;
            new Handler(Looper.getMainLooper()).post(() -> mListener.onSignInFailed());
            return;
        }
        debugLog("signing in as " + accounts[0].name);
        mConnectOnStart = true;
        // The client is kept as long as the device's first account stays the same.
        if (!accounts[0].name.equals(mApiClient.getAccountName())) {
            mApiClient = new GoogleApiClient.Builder(mActivity).setAccountName(accounts[0].name)
                    .addConnectionCallbacks(this).build();
        }
        mApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mListener.onSignInFailed();
    }

    private void debugLog(String message) {
        if (mDebugLog) {
            Log.d("GameHelper", message);
        }
    }
}
