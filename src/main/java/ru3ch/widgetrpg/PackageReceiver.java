/*
 * Refreshes the app widget through WidgetProvider on every broadcast it receives, whatever the
 * intent holds.
 */
package ru3ch.widgetrpg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetProvider.updateWidget(context);
    }
}
