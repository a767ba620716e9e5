/*
 * Plays the three minigames — the flight, the pet runner and the selfie challenge — as activities
 * started from MainActivity or built directly. A test captures the started intent, builds that
 * activity with Robolectric, drives it with clicks and synthetic touches, and hands its result
 * back to MainActivity with receiveResult. It then checks Hero, Inventory, and the Play Games
 * state read through playGames. AsyncTask work started after launchSignedIn, or after its own
 * override call, is held in tasks so a test runs it only when it chooses. touch keeps one event
 * clock in downTime and eventTime for the whole test.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.Map;
import ru3ch.widgetrpg.entities.QuestEventList;
import ru3ch.widgetrpg.minigames.faster_than_light.SpaceView;
import ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity;
import ru3ch.widgetrpg.minigames.tamapetotchi.GameView;
import ru3ch.widgetrpg.minigames.tamapetotchi.Pet;

/** The three minigames played to their end from the game's menus, and what they hand back. */
@RunWith(RobolectricTestRunner.class)
public class MinigamesTest {
    /**
     * Filled by the AsyncTask executor set through overrideExecutor; nothing queued here runs
     * unless a test polls it, as the flight test does with the last entry.
     */
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private MainActivity main;
    /**
     * The clock for synthetic touch events, shared by every view a test touches.
     */
    private long downTime, eventTime;

