// Stand-in for Google Play services' Wearable DataApi: the result of deleting data items.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;

public interface DataApi {
    interface DeleteDataItemsResult extends Result {
    }
}
