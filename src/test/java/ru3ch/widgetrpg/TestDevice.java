package ru3ch.widgetrpg;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayDeque;

import org.apache.commons.net.examples.ntp.SimpleNTPServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru3ch.widgetrpg.entities.BillingHelper;
import ru3ch.widgetrpg.entities.BillingItemList;
import ru3ch.widgetrpg.entities.QuestList;

/**
 * The device the tests and the start run on: one Google account, the widget's tap broadcast, and
 * MainActivity launched with its background tasks run to their end.
 */
public final class TestDevice {
    public static final String ACCOUNT = "hero@example.com";
    /**
     * AsyncTask background work is queued here instead of running, so each test decides when it
     * runs.
     */
    private static final ArrayDeque<Runnable> BACKGROUND = new ArrayDeque<>();
    /**
     * Static, so the server is started at most once per test process; it stays set even when start
     * failed, so no retry follows.
     */
    private static SimpleNTPServer timeServer;

    private TestDevice() {
    }

    public static Context addAccount() {
        Context context = RuntimeEnvironment.getApplication();
        startTimeServer();
        shadowOf(AccountManager.get(context)).addAccount(new Account(ACCOUNT, "com.google"));
        // The background part of InitializeTask and SaveTask waits until the test lets it run
        BACKGROUND.clear();
        // Cleared first so tasks queued by an earlier test never run in this one.
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND::add);
        return context;
    }

    /** This machine's own time, where the app's ntp.server setting points (pom.xml) */
    private static void startTimeServer() {
        if (timeServer == null) {
            // Port 123 is the standard NTP port.
            timeServer = new SimpleNTPServer(123);
            try {
                timeServer.start();
            } catch (IOException e) {
                // Another test run on this machine serves it already
            }
        }
    }

    /** The game's data without a screen, initialized in MainActivity's order. */
    public static Context startGame() {
        Context context = addAccount();
        BillingHelper.initialize(context);
        BillingItemList.initialize();
        Game.initialize(context);
        SaveGame.initialize(context, false);
        return context;
    }

    /** Lets the queued background work end, then drops the game's data, as MainActivity's dispose does. */
    public static void stopGame() {
        // Queued tasks run before dispose, so none finds the game's data already dropped.
        runBackgroundTasks();
        SaveGame.dispose();
        Game.dispose();
        BillingItemList.dispose();
        QuestList.dispose();
    }

    /** Taps on the home-screen widget, as the launcher broadcasts them. */
    public static void tapWidget(Context context, int taps) {
        for (int i = 0; i < taps; i++) {
            context.sendBroadcast(new Intent().setClass(context, WidgetProvider.class)
                    .addCategory(Intent.CATEGORY_ALTERNATIVE));
        }
        // Broadcasts are delivered through the main looper, so the receiver has run once this
        // returns.
        idle();
    }

    public static ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runBackgroundTasks();
        return controller;
    }

    /** Runs the queued background work, as a device would after drawing the first frame. */
    public static void runBackgroundTasks() {
        idle();
        // Polls until empty, so work queued by a task or by its result on the main looper also
        // runs; a task that always queues another never lets this end.
        for (Runnable task = BACKGROUND.poll(); task != null; task = BACKGROUND.poll()) {
            task.run();
            // Lets each task's result run on the main looper before the next task starts.
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
