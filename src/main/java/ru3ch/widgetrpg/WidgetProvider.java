/*
 * Home screen widget whose single button sends a broadcast back to this provider. The button's
 * PendingIntent targets this class and carries CATEGORY_ALTERNATIVE, which onReceive uses to tell
 * button taps from other widget broadcasts. Each tap adds one click to the save game, and the
 * widget is redrawn after every broadcast it receives.
 */
package ru3ch.widgetrpg;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Lets updateWidget refresh every placed instance of this provider in one call.
     */
    private final static ComponentName THIS_APPWIDGET =
            new ComponentName("ru3ch.widgetrpg",
                    "ru3ch.widgetrpg.WidgetProvider");
    /**
     * One Toast is kept and reused, so repeated out-of-memory errors show the same message instead
     * of building new ones.
     */
    private static Toast toast;

    private static RemoteViews buildUpdate(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget);
        // Every build attaches the same launch intent to the button.
        views.setOnClickPendingIntent(R.id.wg_button,
                getLaunchPendingIntent(context, appWidgetId));
        return views;
    }

    private static PendingIntent getLaunchPendingIntent(Context context,
                                                        int appWidgetId) {
        // create the intent
        Intent intent = new Intent();

        // An explicit class, so the broadcast comes back to this provider only.
        intent.setClass(context, WidgetProvider.class);

        // The marker that onReceive checks to recognise a button tap.
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);

        // Request code 0 and no flags mean an equal intent reuses the same PendingIntent.
        return PendingIntent.getBroadcast(
                context,
                0 /* no requestCode */,
                intent,
                0 /* no flags */);
    }

    private void registerClick(Context context) {
        //register the click in the save game
        if (SaveGame.initialize(context, true) == SaveGame.Result.SUCCESS) {
            // Counts only when the save game initialized successfully.
            SaveGame.increaseClicks(1);
        }
    }

    public static void updateWidget(Context context) {
        RemoteViews views = buildUpdate(context, -1);

        // Update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(THIS_APPWIDGET, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The superclass dispatches the standard widget broadcasts, such as onUpdate, before
            // the tap check.
            super.onReceive(context, intent);

            //check if it's the widget start intent
            if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
                //register the click in the save game
                registerClick(context);
            }

            //update the widget
            updateWidget(context);
        } catch (OutOfMemoryError e) {
            // Only out-of-memory errors are caught here; they show the shared toast.
            if (toast == null)
                toast = Toast.makeText(context, R.string.msg_out_of_memory, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        RemoteViews views = buildUpdate(context, -1);

        // Every widget ID gets the same views, since nothing in them depends on the ID.
        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }
}
