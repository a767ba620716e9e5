// Stand-in for Google Play services' Wearable: the API a client adds to talk with a watch.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api("Wearable.API");
}
