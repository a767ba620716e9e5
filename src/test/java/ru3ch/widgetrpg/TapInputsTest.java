/*
 * Covers each input that adds pending taps to SaveGame: the widget broadcast, the overlay tap head
 * service, watch messages through WearableService, voice results, and the continue bar that turns
 * pending taps into journey progress. It also covers the start and pause paths that set up and
 * save the game. Most tests compare getClicksPending before and after an input rather than
 * checking absolute counts. Inputs go through Robolectric shadows: touch sends MotionEvents and
 * speak feeds a recognizer result. idle or runBackgroundTasks then flushes queued work before any
 * assertion.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru3ch.widgetrpg.HeroPageTest.clickDrawer;

import android.accounts.AccountManager;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;

import ru3ch.common.MediaPlayerHelper;
import ru3ch.widgetrpg.controls.PopupHelp;
import ru3ch.widgetrpg.controls.PopupInitialization;
import ru3ch.widgetrpg.entities.BillingHelper;
import ru3ch.widgetrpg.entities.Collection;
import ru3ch.widgetrpg.entities.EventRecent;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.TagContainer;

/** Every way a tap reaches the journey: widget, tap head, watch, voice, continue bar; start and save. */
@RunWith(RobolectricTestRunner.class)
public class TapInputsTest {
    /**
     * Kept in a field so tearDown can destroy a tap head that a failed test left running. Tests
     * that destroy it themselves set it back to null.
     */
    private ServiceController<TapHeadService> tapHead;

    @After
    public void tearDown() {
        if (tapHead != null) tapHead.destroy();
        TestDevice.stopGame();
    }

    @Test
    public void widgetTapAddsOnePendingTap() {
        Context context = TestDevice.addAccount();
        // initialize opens the save without launching MainActivity, so the baseline is read
        // straight from SaveGame.
        SaveGame.initialize(context, true);
        long pending = SaveGame.getClicksPending();

        TestDevice.tapWidget(context, 1);

        assertEquals(pending + 1, SaveGame.getClicksPending());
    }

