// Stand-in for Google Play services' PendingResult: a result computed at the call; await() returns it, callbacks get it.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

// Callbacks run through the main looper, as Play services deliver them: after the main thread's
// pending work, such as a fragment transaction committed in the same turn, as a network round trip would.
public class PendingResult<R extends Result> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    /**
     * Works on the main thread here; Play services throws there.
     */
    public R await() {
        return mResult;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> handler.post(() -> callback.onResult(mResult)));
    }

    public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit units) {
        // The result is ready already, so the time-out never runs out.
        setResultCallback(callback);
    }
}
