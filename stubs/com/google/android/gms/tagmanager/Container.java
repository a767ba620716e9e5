// Stand-in for Google Tag Manager's Container: answers the container's string values, "" for a missing key.
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final JSONObject mValues;
    private final long mLastRefreshTime = System.currentTimeMillis();

    Container(JSONObject values) {
        mValues = values;
    }

    public String getString(String key) {
        return mValues.optString(key, "");
    }

    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    String getVersion() {
        return Integer.toHexString(mValues.toString().hashCode());
    }
}