    @Before
    public void setUp() {
        // The minigames' music: a track of three minutes
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    @After
    public void tearDown() {
        TestDevice.stopGame();
    }

    /** MainActivity on the game the test saved, signed in to Play Games; the minigames' timers wait in tasks. */
    private void launchSignedIn() {
        // The signed-in flag is saved with the hero and the inventory, so the relaunch that
        // follows reads them.
        Hero.setSignedIn(true);
        SaveGame.saveHero();
        SaveGame.saveInventory();
        TestDevice.stopGame();
        main = TestDevice.launch().get();
        click(main, R.id.popupWindow_close);
        // The override is set after the launch, so only tasks started from here on are held in
        // tasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is read from the intent's component, so one helper builds any of the
        // minigames; setup takes it through create, start and resume.
        Class<?> game = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity((Class<Activity>) game, intent).setup().get();
        TestDevice.idle();
        return activity;
    }

    private View inventoryCell(Item item) {
        ViewGroup lines = main.findViewById(R.id.l_inventoryContainer);
        // The inventory is laid out in lines of four, with 1-based positions. Example: position 6
        // gives line (6 - 1) / 4 = 1 and cell (6 - 1) % 4 = 1, the second cell of the second line.
        return ((ViewGroup) lines.getChildAt((item.getPositionId() - 1) / 4)).getChildAt((item.getPositionId() - 1) % 4);
    }

    /** Picks the entry of the item's menu; returns what it starts. */
    private IntentForResult itemMenu(Item item, int position) {
        click(inventoryCell(item).findViewById(R.id.btn_invItem_menu));
        click(MapTest.menuItem(main.getWindow().getDecorView(), position).findViewById(R.id.popupMenu_itemName));
        // Returns null when the entry started no activity for a result.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static void click(View view) {
        view.performClick();
        TestDevice.idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void touch(View view, int action, float x, float y) {
        // A down event moves the clock on by 1000 ms and any other event by 20 ms, so separate
        // gestures lie well apart while the parts of one gesture follow closely.
        eventTime += action == MotionEvent.ACTION_DOWN ? 1000 : 20;
        // downTime is reset only on a down event, so the move and up events of a gesture share its
        // start time.
        downTime = action == MotionEvent.ACTION_DOWN ? eventTime : downTime;
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    /** The signed-in player's Play Games state, as the stand-in keeps it. */
    private static SharedPreferences playGames() {
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication())
                .setAccountName(TestDevice.ACCOUNT).build();
        client.connect();
        // The state comes back as SharedPreferences, keyed by kind and by the Play Games id.
        return Games.getPlayerState(client);
    }

    private static long leaderboard(int id) {
        // -1 means no score was ever submitted, which the early-exit test relies on.
        return playGames().getLong("leaderboard." + LeaderboardList.getItem(id).getLeaderboardId(), -1);
    }

    private static long event(int id) {
        return playGames().getLong("event." + QuestEventList.getItem(id).getEventId(), 0);
    }

    private static boolean achievement(int id) {
        return playGames().getBoolean("achievement." + AchievementList.getItem(id).getAchievementId(), false);
    }

    // Faster than light

    /** Taps the object the prompt asks for, or another one. */
    private static void tapPrompted(Activity game, boolean right) {
        int[] prompts = {R.string.ftl_countStars, R.string.ftl_coolEngine, R.string.ftl_repairShields};
        int[] objects = {R.id.l_ftl_view_space, R.id.btn_ftl_v_fire, R.id.btn_ftl_v_spaceship};
        int asked = 0;
        // prompts and objects are paired by index; the loop finds the prompt shown. It has no
        // bound, so a prompt text outside the list runs it past the array and throws.
        while (!game.getString(prompts[asked]).equals(text(game, R.id.txt_ftl_action))) {
            asked++;
        }
        // A wrong tap goes to the next object round the ring. Example: prompt 2, repairing the
        // shields, is answered with objects[0], the space view.
        click(game, objects[right ? asked : (asked + 1) % 3]);
    }

    private static int speed(Activity game) {
        Spanned speed = (Spanned) ((TextView) game.findViewById(R.id.txt_ftl_speed)).getText();
        // Speed is the length of the first coloured span, the filled part of the gauge; a span
        // over characters 0 to 15 reads 15.
        ForegroundColorSpan filled = speed.getSpans(0, speed.length(), ForegroundColorSpan.class)[0];
        return speed.getSpanEnd(filled) - speed.getSpanStart(filled);
    }

    /** Opens the map on the hero's location and takes off from tile 8; returns the flight started. */
    private IntentForResult takeOff(int positionId, long level) {
        TestDevice.startGame();
        Hero.setPositionId(positionId);
        launchSignedIn();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        // The level is set after the launch, so the saved hero keeps its own level.
        MapTest.setLevel(level);
        click(main, R.id.map_tile8);
        click(main, R.id.btn_map_travel);
        // Null if the travel started no flight.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void flightToMarsLandsTheHeroThereWithExperience() throws Exception {
        // Location 8 with level 100 meets the Mars gateway's conditions from MapTest.
        IntentForResult flight = takeOff(8, 100);
        long experience = Hero.getExperience();
        Activity game = start(flight.intent);

        click(game, R.id.btn_ftl_play);
        // The first tap after Play starts the flight without being scored; fourteen right answers
        // follow.
        click(game, R.id.l_ftl_view_space);
        for (int i = 0; i < 14; i++) {
            tapPrompted(game, true);
        }
        // The keeper counts the flight down; interrupting its 400 ms sleeps stands in for their passing
        Thread keeper = new Thread(tasks.pollLast());
        keeper.start();
        while (keeper.isAlive()) {
            keeper.interrupt();
        }
        TestDevice.idle();

        assertEquals("0", text(game, R.id.txt_ftl_distance));
        // The flight's time (the device's clock) goes to the leaderboard
        assertEquals(String.format("%03d", leaderboard(7)), text(game, R.id.txt_ftl_elapsedTime));
        assertEquals(1, event(24));
        assertEquals(game.getString(R.string.ftl_land), text(game, R.id.btn_ftl_play));
        click(game, R.id.btn_ftl_play);
        assertTrue(game.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the test hands
        // it to MainActivity here.
        shadowOf(main).receiveResult(flight.intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());

        assertEquals(17, Hero.getPositionId());
        assertEquals(Map.MARS, Hero.getMap());
        // The landing grants at least 500 experience.
        assertTrue(Hero.getExperience() - experience >= 500);
    }

    @Test
    public void flightSpeedFollowsTheTapsAndLeavingEarlyHandsBackNothing() throws Exception {
        // Back to the Kingdom needs no level
        IntentForResult flight = takeOff(17, 1);
        long experience = Hero.getExperience();
        Activity game = start(flight.intent);

        // A tap on the menu does not start the flight; the first one after it does, unscored
        click(game, R.id.btn_ftl_v_fire);
        // Before Play nothing is queued; one task is queued once the flight has started.
        assertTrue(tasks.isEmpty());
        click(game, R.id.btn_ftl_play);
        click(game, R.id.btn_ftl_v_fire);
        assertEquals(1, tasks.size());
        tapPrompted(game, false);
        // Traced: a wrong answer right after the start leaves speed 1. Twenty right ones then end
        // at 15, not 21, and two wrong ones bring it to 13.
        assertEquals(1, speed(game));
        for (int i = 0; i < 20; i++) {
            tapPrompted(game, true);
        }
        assertEquals(15, speed(game));
        tapPrompted(game, false);
        tapPrompted(game, false);
        assertEquals(13, speed(game));

        click(game, R.id.btn_ftl_pause);
        assertEquals(game.getString(R.string.ftl_resume), text(game, R.id.btn_ftl_play));
        click(game, R.id.btn_ftl_exit);
        // Exiting while paused sets RESULT_CANCELED; after it is handed back, neither the hero's
        // position, its experience nor the leaderboard changes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
        shadowOf(main).receiveResult(flight.intent, Activity.RESULT_CANCELED, shadowOf(game).getResultIntent());
        assertEquals(17, Hero.getPositionId());
        assertEquals(experience, Hero.getExperience());
        assertEquals(-1, leaderboard(7));
    }

    // Tamapetotchi

    private static ActivityController<GameActivity> petGame(Item pet) {
        // The pet is passed by its inventory position and inventory type; the game reads both and
        // sends both back in its result.
        return Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(GameActivity.EXTRA_PET_INVENTORY_POSITION_ID, pet.getPositionId())
                .putExtra(GameActivity.EXTRA_PET_INVENTORY_TYPE_ID, pet.getInInventory().getValue())).setup();
    }

    /**
     * Plays a run to its end, frame by frame in place of the game's drawing thread (Robolectric's
     * surface never starts it): the pet jumps over each coming arrow until the score is reached.
     */
    private void playTamapetotchi(Activity game, int score) throws Exception {
        GameView view = game.findViewById(R.id.gameView_tpt);
        Object thread = view.getThread();
        // updateSurface is private, so it is called by reflection, one frame per call.
        Method frame = thread.getClass().getDeclaredMethod("updateSurface");
        frame.setAccessible(true);
        click(game, R.id.btn_tpt_play);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // The placeholder pet is 48 px wide, in the middle; a jump clears an arrow that is this near
        int petRight = view.getWidth() / 2 + 24;
        // Runs for at most 5000 frames, or until the menu shows again at the end of the run.
        for (int i = 0; i < 5000 && !shown(game, R.id.l_tpt_menu); i++) {
            frame.invoke(thread);
            TestDevice.idle();
            // Jumps only while the score is below the target and the pet is on the ground. Once
            // the target is reached, the next arrow hits the pet and ends the run.
            if (Integer.parseInt(text(game, R.id.txt_tpt_score)) < score
                    && view.getPetDirection() == Pet.JumpDirection.GROUND.getValue()) {
                for (int x : view.getArrowXPositions()) {
                    if (x > petRight && x <= petRight + 52) {
                        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
                    }
                }
            }
        }
    }

    @Test
    public void petPlayedWithComesBackUpgradedIntoTheInventory() throws Exception {
        TestDevice.startGame();
        Item pet = Game.acquireItem(ItemDefinitionList.getItem(31), null, false);
        launchSignedIn();
        // The launch reads the inventory anew from the save, so the item is looked up again by its
        // position.
        pet = Inventory.getItemBasedOnPosition(pet.getPositionId(), pet.getInInventory());
        int attack = pet.getAttack(false);
        // Menu entry 14 of the pet starts the game with request code 101.
        IntentForResult play = itemMenu(pet, 14);
        assertEquals(101, play.requestCode);
        Activity game = start(play.intent);

        playTamapetotchi(game, 10);
        assertEquals("10", text(game, R.id.txt_tpt_score));
        // Ten dodges earn one point, which goes to attack and is confirmed.
        assertEquals("1", text(game, R.id.txt_tpt_pd_points));
        click(game, R.id.btn_tpt_pd_attack);
        click(game, R.id.btn_tpt_pd_confirm);
        click(game, R.id.btn_tpt_exit);
        shadowOf(main).receiveResult(play.intent, shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());

        assertEquals(attack + 1, pet.getAttack(false));
        TextView shownAttack = inventoryCell(pet).findViewById(R.id.txt_invItem_attack);
        // The inventory cell shows the new attack with a leading plus sign.
        assertEquals("+" + (attack + 1), shownAttack.getText().toString());
    }

    @Test
    public void petRunsEarnAPointPerTenDodgesToSpendBelowTheCapOf50() throws Exception {
        TestDevice.startGame();
        Hero.setSignedIn(true);
        Item pet = Game.acquireItem(ItemDefinitionList.getItem(31), null, false);
        // Brings attack to 49 from any starting value, for example 12 + 37 = 49; defence and luck
        // are each raised by 50 so that both are at the cap.
        pet.increaseAttack(49 - pet.getAttack(false));
        pet.increaseDefense(50);
        pet.increaseLuck(50);
        // Built directly, without MainActivity, so results are read from the game's own result
        // code and intent.
        ActivityController<GameActivity> run = petGame(pet);
        Activity game = run.get();
        TestDevice.idle();

        // Hit at once: the score goes to the leaderboard; nothing is earned or handed back
        playTamapetotchi(game, 0);
        assertEquals("0", text(game, R.id.txt_tpt_score));
        assertFalse(shown(game, R.id.pd_tpt_pointsDistribution));
        assertEquals(0, leaderboard(8));
        assertEquals(0, event(41));

        // A second run on the same activity; reaching 10 submits the score and counts the event
        // once.
        playTamapetotchi(game, 10);
        assertEquals(10, leaderboard(8));
        assertEquals(1, event(41));
        // Defence and luck are full; a point on attack can be undone until it is confirmed
        click(game, R.id.btn_tpt_pd_defense);
        click(game, R.id.btn_tpt_pd_luck);
        assertEquals("1", text(game, R.id.txt_tpt_pd_points));
        click(game, R.id.btn_tpt_pd_attack);
        click(game, R.id.btn_tpt_pd_undo);
        assertEquals("1", text(game, R.id.txt_tpt_pd_points));
        // A long press slid off the button adds no more once undone
        View attack = game.findViewById(R.id.btn_tpt_pd_attack);
        touch(attack, MotionEvent.ACTION_DOWN, 1, 1);
        // A one-second hold makes the press a long press that keeps adding. It then slides 300 px
        // off the button and is released and undone; a further second adds nothing, so the point
        // count stays 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(attack, MotionEvent.ACTION_MOVE, -300, 1);
        touch(attack, MotionEvent.ACTION_UP, -300, 1);
        click(game, R.id.btn_tpt_pd_undo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", text(game, R.id.txt_tpt_pd_points));
        // Until confirmation the game hands nothing back and grants no achievement.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
        assertFalse(achievement(24));
        click(game, R.id.btn_tpt_pd_attack);
        click(game, R.id.btn_tpt_pd_confirm);

        // 49 + 1 = 50, the cap, which also grants achievement 24.
        assertEquals(50, pet.getAttack(false));
        assertTrue(achievement(24));
        Intent result = shadowOf(game).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertTrue(result.getBooleanExtra(GameActivity.EXTRA_ATTR_UPDATED, false));
        assertEquals(pet.getPositionId(), result.getIntExtra(GameActivity.EXTRA_PET_INVENTORY_POSITION_ID, 0));
        assertEquals(pet.getInInventory().getValue(), result.getIntExtra(GameActivity.EXTRA_PET_INVENTORY_TYPE_ID, 0));
        // Turned, the game still hands the pet back
        game = run.recreate().get();
        TestDevice.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals(pet.getPositionId(), shadowOf(game).getResultIntent().getIntExtra(GameActivity.EXTRA_PET_INVENTORY_POSITION_ID, 0));
    }

    /**
     * Gives a game's drawing thread a surface (Robolectric's has no canvas to lock) and takes it
     * away, then ends the game: the thread waits without the surface and ends with the game.
     */
    private static void drawWithoutCanvas(ActivityController<?> game, SurfaceView view, Thread drawing) throws Exception {
        ((SurfaceHolder.Callback) view).surfaceCreated(view.getHolder());
        // Gives the drawing thread 100 ms with a surface before the surface is removed.
        Thread.sleep(100);
        ((SurfaceHolder.Callback) view).surfaceDestroyed(view.getHolder());
        // Polls for up to 300 × 10 ms = 3 s for the thread to reach WAITING.
        for (int i = 0; i < 300 && drawing.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        assertEquals(Thread.State.WAITING, drawing.getState());
        // Ending the game must wake the waiting thread and end it; the join allows it 3 s.
        game.pause().stop().destroy();
        drawing.join(3000);
        assertFalse(drawing.isAlive());
    }

    @Test
    public void drawingThreadsWaitWithoutASurfaceAndEndWithTheirGame() throws Exception {
        TestDevice.startGame();
        ActivityController<?> flight = Robolectric.buildActivity(
                ru3ch.widgetrpg.minigames.faster_than_light.GameActivity.class).setup();
        SpaceView space = flight.get().findViewById(R.id.spaceView_ftl);
        drawWithoutCanvas(flight, space, space.getThread());

        ActivityController<GameActivity> run = petGame(Game.acquireItem(ItemDefinitionList.getItem(31), null, false));
        GameView view = run.get().findViewById(R.id.gameView_tpt);
        drawWithoutCanvas(run, view, view.getThread());
    }

    // Selfie challenge

    private void tap(Activity game, int times) {
        for (int i = 0; i < times; i++) {
            // Taps at (20, 60) on the background, away from the swipe's starting point.
            touch(game.findViewById(R.id.sch_background), MotionEvent.ACTION_DOWN, 20, 60);
            touch(game.findViewById(R.id.sch_background), MotionEvent.ACTION_UP, 20, 60);
        }
    }

    /** Swipes from the left edge (off the hero, whose armour takes touches) the asked way or the opposite. */
    private void swipe(Activity game, boolean asked) {
        String[] directions = game.getResources().getStringArray(R.array.sch_swipe_directions);
        int way = 0;
        while (!game.getString(R.string.sch_swipe_action, directions[way]).equals(text(game, R.id.txt_sch_action))) {
            way++;
        }
        // XOR with 1 swaps 0 with 1 and 2 with 3, giving the opposite direction of each pair.
        way = asked ? way : way ^ 1;
        // up, down, left, right
        float dx = way < 2 ? 0 : way == 2 ? -150 : 150;
        float dy = way > 1 ? 0 : way == 0 ? -150 : 150;
        View background = game.findViewById(R.id.sch_background);
        // Each swipe starts at (20, 235) and passes through a midpoint move before lifting at the
        // full offset.
        touch(background, MotionEvent.ACTION_DOWN, 20, 235);
        touch(background, MotionEvent.ACTION_MOVE, 20 + dx / 2, 235 + dy / 2);
        touch(background, MotionEvent.ACTION_UP, 20 + dx, 235 + dy);
    }

    private static void answerStoragePermission(Activity game, int answer) {
        // Answers the request the game made last, reusing its request code.
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{answer});
    }

    @Test
    public void selfieChallengeIsTimedAndItsPictureShared() throws Exception {
        TestDevice.startGame();
        Item camera = Game.acquireItem(ItemDefinitionList.getItem(113), null, false);
        launchSignedIn();
        // Menu entry 16 of the camera starts the challenge with request code 102.
        IntentForResult challenge = itemMenu(camera, 16);
        assertEquals(102, challenge.requestCode);
        Activity game = start(challenge.intent);

        click(game, R.id.btn_sch_play);
        // One tap starts the challenge and 300 more complete the tap stage; the hundred swipes
        // then finish the challenge and bring back the menu.
        tap(game, 1 + 300);
        for (int i = 0; i < 100; i++) {
            swipe(game, true);
        }
        assertTrue(shown(game, R.id.l_sch_menu));
        // The game-over text carries the score that was submitted to the leaderboard.
        assertEquals(game.getString(R.string.sch_game_over, leaderboard(10)), text(game, R.id.txt_sch_gameOver));

        // Sharing asks for the storage first
        click(game, R.id.btn_sch_share);
        // The first share click asks for the storage permission; only after the grant is answered
        // is a chooser started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(game).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's media store makes the thumbnails of stored pictures
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        answerStoragePermission(game, PackageManager.PERMISSION_GRANTED);

        IntentForResult chooser = shadowOf(game).getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream in = game.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // The shared picture is read back through the content resolver; its height equals the
            // background's.
            assertEquals(game.findViewById(R.id.sch_background).getHeight(), picture.getHeight());
        }
        assertFalse(achievement(27));
        shadowOf(game).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // Achievement 27 and event 70 are granted only when the chooser returns RESULT_OK.
        assertTrue(achievement(27));
        assertEquals(1, event(70));
    }

    @Test
    public void selfieCountsOnlyTheAskedGestureOfEachStage() throws Exception {
        TestDevice.startGame();
        // The challenge's queued tasks are never polled in this test, so none of them runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Activity game = start(new Intent(RuntimeEnvironment.getApplication(),
                ru3ch.widgetrpg.minigames.selfie_challenge.GameActivity.class));
        String upload = game.getResources().getStringArray(R.array.sch_upload)[0];

        // Touches count neither under the menu nor when they start the challenge
        tap(game, 1);
        click(game, R.id.btn_sch_play);
        tap(game, 1 + 299);
        assertEquals(game.getString(R.string.sch_tap_action_detail, 300, 300), text(game, R.id.txt_sch_action_detail));
        // One more tap completes the tap stage and moves to the upload stage at 0.
        tap(game, 1);
        assertEquals(game.getString(R.string.sch_swipe_action_detail, upload, 0), text(game, R.id.txt_sch_action_detail));
        // Uploading takes swipes the asked way: neither taps nor the other way
        tap(game, 1);
        // A tap and a swipe the opposite way leave the upload at 0; one asked swipe brings it to
        // 4.
        swipe(game, false);
        assertEquals(game.getString(R.string.sch_swipe_action_detail, upload, 0), text(game, R.id.txt_sch_action_detail));
        swipe(game, true);
        assertEquals(game.getString(R.string.sch_swipe_action_detail, upload, 4), text(game, R.id.txt_sch_action_detail));

        // Without the storage permission nothing is shared
        click(game, R.id.btn_sch_share);
        // Takes the permission request off the started list, so the check after the denial sees
        // only what the denial starts: nothing.
        shadowOf(game).getNextStartedActivity();
        answerStoragePermission(game, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
