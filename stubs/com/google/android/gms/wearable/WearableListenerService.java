// Stand-in for Google Play services' WearableListenerService: watch messages arrive through onMessageReceived.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Messages are delivered by calling onMessageReceived; nothing binds to the service.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
