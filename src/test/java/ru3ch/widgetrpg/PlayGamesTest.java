/*
 * Drives MainActivity and three minigame activities under Robolectric to check how the game talks
 * to Play Games and App Invites. Each test builds any saved state it needs between
 * TestDevice.startGame and stopGame, launches, acts through drawer rows or buttons, and then runs
 * background tasks before asserting, because sign-in, loads and pushes finish asynchronously. What
 * Play Games holds for the player is read back through cloud and cloudEvent. Screens the game
 * starts for a result are answered with answer, so that the activity's result handling runs with
 * the request code it used. setUp clears the static Hero and QuestEventList flags, and tearDown
 * stops the game, so no test sees another's state.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import ru3ch.widgetrpg.entities.AchievementList;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.Item;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.LeaderboardList;
import ru3ch.widgetrpg.entities.QuestEventList;

/** Play Games through its stand-in: sign-in, progress pushed, its screens, saved games, invites and sharing. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * Player id used as the other party in invitation deep links, in contrast to playerId(), which
     * is the device player's own id.
     */
    private static final String FRIEND = "g42";
    /**
     * Context returned by TestDevice.addAccount. Sign-in needs that account:
     * failedSignInLeavesTheGamePlayable removes it to make sign-in fail.
     */
    private Context context;

    @Before
    public void setUp() {
        context = TestDevice.addAccount();
        // Static state another test may have left
        Hero.setSignedIn(false);
        Hero.setInviteRewardSent(false);
        QuestEventList.setWidgetTappedCloudValue(0);
    }

    @After
    public void tearDown() {
        // Stops the game after each test, so the next test's startGame or launch reads its state
        // from the saves again.
        TestDevice.stopGame();
    }

    /**
     * Builds the activity through setup() (create, start, resume) for a given launch intent. It
     * then runs pending background tasks so that auto sign-in and the invitation handling have
     * finished before the caller asserts.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestDevice.runBackgroundTasks();
        return activity;
    }

    private static void clickDrawer(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.left_drawer);
        // The row view comes from the drawer's adapter, because performItemClick needs a view;
        // both the position and the id are the row index.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestDevice.runBackgroundTasks();
    }

    private static void click(Activity activity, int id) {
        // Clicks a view by id and then lets background work finish. A missing view would throw
        // here, so callers check for absent buttons with findViewById instead.
        activity.findViewById(id).performClick();
        TestDevice.runBackgroundTasks();
    }

    /** The stand-in's record of the signed-in player. */
    private static SharedPreferences cloud(MainActivity activity) {
        // The record is a SharedPreferences keyed by kind and id: "event.<id>" and
        // "leaderboard.<id>" hold longs, "achievement.<id>" holds booleans.
        return Games.getPlayerState(activity.getGameHelper().getApiClient());
    }

    private static long cloudEvent(MainActivity activity, int questEventId) {
        // Looks up the Play Games event id of quest event questEventId and reads its count. It
        // returns 0 when nothing was ever pushed for that event.
        return cloud(activity).getLong("event." + QuestEventList.getItem(questEventId).getEventId(), 0);
    }

    /** The Play Games screen answers the request it was started for, as Play services do. */
    private static void answer(MainActivity activity, IntentForResult started, int resultCode, Intent data) {
        // Passing the started intent back lets Robolectric match it to the request code used in
        // startActivityForResult, so onActivityResult sees that code.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        TestDevice.runBackgroundTasks();
    }

    /** The device's account signed in to the stand-in, as another device of the player would be. */
    private GoogleApiClient client() {
        // A client separate from the activity's, built for the same account. Events it increments
        // land in the same player record that the game loads at sign-in.
        GoogleApiClient client = new GoogleApiClient.Builder(context).setAccountName(TestDevice.ACCOUNT).build();
        client.connect();
        return client;
    }

    private String playerId() {
        // Connects a fresh client each call and returns the device player's id. It is compared
        // with Hero.getPlayerId and used to address reward links to this player.
        return Games.Players.getCurrentPlayer(client()).getPlayerId();
    }

    /** The launch App Invites makes for a tap on an invitation. */
    private static Intent invitation(String deepLink) {
        // Carries invitation id "invitation-1" and the given deep link on an ACTION_MAIN intent,
        // the form in which the game receives it at launch.
        return AppInviteReferral.addReferralDataToIntent("invitation-1", deepLink, new Intent(Intent.ACTION_MAIN));
    }

    private static void heroSignedInBefore() {
        // Marks the hero as signed in and saves it, then stops the game. The next launch therefore
        // reads the saved flag and signs in on its own.
        TestDevice.startGame();
        Hero.setSignedIn(true);
        SaveGame.saveHero();
        TestDevice.stopGame();
    }

    /** The hero renamed and saved; the game's bytes as a snapshot holds them. */
    private static byte[] savedAs(String name) {
        // Saving before toBytes makes the returned bytes match the local save. The name is what
        // the conflict tests later look for.
        Hero.setName(name);
        SaveGame.saveHero();
        return SaveGame.toBytes();
    }

    /** Two copies of the quick save opened at the same version and both committed: the second waits as a conflict. */
    private static void conflict(MainActivity activity, byte[] cloud, byte[] other) {
        GoogleApiClient client = activity.getGameHelper().getApiClient();
        // Both handles are opened before either commit, so they share one base version. The first
        // commit becomes the quick save, and the second, made against the now stale version, is
        // held as the conflicting copy.
        Snapshot first = Games.Snapshots.open(client, "Snapshot_Quicksave", true).await().getSnapshot();
        Snapshot second = Games.Snapshots.open(client, "Snapshot_Quicksave", true).await().getSnapshot();
        first.getSnapshotContents().writeBytes(cloud);
        Games.Snapshots.commitAndClose(client, first, new SnapshotMetadataChange.Builder().build());
        second.getSnapshotContents().writeBytes(other);
        Games.Snapshots.commitAndClose(client, second, new SnapshotMetadataChange.Builder().build());
    }

    private static String quickSave(MainActivity activity) {
        // Opens without creating, so a missing quick save is not hidden by an empty new one; the
        // bytes are read back as a string for contains checks.
        return new String(Games.Snapshots.open(activity.getGameHelper().getApiClient(), "Snapshot_Quicksave", false)
                .await().getSnapshot().getSnapshotContents().readFully());
    }

    /** The game started again through an invitation. */
    private MainActivity invitedBy(String deepLink) {
        // Stopping first makes the launch reload Hero and Inventory from the saves, which is how
        // the flags set between calls take effect.
        TestDevice.stopGame();
        return launch(invitation(deepLink));
    }

    private static View claim(MainActivity activity) {
        // Null when the invitation popup did not appear or has no claim button. It is not null but
        // hidden when the claim is refused with a message.
        return activity.findViewById(R.id.btn_inv_claim_reward);
    }

    @Test
    public void achievementsRowSignsInThenOpensTheScreenChosenBefore() {
        MainActivity activity = TestDevice.launch().get();
        assertFalse(Hero.isSignedIn());

        // Position 6 starts the achievements screen. The hero is signed out here, so the click
        // signs in first and then opens the screen, as the asserts below show.
        clickDrawer(activity, 6);

        assertTrue(Hero.isSignedIn());
        assertEquals(playerId(), Hero.getPlayerId());
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
        // Request code 2 is what the activity uses for the achievements screen; the same code on
        // the second click shows the row went straight to the screen.
        assertEquals(2, started.requestCode);
        // Once signed in, the row opens the screen straight away
        clickDrawer(activity, 6);
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void heroSignedInBeforeIsSignedInAutomaticallyAndLoadsTheCloudCounts() {
        TestDevice.startGame();
        Hero.setSignedIn(true);
        SaveGame.saveHero();
        // Another device of this player tapped 150 times and sent the invite reward
        Games.Events.increment(client(), QuestEventList.getItem(1).getEventId(), 150);
        // Quest event 99 is the one the invite reward raises (see
        // newPlayerInvitedSendsTheRewardLinkBackForTwoHundredCoins). A count of 1 loaded from the
        // cloud is enough to set inviteRewardSent.
        Games.Events.increment(client(), QuestEventList.getItem(99).getEventId(), 1);
        TestDevice.stopGame();

        MainActivity activity = TestDevice.launch().get();

        assertTrue(activity.getGameHelper().isSignedIn());
        // Auto sign-in for a hero saved as signed in starts no screen for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The launch loads the tap count the other client pushed: 150.
        assertEquals(150, QuestEventList.getWidgetTappedCloudValue());
        assertTrue(Hero.inviteRewardSent());
    }

    @Test
    public void failedSignInLeavesTheGamePlayable() {
        ActivityController<MainActivity> controller = TestDevice.launch();
        MainActivity activity = controller.get();
        // Accounts are removed after launch, so the first sign-in attempt is the one made by the
        // drawer click.
        shadowOf(AccountManager.get(context)).removeAllAccounts();

        clickDrawer(activity, 6);

        assertFalse(Hero.isSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The journey goes on
        long distance = Hero.getDistanceTraveled();
        TestDevice.tapWidget(context, 3);
        controller.pause().resume();
        TestDevice.runBackgroundTasks();
        // All 3 taps were consumed on resume even without sign-in: none stay pending, and the hero
        // moved on.
        assertEquals(0, SaveGame.getClicksPending());
        assertTrue(Hero.getDistanceTraveled() > distance);
        // No automatic retry in this activity; the player's own try signs in
        shadowOf(AccountManager.get(context)).addAccount(new Account(TestDevice.ACCOUNT, "com.google"));
        // The saved flag that triggers auto sign-in on a fresh launch; a resume of this same
        // activity still leaves the helper signed out.
        Hero.setSignedIn(true);
        controller.pause().resume();
        TestDevice.runBackgroundTasks();
        assertFalse(activity.getGameHelper().isSignedIn());
        clickDrawer(activity, 6);
        assertTrue(activity.getGameHelper().isSignedIn());
    }

    @Test
    public void progressIsPushedAtSignInAndAsTheGameEarnsIt() {
        TestDevice.startGame();
        // 1000 coins before launch; together with the 5 taps, this is the signed-out progress that
        // must reach the cloud at sign-in.
        Inventory.updateCoinsBalance(1000);
        SaveGame.saveInventory();
        TestDevice.stopGame();
        TestDevice.tapWidget(context, 5);
        ActivityController<MainActivity> controller = TestDevice.launch();
        MainActivity activity = controller.get();
        // What the journey counted while signed out goes up at sign-in
        clickDrawer(activity, 7);

        assertEquals(5, cloudEvent(activity, 1));
        assertTrue(cloud(activity).getBoolean("achievement." + AchievementList.getItem(17).getAchievementId(), false));
        // The level leaderboard (LeaderboardList item 1) receives the hero's current level as its
        // score.
        assertEquals(Hero.getLevel(), cloud(activity).getLong("leaderboard." + LeaderboardList.getItem(1).getLeaderboardId(), 0));
        // Taps after sign-in are pushed when the game resumes, each once
        TestDevice.tapWidget(context, 4);
        controller.pause().resume();
        TestDevice.runBackgroundTasks();
        // 5 pushed at sign-in plus 4 new taps gives 9. Had the first 5 been pushed again, the
        // count would read 14.
        assertEquals(9, cloudEvent(activity, 1));
    }

    @Test
    public void leaderboardsRowOpensTheLeaderboardsScreen() {
        MainActivity activity = TestDevice.launch().get();
        clickDrawer(activity, 7);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started.intent.getAction());
        // Request code 3 is the leaderboards screen's; the answer below must reach the activity
        // under it.
        assertEquals(3, started.requestCode);
        // Signing out inside the screen signs the hero out
        answer(activity, started, 10001, null);
        assertFalse(Hero.isSignedIn());
        assertFalse(activity.getGameHelper().isSignedIn());
    }

    @Test
    public void minigamesLeaderboardButtonsOpenTheirLeaderboards() {
        TestDevice.startGame();
        Class<?>[] games = {ru3ch.widgetrpg.minigames.faster_than_light.GameActivity.class,
                ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity.class,
                ru3ch.widgetrpg.minigames.selfie_challenge.GameActivity.class};
        int[] buttons = {R.id.btn_ftl_leaderboard, R.id.btn_tpt_leaderboard, R.id.btn_sch_leaderboard};
        // LeaderboardList items expected for each game, paired by index with games and buttons.
        int[] leaderboards = {7, 8, 10};
        // Acquires item definition 31 so that the Tamapetotchi game has an inventory item to open.
        // Its position and inventory type go in as extras.
        Item item = Game.acquireItem(ItemDefinitionList.getItem(31), null, true, true, 0);
        Intent pet = new Intent().putExtra(ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity.EXTRA_PET_INVENTORY_POSITION_ID, item.getPositionId())
                .putExtra(ru3ch.widgetrpg.minigames.tamapetotchi.GameActivity.EXTRA_PET_INVENTORY_TYPE_ID, item.getInInventory().getValue());
        for (int i = 0; i < 3; i++) {
            // The same pet extras go to all three activities. asSubclass is needed because the
            // array holds Class<?> and buildActivity wants an Activity subclass.
            Activity game = Robolectric.buildActivity(games[i].asSubclass(Activity.class), pet).setup().get();
            click(game, buttons[i]);
            IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
            assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", started.intent.getAction());
            // Each button opens one leaderboard's scores, identified by the LEADERBOARD_ID extra.
            assertEquals(LeaderboardList.getItem(leaderboards[i]).getLeaderboardId(),
                    started.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        }
    }

    @Test
    public void quickSaveRowWritesTheGameToTheCloud() {
        ActivityController<MainActivity> controller = TestDevice.launch();
        MainActivity activity = controller.get();
        Hero.setName("Zed");
        // Position 4 is quick save. The hero is signed out at launch, so the row brings sign-in
        // itself before writing "Snapshot_Quicksave".
        clickDrawer(activity, 4);
        Snapshots.OpenSnapshotResult result = Games.Snapshots.open(activity.getGameHelper().getApiClient(), "Snapshot_Quicksave", false).await();
        // Status code 0 means the open found the snapshot that the row just wrote.
        assertEquals(0, result.getStatus().getStatusCode());
        assertEquals(new String(SaveGame.toBytes()), new String(result.getSnapshot().getSnapshotContents().readFully()));
        // Played time in the metadata is the overall click count times 1000; for example, 7 clicks
        // give 7000.
        assertEquals(SaveGame.getClicksOverall() * 1000, result.getSnapshot().getMetadata().getPlayedTime());
        assertEquals(context.getString(R.string.games_saved_games_snapshot_saved), ShadowToast.getTextOfLatestToast());
        // The local save still takes what changed before the quick save
        controller.pause();
        TestDevice.runBackgroundTasks();
        TestDevice.stopGame();
        Hero.setName("X");
        TestDevice.startGame();
        assertEquals("Zed", Hero.getName());
    }

    @Test
    public void savedGamesRowLoadsTheChosenSnapshotOrSavesANewOne() {
        MainActivity activity = TestDevice.launch().get();
        Hero.setName("Aria");
        // The quick save holds "Aria"; "Bob" is only in the local save, so loading the snapshot
        // has to overwrite it.
        clickDrawer(activity, 4);
        Hero.setName("Bob");
        SaveGame.saveHero();

        clickDrawer(activity, 5);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Position 5 opens the saved-games list under request code 9, listing the snapshots that
        // exist: only the quick save so far.
        assertEquals(9, started.requestCode);
        ArrayList<SnapshotMetadata> listed = started.intent.getParcelableArrayListExtra(Snapshots.EXTRA_SNAPSHOTS);
        assertEquals(1, listed.size());
        answer(activity, started, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, listed.get(0)));
        assertEquals("Aria", Hero.getName());
        // Backing out of the screen changes nothing
        clickDrawer(activity, 5);
        answer(activity, shadowOf(activity).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
        assertEquals("Aria", Hero.getName());

        clickDrawer(activity, 5);
        started = shadowOf(activity).getNextStartedActivityForResult();
        // EXTRA_SNAPSHOT_NEW asks the game to save the current state as a new snapshot rather than
        // load one.
        answer(activity, started, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));
        clickDrawer(activity, 5);
        listed = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableArrayListExtra(Snapshots.EXTRA_SNAPSHOTS);
        assertEquals(2, listed.size());
        // The new snapshot is listed ahead of the quick save, and its unique name begins with
        // "Snapshot_2".
        assertTrue(listed.get(0).getUniqueName().startsWith("Snapshot_2"));
    }

    @Test
    public void quickSaveConflictKeepsTheCopyChosen() {
        MainActivity activity = TestDevice.launch().get();
        // The first quick save signs in and creates the snapshot, so conflict can open it without
        // creating it.
        clickDrawer(activity, 4);
        int[] buttons = {R.id.btn_ss_cloudSnapshot, R.id.btn_ss_conflictSnapshot, R.id.btn_ss_localSave};
        String[] kept = {"Cloud", "Other", "Local"};
        for (int i = 0; i < 3; i++) {
            // Each pass writes the cloud copy, the conflicting copy and the local save in that
            // order, leaving "Local" as the local state before the popup.
            byte[] cloud = savedAs("Cloud");
            byte[] other = savedAs("Other");
            savedAs("Local");
            conflict(activity, cloud, other);

            // Quick saving again meets the held conflict and shows the popup whose three buttons
            // keep the cloud copy, the conflicting copy or the local save.
            clickDrawer(activity, 4);
            click(activity, buttons[i]);

            assertEquals(kept[i], Hero.getName());
            // The kept copy also becomes the quick save, so the next pass starts without a pending
            // conflict.
            assertTrue(quickSave(activity).contains(kept[i]));
            assertNull(activity.findViewById(R.id.btn_ss_localSave));
        }
    }

    @Test
    public void conflictPopupStaysUntilChosenAndTheChoiceNeedsSignIn() {
        MainActivity activity = TestDevice.launch().get();
        clickDrawer(activity, 4);
        byte[] cloud = savedAs("Cloud");
        byte[] other = savedAs("Other");
        savedAs("Local");
        conflict(activity, cloud, other);
        clickDrawer(activity, 4);

        clickDrawer(activity, 9);
        // The invite row (position 9) does not replace the conflict popup: the choice buttons stay
        // and the invite popup's button is absent.
        assertNotNull(activity.findViewById(R.id.btn_ss_cloudSnapshot));
        assertNull(activity.findViewById(R.id.btn_inv_send_invite));
        // Signed out inside the leaderboards screen: the choice is dropped
        clickDrawer(activity, 7);
        answer(activity, shadowOf(activity).getNextStartedActivityForResult(), 10001, null);
        // The choice made after signing out closes the popup but is not applied, so the hero keeps
        // the local name.
        click(activity, R.id.btn_ss_conflictSnapshot);
        assertNull(activity.findViewById(R.id.btn_ss_cloudSnapshot));
        assertEquals("Local", Hero.getName());
        clickDrawer(activity, 6);
        // After signing in again, opening the quick save returns status 4004 rather than the 0 of
        // a successful open, so nothing was committed while signed out.
        assertEquals(4004, Games.Snapshots.open(activity.getGameHelper().getApiClient(), "Snapshot_Quicksave", false).await().getStatus().getStatusCode());
    }

    @Test
    public void sendInviteRowStartsTheInviteScreenAndCountsTheInvitesSent() {
        MainActivity activity = TestDevice.launch().get();
        clickDrawer(activity, 9);
        click(activity, R.id.btn_inv_send_invite);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 11 is the invite screen's; its deep link is the invite prefix followed by
        // the sender's player id.
        assertEquals(11, started.requestCode);
        assertEquals(context.getString(R.string.invitation_deep_link_invite) + Hero.getPlayerId(), started.intent.getDataString());
        answer(activity, started, Activity.RESULT_OK, new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[] {"a", "b"}));
        // Two invitation ids returned make quest event 98 count 2, one per invite sent.
        assertEquals(2, cloudEvent(activity, 98));
    }

    @Test
    public void newPlayerInvitedSendsTheRewardLinkBackForTwoHundredCoins() {
        heroSignedInBefore();
        // An invitation addressed with FRIEND's id, seen by a hero who signed in before and has
        // few coins: this hero counts as a new player.
        MainActivity activity = launch(invitation(context.getString(R.string.invitation_deep_link_invite) + FRIEND));
        long coins = Inventory.getCoinsBalance();
        click(activity, R.id.btn_inv_claim_reward);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        // The reward link sent back under request code 12 carries the inviter's id, then "/", then
        // this player's id.
        assertEquals(context.getString(R.string.invitation_deep_link_reward) + FRIEND + "/" + Hero.getPlayerId(), started.intent.getDataString());
        answer(activity, started, Activity.RESULT_OK, new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[] {"c"}));
        // Coins rise by exactly 200 only after the reward invite was sent, and event 99 records
        // that it happened once.
        assertEquals(coins + 200, Inventory.getCoinsBalance());
        assertTrue(Hero.inviteRewardSent());
        assertEquals(1, cloudEvent(activity, 99));
    }

    @Test
    public void inviterClaimsTheRewardItemForThePlayerInvited() {
        heroSignedInBefore();
        String friend = "g-j72";
        // A reward link addressed to this player names the friend who was invited; claiming it
        // must add one item and record the friend's id.
        MainActivity activity = launch(invitation(context.getString(R.string.invitation_deep_link_reward) + playerId() + "/" + friend));
        int emptyCells = Inventory.getEmptyCells().size();
        click(activity, R.id.btn_inv_claim_reward);
        // The reward takes one empty inventory cell.
        assertEquals(emptyCells - 1, Inventory.getEmptyCells().size());
        assertTrue(Hero.isInInvitedPlayerIds(friend));
        assertEquals(1, cloudEvent(activity, 100));
    }

    @Test
    public void invitationsAreTakenOnlyFromTheOnesTheyAreMeantFor() {
        heroSignedInBefore();
        String invite = context.getString(R.string.invitation_deep_link_invite);
        String reward = context.getString(R.string.invitation_deep_link_reward);
        String me = playerId();
        TestDevice.startGame();
        Hero.addToInvitedPlayerIds("g-recorded");
        SaveGame.saveHero();

        // An invite link carrying the player's own id offers no claim.
        assertNull(claim(invitedBy(invite + me)));
        // A reward link meant for FRIEND is ignored on this device.
        assertNull(claim(invitedBy(reward + FRIEND + "/g-other")));
        // A friend already in the invited list is not rewarded twice.
        assertNull(claim(invitedBy(reward + me + "/g-recorded")));
        assertTrue(claim(invitedBy(reward + me + "/g-new")).isShown());
        Hero.setInviteRewardSent(true);
        SaveGame.saveHero();
        // A player who already sent the invite reward gets no second coins claim.
        assertNull(claim(invitedBy(invite + FRIEND)));
        Hero.setInviteRewardSent(false);
        SaveGame.saveHero();
        // 2000 coins or more: the coins reward is refused
        Inventory.updateCoinsBalance(2000);
        SaveGame.saveInventory();
        MainActivity activity = invitedBy(invite + FRIEND);
        // With 2000 coins the popup still shows, but the claim button is hidden and the
        // coins-limit message replaces it.
        assertFalse(claim(activity).isShown());
        assertEquals(context.getString(R.string.popupInvite_coinsMax),
                ((TextView) activity.findViewById(R.id.txt_inv_message)).getText().toString());
        // An established player is no new player
        TestDevice.tapWidget(context, 101);
        assertNull(claim(invitedBy(invite + FRIEND)));
    }

    @Test
    public void shareLinkOfALogPostOffersTheTextToShare() {
        // Twenty taps make the journey produce a log post, so that its share link exists.
        TestDevice.tapWidget(context, 20);
        MainActivity activity = TestDevice.launch().get();
        click(activity, R.id.link_logPost_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the post's title and body joined by a newline, read from the same
        // views the player sees.
        assertEquals(((TextView) activity.findViewById(R.id.txt_logPost_title)).getText() + "\n"
                + ((TextView) activity.findViewById(R.id.txt_logPost_text)).getText(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
