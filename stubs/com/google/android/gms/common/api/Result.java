// Stand-in for Google Play services' Result: a call's outcome, with its Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
