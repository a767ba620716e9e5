// Stand-in for com.google.utils.XmApi, an unknown third-party SDK hooked into MainActivity's lifecycle: its hooks do nothing.
package com.google.utils;

import android.app.Activity;

public final class XmApi {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