    @Test
    public void onlyTheWidgetButtonsBroadcastCountsATap() {
        Context context = TestDevice.addAccount();
        SaveGame.initialize(context, true);
        long pending = SaveGame.getClicksPending();
        // The launcher's update of the widget
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(context, WidgetProvider.class));
        TestDevice.idle();
        // The launcher's update broadcast reaches the same provider but adds no tap.
        assertEquals(pending, SaveGame.getClicksPending());
        // No Google account: no key for the save, the tap is not counted
        TestDevice.stopGame();
        // Accounts are removed after the game is stopped, so the next tap finds none.
        shadowOf(AccountManager.get(context)).removeAllAccounts();
        TestDevice.tapWidget(context, 1);
        assertEquals(pending, SaveGame.getClicksPending());
    }

    /**
     * WidgetService passes provider-wide updates on to each widget, so a rebind of the button
     * reaches the widget created below.
     */
    @Test
    @Config(shadows = WidgetService.class)
    public void packageReplacedRebindsTheWidgetButton() {
        Context context = TestDevice.addAccount();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        // With views recreated on each update, a new view after the broadcast shows that the
        // widget was updated at all.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        View before = widgets.getViewFor(widgetId);

        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setClass(context, PackageReceiver.class));
        TestDevice.idle();

        assertNotSame(before, widgets.getViewFor(widgetId));
        SaveGame.initialize(context, true);
        long pending = SaveGame.getClicksPending();
        // Clicking the rebuilt view's button counts a tap, which shows that its click still
        // reaches the game.
        widgets.getViewFor(widgetId).findViewById(R.id.wg_button).performClick();
        TestDevice.idle();
        assertEquals(pending + 1, SaveGame.getClicksPending());
    }

    @Test
    public void drawerRowTwoStartsTheTapHeadOnceOverlaysMayBeDrawnAndStopsIt() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        ShadowActivity screen = shadowOf(activity);
        ShadowSettings.setCanDrawOverlays(false);

        clickDrawer(activity, 2);
        // Without the overlay permission, row 2 opens the overlay settings screen for a result and
        // starts no service.
        ShadowActivity.IntentForResult ask = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(2001, ask.requestCode);
        assertNull(screen.getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        // The result is RESULT_CANCELED, yet the service starts. Whether it starts depends on
        // canDrawOverlays at that moment, not on the result code.
        screen.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        Intent start = screen.getNextStartedService();
        assertEquals(TapHeadService.class.getName(), start.getComponent().getClassName());

        // Robolectric only records the started service, so the service is built from that intent,
        // created and given a start command by hand.
        tapHead = Robolectric.buildService(TapHeadService.class, start).create().startCommand(0, 1);
        assertTrue(TapHeadService.isActive());
        assertNotNull(tapHeadView());
        // Clicking row 2 while the head is active asks to stop the service.
        clickDrawer(activity, 2);
        assertEquals(TapHeadService.class.getName(), screen.getNextStoppedService().getComponent().getClassName());
        tapHead.destroy();
        tapHead = null;
        assertFalse(TapHeadService.isActive());
        // Destroying the service removes the head's view from the window manager.
        assertNull(tapHeadView());
    }

    @Test
    public void overlayPermissionIsAskedAgainUntilGrantedAndStartsDirectlyOnceGranted() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        ShadowActivity screen = shadowOf(activity);
        ShadowSettings.setCanDrawOverlays(false);
        // Back from the settings screen without the permission: nothing starts
        clickDrawer(activity, 2);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Back from the settings screen without the permission, nothing starts.
        assertNull(screen.getNextStartedService());
        // Asked again on the next tap; with the permission the row starts the head at once
        clickDrawer(activity, 2);
        assertEquals(2001, screen.getNextStartedActivityForResult().requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        clickDrawer(activity, 2);
        // Once the permission is granted, the row starts the service directly, with no settings
        // request.
        assertNull(screen.getNextStartedActivityForResult());
        assertEquals(TapHeadService.class.getName(), screen.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tapHeadTapCountsADragMovesItAndTheKillZoneStopsIt() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        View continueBar = activity.findViewById(R.id.continueBar);
        // The head service is built directly instead of through the drawer row.
        tapHead = Robolectric.buildService(TapHeadService.class).create().startCommand(0, 1);
        ImageView head = tapHeadView();
        // The head's window params are read again after the drag, so the drag must move this same
        // params object.
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) head.getLayoutParams();
        long pending = SaveGame.getClicksPending();
        assertFalse(continueBar.isShown());

        touch(head, MotionEvent.ACTION_DOWN, 10, 10);
        touch(head, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(pending + 1, SaveGame.getClicksPending());
        // The pending tap also makes the continue bar visible on the launched screen.
        assertTrue(continueBar.isShown());

        // A drag is no tap; the head stays where it was dropped, also after a restart
        int x = place.x - 200;
        int y = place.y + 300;
        touch(head, MotionEvent.ACTION_DOWN, 300, 100);
        touch(head, MotionEvent.ACTION_MOVE, 100, 400);
        touch(head, MotionEvent.ACTION_UP, 100, 400);
        assertEquals(pending + 1, SaveGame.getClicksPending());
        assertEquals(x, place.x);
        assertEquals(y, place.y);
        tapHead.destroy();
        SaveGame.dispose();
        // The service and save are torn down and the service is rebuilt, so the position checked
        // next must come from what was stored.
        tapHead = Robolectric.buildService(TapHeadService.class).create().startCommand(0, 1);
        head = tapHeadView();
        place = (WindowManager.LayoutParams) head.getLayoutParams();
        assertEquals(new Point(x, y), new Point(place.x, place.y));

        // Dropped in the top-left kill zone it stops, without a tap
        touch(head, MotionEvent.ACTION_DOWN, x, y);
        touch(head, MotionEvent.ACTION_MOVE, 0, 0);
        touch(head, MotionEvent.ACTION_UP, 0, 0);
        // The service stops itself, and the drop adds no tap.
        assertTrue(shadowOf(tapHead.get()).isStoppedBySelf());
        assertEquals(pending + 1, SaveGame.getClicksPending());
    }

    @Test
    public void watchTapsAddPendingTapsAndShowTheContinueBar() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        WearableService watch = Robolectric.buildService(WearableService.class).create().get();
        long pending = SaveGame.getClicksPending();

        // The payload "7" is read as a count of taps.
        watch.onMessageReceived(new MessageEvent("/register-tap", "7".getBytes()));
        TestDevice.idle();

        assertEquals(pending + 7, SaveGame.getClicksPending());
        assertTrue(activity.findViewById(R.id.continueBar).isShown());
    }

    @Test
    public void watchMessageWithoutAReadableCountIsOneTap() {
        Context context = TestDevice.addAccount();
        SaveGame.initialize(context, true);
        ServiceController<WearableService> service = Robolectric.buildService(WearableService.class).create();
        WearableService watch = service.get();
        long pending = SaveGame.getClicksPending();

        watch.onMessageReceived(new MessageEvent("/register-tap", "seven".getBytes()));
        watch.onMessageReceived(new MessageEvent("/register-tap", null));
        watch.onMessageReceived(new MessageEvent("/another-path", "5".getBytes()));

        // "seven" and a null payload each count as one tap, and the other path adds none, so the
        // total is +2.
        assertEquals(pending + 2, SaveGame.getClicksPending());
        // Its connection to the watch ends with the service
        GoogleApiClient client = ReflectionHelpers.getField(watch, "mGoogleApiClient");
        assertTrue(client.isConnected());
        service.destroy();
        assertFalse(client.isConnected());
    }

    @Test
    public void watchOpensTheGameOnThePhoneWhichContinuesTheJourney() {
        Context context = TestDevice.addAccount();
        // The game is launched first, then three widget taps are left pending.
        TestDevice.launch();
        TestDevice.tapWidget(context, 3);
        WearableService watch = Robolectric.buildService(WearableService.class).create().get();

        watch.onMessageReceived(new MessageEvent("/start-handheld-app", new byte[0]));
        TestDevice.runBackgroundTasks();

        // The service opens MainActivity as a new task, because it is started from outside an
        // activity.
        Intent open = shadowOf(watch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // No taps are left pending, which shows that the phone continued the journey with them.
        assertEquals(0, SaveGame.getClicksPending());
    }

    @Test
    public void continueBarRunsTheJourneyAndShowsItsOutcomeOnEveryPage() {
        TestDevice.addAccount();
        // The shown screen has the focus
        MainActivity activity = TestDevice.launch().windowFocusChanged(true).get();
        long experience = Hero.getExperience();
        long level = Hero.getLevel();
        // The hero is kept as a string so it can be reset later, which checks that the restart
        // reads the save rather than memory.
        String heroBefore = Hero.convertToString(false);
        long overall = SaveGame.getClicksOverall();
        WearableService watch = Robolectric.buildService(WearableService.class).create().get();
        // 600 taps give at least 3000 XP: one level up at least
        watch.onMessageReceived(new MessageEvent("/register-tap", "600".getBytes()));
        TestDevice.idle();
        View continueBar = activity.findViewById(R.id.continueBar);

        // Pressing and releasing the continue bar runs the journey, which finishes in background
        // tasks.
        touch(continueBar, MotionEvent.ACTION_DOWN, 5, 5);
        touch(continueBar, MotionEvent.ACTION_UP, 5, 5);
        TestDevice.runBackgroundTasks();

        assertEquals(0, SaveGame.getClicksPending());
        assertFalse(continueBar.isShown());
        long gained = Hero.getExperience() - experience;
        assertTrue(gained >= 3000);
        // The gained XP is shown with Helper's number formatting after a plus sign.
        assertEquals("+" + Helper.numberToFormattedString(gained) + " XP", text(activity, R.id.progressNotification_XP));
        assertEquals("600 taps", text(activity, R.id.progressNotification_taps));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_progressNotification).getVisibility());
        // The level gain is shown as a signed number, and the hero page shows the new level.
        assertEquals("+" + (Hero.getLevel() - level), text(activity, R.id.txt_notifBar_hero_value));
        assertEquals(String.valueOf(Hero.getLevel()), text(activity, R.id.txt_heroParams_lvl));
        // The log shows the overall tap count including these 600.
        assertEquals(Helper.numberToFormattedString(overall + 600), text(activity, R.id.txt_log_taps));
        assertEquals(EventRecent.getLogText(), text(activity, R.id.txt_log_recently));
        assertEquals(Collection.Items.getUnlockedCount() + " / " + Collection.Items.getCount(),
                text(activity, R.id.txt_showcase_items_found));
        // Saved: a new start reads the same hero
        Hero.createFromString(heroBefore);
        TestDevice.stopGame();
        TestDevice.startGame();
        assertEquals(experience + gained, Hero.getExperience());
    }

    @Test
    public void voiceBarTurnsSpokenWordsIntoTaps() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        // A recognizer is registered before row 3 is clicked, since without one the voice bar
        // stays hidden.
        addSpeechRecognizer();
        View bar = activity.findViewById(R.id.speechRecognitionBar);

        clickDrawer(activity, 3);
        assertTrue(bar.isShown());
        long pending = SaveGame.getClicksPending();
        speak(activity, "Go hero go");

        // The +3 matches the three words of the first result, not the second entry speak passes.
        assertEquals(pending + 3, SaveGame.getClicksPending());
        assertTrue(activity.findViewById(R.id.continueBar).isShown());
        // Clicking row 3 again hides the voice bar.
        clickDrawer(activity, 3);
        assertFalse(bar.isShown());
    }

    @Test
    public void voiceNeedsARecognizerAndTheInternetAndCountsLoveAsEleven() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        View bar = activity.findViewById(R.id.speechRecognitionBar);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        clickDrawer(activity, 3);
        assertFalse(bar.isShown());
        // With no recognizer installed, a help popup explains why the bar is missing.
        assertEquals(activity.getString(R.string.gamehelper_speech_recognizer_unavailable), helpText(activity));
        addSpeechRecognizer();
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is present but disconnected, which the voice row treats as offline.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        clickDrawer(activity, 3);
        assertFalse(bar.isShown());
        assertEquals(activity.getString(R.string.gamehelper_speech_recognizer_notConnected), helpText(activity));

        shadowOf(network).setActiveNetworkInfo(online);
        clickDrawer(activity, 3);
        long pending = SaveGame.getClicksPending();
        speak(activity, "I love it");
        assertEquals(pending + 11, SaveGame.getClicksPending());
        // The recognizer closed without a result
        touch(bar, MotionEvent.ACTION_UP, 5, 5);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(pending + 11, SaveGame.getClicksPending());
    }

    @Test
    public void voicePlaysAndStopsTheMusic() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        addSpeechRecognizer();
        // Every player gets a 1000 ms medium so it can prepare and start, and the listener keeps
        // each player created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ArrayList<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        clickDrawer(activity, 3);
        long pending = SaveGame.getClicksPending();

        // "Play music" starts one looping player on the raw music resource.
        speak(activity, "Play music");
        assertEquals(1, players.size());
        ShadowMediaPlayer music = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource("android.resource://ru3ch.widgetrpg/" + R.raw.music_pixel_wurld), music.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
        assertTrue(players.get(0).isLooping());
        // "Stop music" releases that player, and neither phrase added taps.
        speak(activity, "Stop music");
        assertEquals(ShadowMediaPlayer.State.END, music.getState());
        assertEquals(pending, SaveGame.getClicksPending());

        // Paused or stopped without a fade: at once, at full volume for a later resume
        MediaPlayerHelper helper = new MediaPlayerHelper(activity);
        // A second player is made through the helper directly to test a pause and cancel with no
        // fade.
        helper.play(MediaPlayerHelper.Audio.MUSIC_PIXEL_WURLD);
        ShadowMediaPlayer next = shadowOf(players.get(1));
        helper.pause(0);
        assertEquals(ShadowMediaPlayer.State.PAUSED, next.getState());
        assertEquals(1f, next.getLeftVolume(), 0f);
        helper.cancel(0);
        assertEquals(ShadowMediaPlayer.State.END, next.getState());
    }

    @Test
    public void startSetsUpBillingTagManagerAndTheLayoutBehindTheInitializationPopup() {
        TestDevice.addAccount();
        // The activity is set up directly, so the initialization popup is still shown until the
        // background tasks run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup main = activity.findViewById(R.id.layout_main);

        assertNotNull(find(main, PopupInitialization.class));
        assertTrue(BillingHelper.areItemsLoaded());
        assertTrue(TagContainer.isLoaded());
        assertNotNull(activity.findViewById(R.id.pager));
        TestDevice.runBackgroundTasks();
        assertNull(find(main, PopupInitialization.class));
        // The popup goes away once background setup has initialized the save.
        assertTrue(SaveGame.isInitialized());
    }

    @Test
    public void startWithoutAGoogleAccountSaysSoAndCloses() {
        Context context = TestDevice.addAccount();
        // All accounts are removed before launch.
        shadowOf(AccountManager.get(context)).removeAllAccounts();

        MainActivity activity = TestDevice.launch().get();

        assertEquals(context.getString(R.string.msg_initialize_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Nothing was opened to save into
        assertFalse(SaveGame.isInitialized());
    }

    @Test
    public void pauseSavesTheGameThatTheNextStartReadsBack() {
        TestDevice.addAccount();
        ActivityController<MainActivity> controller = TestDevice.launch();
        // The name is set after launch, so only the pause can save it.
        Hero.setName("Saved Sam");

        // Pausing saves the game, and the save finishes in background tasks before the activity is
        // destroyed.
        controller.pause();
        TestDevice.runBackgroundTasks();
        controller.stop().destroy();
        TestDevice.stopGame();
        // The in-memory name is overwritten, so only reading the save back can restore "Saved
        // Sam".
        Hero.setName("Not read back");
        TestDevice.launch();

        assertEquals("Saved Sam", Hero.getName());
    }

    /** Android's widget service: an update for the provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetService extends ShadowAppWidgetManager {
        /**
         * Sends the provider-wide update to the array of the provider's widget ids, so each widget
         * created for the provider gets the new views.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Presses and releases the voice bar, which must ask for speech recognition with request code
     * 201. It then answers RESULT_OK with two candidates, words first, and runs the queued work.
     */
    private static void speak(MainActivity activity, String words) {
        View bar = activity.findViewById(R.id.speechRecognitionBar);
        touch(bar, MotionEvent.ACTION_DOWN, 5, 5);
        touch(bar, MotionEvent.ACTION_UP, 5, 5);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        assertEquals(201, ask.requestCode);
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words, "other words")));
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, said);
        TestDevice.idle();
    }

    /**
     * A made-up activity resolving ACTION_RECOGNIZE_SPEECH makes the package manager report a
     * recognizer as installed.
     */
    private static void addSpeechRecognizer() {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "com.example.speech.Recognizer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    /**
     * Returns the first ImageView added to the window manager as the head, or null when there is
     * none. Tests use the null case to check that the head is gone.
     */
    private static ImageView tapHeadView() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof ImageView) return (ImageView) view;
        }
        return null;
    }

    /**
     * The event has down and event time 0 and no meta state. It is recycled after dispatch, and
     * idle runs whatever the touch posted.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        TestDevice.idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The help popup is searched for anywhere under layout_main, so one has to be shown.
     */
    private static String helpText(MainActivity activity) {
        PopupHelp help = find(activity.findViewById(R.id.layout_main), PopupHelp.class);
        return ((TextView) help.findViewById(R.id.popupHelp_text)).getText().toString();
    }

    /**
     * A depth-first search that returns the view itself when it matches, else the first match in
     * child order, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
