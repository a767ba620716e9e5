// Stand-in for Google Play services' GooglePlayServicesUtil: the older availability check, answered as GoogleApiAvailability does.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
