/*
 * Handles messages from a paired watch. One path opens the main activity on the phone, and another
 * adds a click count to the save game. onCreate builds and connects a GoogleApiClient with the
 * Wearable API only when Play Services reports success, and onDestroy disconnects it; the client's
 * connection callbacks only log. A static listener, set through setListener and shared by all
 * instances, is told about both kinds of message. onResult logs data item deletions that fail.
 */
package ru3ch.widgetrpg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

public class WearableService extends WearableListenerService implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<DataApi.DeleteDataItemsResult> {
    /**
     * Message paths compared for exact equality in onMessageReceived; any other path is only
     * logged.
     */
    private static final String START_HANDHELD_APP_PATH = "/start-handheld-app";
    private static final String REGISTER_TAP_PATH = "/register-tap";

    private GoogleApiClient mGoogleApiClient;
    /**
     * Static, so a listener set before the service exists still receives events.
     */
    private static WearableListener mListener;

    private void openOnPhone() {
        //notify the listener
        if (mListener != null) {
            // The listener is notified before the activity is started.
            mListener.onOpenOnPhone();
        }

        //create the intent for launching the activity
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is required when starting an activity from a service context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    private void registerClick(int clicks) {
        //register the click in the save game
        try {
            // Clicks are added only when the save game reports a successful initialization.
            if (SaveGame.initialize(getApplicationContext(), true) == SaveGame.Result.SUCCESS) {
                SaveGame.increaseClicks(clicks);
            }

            //notify the listener
            if (mListener != null) {
                // Called whether or not the save game initialized, as long as no exception was
                // thrown.
                mListener.onTap();
            }
        } catch (Exception e) {
            Log.e("---- r3i ----", "watch tap not registered: " + e.getMessage());
        }
    }

    public static void setListener(WearableListener listener) {
        mListener = listener;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("---- r3i ----", "wearable api client connected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("---- r3i ----", "wearable api connection failed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("---- r3i ----", "wearable api connection suspended");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // When Play Services is unavailable, mGoogleApiClient stays null, and onDestroy checks
            // for that.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext())
                    == ConnectionResult.SUCCESS) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(Wearable.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                // connect is asynchronous; the outcome arrives through onConnected or
                // onConnectionFailed.
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d("---- r3i ----", "message received: " + messageEvent.getPath());

        if (messageEvent.getPath().equals(START_HANDHELD_APP_PATH)) {
            openOnPhone();
        } else if (messageEvent.getPath().equals(REGISTER_TAP_PATH)) {
            //get the click count
            int clickCount = 1;

            try {
                // The payload is the count as decimal text, e.g. the bytes of "5" give 5. Empty or
                // non-numeric data keeps the default of 1.
                clickCount = Integer.parseInt(new String(messageEvent.getData()));
            } catch (Exception e) {
            }
            registerClick(clickCount);
        }
    }

    @Override
    public void onResult(DataApi.DeleteDataItemsResult deleteDataItemsResult) {
        //log a failed deletion
        if (!deleteDataItemsResult.getStatus().isSuccess()) {
            // The status code is concatenated directly with the status message, with no separator.
            Log.e("---- r3i ----",
                    "failed to delete a dataItem, status code: "
                            + deleteDataItemsResult.getStatus().getStatusCode()
                            + deleteDataItemsResult.getStatus().getStatusMessage());
        }
    }

    //listener interface for watch events
    public interface WearableListener {
        void onOpenOnPhone();

        void onTap();
    }
}
