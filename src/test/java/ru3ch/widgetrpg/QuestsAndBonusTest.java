/*
 * Drives MainActivity under Robolectric through the quests, daily bonus and hall of fame screens
 * that the drawer opens. Each test checks what those screens show against the game's static state
 * and the bundled Tag Manager container. Quest progress is seeded for the device account through
 * Play Games events before launch. launchInNewProcess clears the cached TagManagerHelper instance
 * so that the container is read again. Rewards are claimed through claim, which clicks the row's
 * button and then runs background tasks, because the reward check waits for the network time.
 * Every test ends in tearDown with TestDevice.stopGame.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru3ch.widgetrpg.HeroPageTest.clickDrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru3ch.common.TagManagerHelper;
import ru3ch.widgetrpg.controls.QuestItem;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.QuestList;

/** Quests (drawer row 8), daily bonus (row 10) and hall of fame (row 11) from the shipped Tag Manager container, with network time. */
@RunWith(RobolectricTestRunner.class)
public class QuestsAndBonusTest {
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000. The int product 86,400 is widened to
     * long by the 1000L factor. It shifts the made-up quests' start one day before or after now.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Runs after every test, passed or failed, so the next test starts from a stopped game.
     */
    @After
    public void tearDown() {
        TestDevice.stopGame();
    }

    @Test
    public void containersQuestsAreListedAndACompletedOneIsClaimedForItsReward() throws Exception {
        // A save marked as signed in is written first, so MainActivity signs in again while it
        // launches.
        Context context = signedInHero();
        // Fifty quest_tap_away events are recorded for the account before launch, so the Tap away
        // row is listed with a claimable status.
        cloudCount(context, "quest_tap_away", 50);
        MainActivity activity = launchInNewProcess();
        clickDrawer(activity, 8);

        // The container's quests that are current are listed, and the checks below name one that
        // is listed and one that is not.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.container_quests_items)).getChildCount());
        assertNotNull(quest(activity, "Battle hardened"));
        // "First steps" ended in 2020
        assertNull(quest(activity, "First steps"));
        QuestItem tapAway = quest(activity, "Tap away");
        assertEquals(activity.getString(R.string.quests_claim_reward), text(tapAway, R.id.txt_questItem_status));

        // Balances are read before the claim so the reward can be checked as a difference, here
        // +500 XP and +100 coins.
        long experience = Hero.getExperience();
        int coins = Inventory.getCoinsBalance();
        claim(tapAway);
        assertEquals("Tap away", text(activity, R.id.txt_qst_questName));
        View accept = activity.findViewById(R.id.btn_qst_accept);
        assertTrue(accept.isShown());
        accept.performClick();
        // idle lets the work posted by the Accept click run before the balances are read.
        TestDevice.idle();
        assertEquals(experience + 500, Hero.getExperience());
        assertEquals(coins + 100, Inventory.getCoinsBalance());
        assertTrue(tapAway.getItem().isRewardClaimed());
        // Accepting closes the quest popup, so its name view is gone from the hierarchy.
        assertNull(activity.findViewById(R.id.txt_qst_questName));
    }

    @Test
    public void signedOutTheQuestsRowSignsInAndListsTheQuestsWithTheirCloudCounts() throws Exception {
        // Only the account is added: no signed-in save is written, unlike signedInHero.
        Context context = TestDevice.addAccount();
        cloudCount(context, "quest_tap_away", 50);
        // Static state another test may have left
        Hero.setSignedIn(false);
        MainActivity activity = launchInNewProcess();
        assertFalse(Hero.isSignedIn());
        // The hero starts signed out, so opening the quests row has to sign in before it can list
        // the quests with their cloud counts.
        clickDrawer(activity, 8);

        assertTrue(Hero.isSignedIn());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.container_quests_items)).getChildCount());
        assertEquals(activity.getString(R.string.quests_claim_reward), text(quest(activity, "Tap away"), R.id.txt_questItem_status));
    }

    @Test
    public void rewardIsClaimedOnlyOnlineWithinTheQuestsNetworkTimeAndOffersTheQuestHeroCode() throws Exception {
        Context context = signedInHero();
        // now anchors the three made-up quests. Soon starts one day ahead, while Hero and Guard
        // started one day ago.
        long now = System.currentTimeMillis();
        cloudCount(context, "q_soon", 1);
        cloudCount(context, "q_hero", 1);
        cloudCount(context, "q_guard", 1);
        MainActivity activity = launchInNewProcess();
        // Listed from three days before their start
        QuestList.initialize("[" + quest("q_soon", "Soon", now + DAY, "")
                + "," + quest("q_hero", "Hero", now - DAY, ",'qh-codename':'IRONFIST','qh-code':'KQWZRTMPLX'")
                + "," + quest("q_guard", "Guard", now - DAY, ",'qh-codename':'OLDGUARD','qh-code':'KQWZRTMPLX'") + "]");
        // QuestList is replaced after launch and before the row is opened, so the screen lists
        // these three quests instead of the container's.
        clickDrawer(activity, 8);

        // The active network is kept so it can be put back after the offline claim.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the claim is refused with the not-connected toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        claim(quest(activity, "Hero"));
        assertEquals(activity.getString(R.string.quests_not_connected), ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(network);

        // Soon's start is a day ahead of the network time, so its claim shows the expired-reward
        // toast and opens no quest popup.
        claim(quest(activity, "Soon"));
        assertEquals(activity.getString(R.string.quests_reward_expired), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.txt_qst_questName));

        // Hero's JSON carries the quest hero codename IRONFIST, so its popup shows the qualify
        // button.
        claim(quest(activity, "Hero"));
        View qualify = activity.findViewById(R.id.btn_qst_questHeroQualify);
        assertTrue(qualify.isShown());
        qualify.performClick();
        // Qualifying starts an ACTION_SENDTO intent whose subject names the codename.
        Intent mail = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Quest hero IRONFIST", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Postpone leaves the popup so the quests row can be opened again for the next claim.
        activity.findViewById(R.id.btn_qst_postpone).performClick();

        // A quest hero Tag Manager lists as inactive is not offered
        clickDrawer(activity, 8);
        claim(quest(activity, "Guard"));
        assertTrue(activity.findViewById(R.id.btn_qst_accept).isShown());
        assertFalse(activity.findViewById(R.id.btn_qst_questHeroQualify).isShown());
    }

    @Test
    public void dailyBonusShowsTheBonusOfTheNetworkDayAndTheVideoPaysCoins() throws Exception {
        Context context = TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        clickDrawer(activity, 10);
        // The bonus is loaded in the background after row 10 opens, so those tasks run before any
        // text is read.
        TestDevice.runBackgroundTasks();

        // The expected bonus is worked out from the same raw container and today's date, so the
        // test holds on any day, with or without a bonus.
        String[] bonus = bonusOfToday(context);
        if (bonus == null) {
            assertEquals(activity.getString(R.string.dailybonus_noBonus), text(activity, R.id.txt_db_message));
        } else {
            assertEquals(bonus[0], text(activity, R.id.txt_db_bonusType));
            assertEquals(bonus[1], text(activity, R.id.txt_db_bonusValue));
        }

        int coins = Inventory.getCoinsBalance();
        assertEquals(activity.getString(R.string.dailybonus_video_watch), text(activity, R.id.txt_db_video));
        activity.findViewById(R.id.btn_db_watch_video).performClick();
        // idle lets the rewarded-video flow finish and pay before the balance is read again.
        TestDevice.idle();
        // 20% to 100% of the ad's 25 coins
        int paid = Inventory.getCoinsBalance() - coins;
        assertTrue(paid >= 5 && paid <= 25);
        // The reward popup shows the same amount that was added to the balance.
        assertEquals(String.valueOf(paid), text(activity, R.id.txt_rv_amount));
        activity.findViewById(R.id.btn_rv_close).performClick();
        assertNull(activity.findViewById(R.id.txt_rv_amount));

        // Saved at once
        TestDevice.stopGame();
        // After a restart the balance is read back from the save and must include the paid coins.
        TestDevice.startGame();
        assertEquals(coins + paid, Inventory.getCoinsBalance());
    }

    @Test
    public void hallOfFameListsTheContainersQuestHeroes() {
        TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        clickDrawer(activity, 11);

        // The gold and silver quest hero names from the container are shown joined with ", ".
        assertEquals("Sir Tapalot, Lady Clickwell", text(activity, R.id.txt_hof_qh_gold_list));
        assertEquals("Widget Wanda, Tapping Tom", text(activity, R.id.txt_hof_qh_silver_list));
        assertEquals(activity.getString(R.string.halloffame_npcHeroes), text(activity, R.id.txt_hof_nh_list));
        activity.findViewById(R.id.btn_hof_donate).performClick();
        // Donate starts an activity whose data is the donate_url string.
        assertEquals(activity.getString(R.string.donate_url),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.findViewById(R.id.btn_hof_exit).performClick();
        TestDevice.idle();
        // Exit removes the hall of fame, so its gold list view is gone.
        assertNull(activity.findViewById(R.id.txt_hof_qh_gold_list));
    }

    @Test
    public void offlineTheDailyBonusAndHallOfFameSayNotConnected() {
        Context context = TestDevice.addAccount();
        MainActivity activity = TestDevice.launch().get();
        // The network is removed before either screen opens, so both take their offline branch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        clickDrawer(activity, 10);
        TestDevice.runBackgroundTasks();
        assertEquals(activity.getString(R.string.dailybonus_notConnected), text(activity, R.id.txt_db_message));
        // Offline, the bonus value view is hidden and only the not-connected message is shown.
        assertFalse(activity.findViewById(R.id.txt_db_bonusValue).isShown());
        assertEquals(activity.getString(R.string.dailybonus_video_notAvailable), text(activity, R.id.txt_db_video));
        activity.findViewById(R.id.btn_db_exit).performClick();
        TestDevice.idle();

        clickDrawer(activity, 11);
        assertEquals(activity.getString(R.string.halloffame_notConnected), text(activity, R.id.txt_hof_qh_gold_list));
    }

    /** A save whose hero was signed in to Play Games: MainActivity signs in again when it starts. */
    private static Context signedInHero() {
        // The context comes from startGame. The signed-in flag is saved before stopGame, so the
        // next launch reads it.
        Context context = TestDevice.startGame();
        Hero.setSignedIn(true);
        SaveGame.saveHero();
        TestDevice.stopGame();
        return context;
    }

    /** MainActivity launched as in a new process: Tag Manager loads its container again. */
    private static MainActivity launchInNewProcess() throws Exception {
        // TagManagerHelper.mTagManager is static, so set(null, null) clears it without an
        // instance, and the launch builds a new one that loads the container.
        Field tagManager = TagManagerHelper.class.getDeclaredField("mTagManager");
        tagManager.setAccessible(true);
        tagManager.set(null, null);
        return TestDevice.launch().get();
    }

    /** The quest's progress as Play Games holds it for the account. */
    private static void cloudCount(Context context, String questId, int count) {
        // The client is built for TestDevice.ACCOUNT. Events.increment then adds count to the
        // event whose id is questId, and the quest ids double as event ids here.
        GoogleApiClient client = new GoogleApiClient.Builder(context).setAccountName(TestDevice.ACCOUNT).build();
        client.connect();
        Games.Events.increment(client, questId, count);
    }

    /**
     * The JSON is written with single quotes, and every apostrophe is then turned into a double
     * quote, so id, name and more must contain none of their own. more is pasted before the
     * closing brace, so it is empty or starts with a comma. For example, quest("q_soon", "Soon",
     * t, "") gives {"quest_id":"q_soon","name":"Soon",…,"duration":5,"XP":10}.
     */
    private static String quest(String id, String name, long start, String more) {
        return ("{'quest_id':'" + id + "','name':'" + name + "','desc':'d','event_id':'event_001','event_count':1,'start':'"
                + Helper.getQuestTimeStampFormat().format(new Date(start)) + "','duration':5,'XP':10" + more + "}").replace('\'', '"');
    }

    /** The shipped container's bonus covering today: its label and value as shown, or null. */
    private static String[] bonusOfToday(Context context) throws Exception {
        // types and labels run in parallel: the index of a bonus type picks its label. Indexes 3
        // and 4, buy and repair, are shown with a minus sign.
        String[] types = {"xp", "distance", "sell", "buy", "repair"};
        int[] labels = {R.string.dailybonus_bonus_xp, R.string.dailybonus_bonus_distance, R.string.dailybonus_bonus_sell,
                R.string.dailybonus_bonus_buy, R.string.dailybonus_bonus_repair};
        // date-from and date-to are compared as strings in Helper's date format, inclusive at both
        // ends.
        String today = Helper.getDateFormat().format(new Date());
        try (InputStream in = context.getResources().openRawResource(R.raw.gtm_widget_rpg_default_container)) {
            // daily-bonus holds the array as a string, so it is parsed twice.
            JSONArray bonuses = new JSONArray(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("daily-bonus"));
            for (int i = 0; i < bonuses.length(); i++) {
                JSONObject bonus = bonuses.getJSONObject(i);
                if (today.compareTo(bonus.getString("date-from")) >= 0 && today.compareTo(bonus.getString("date-to")) <= 0) {
                    // For example, sell with bonus-value 10 gives index 2 and "+10%", while repair
                    // with 15 gives index 4 and "-15%".
                    int type = Arrays.asList(types).indexOf(bonus.getString("bonus-type"));
                    // Buy and repair bonuses are price cuts
                    return new String[]{context.getString(labels[type]), (type >= 3 ? "-" : "+") + bonus.getInt("bonus-value") + "%"};
                }
            }
        }
        // No entry's range covers today, so the screen is expected to say there is no bonus.
        return null;
    }

    /**
     * Returns the first row whose quest has this name, or null. Every child of the container is
     * cast to QuestItem.
     */
    private static QuestItem quest(Activity activity, String name) {
        ViewGroup items = activity.findViewById(R.id.container_quests_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            QuestItem item = (QuestItem) items.getChildAt(i);
            if (item.getItem().getName().equals(name)) return item;
        }
        return null;
    }

    /** Claims the quest's reward; the network time is asked for in the background. */
    private static void claim(QuestItem item) {
        // Clicking only starts the claim, and the outcome is known once the background tasks have
        // run.
        item.findViewById(R.id.btn_questItem_claimReward).performClick();
        TestDevice.runBackgroundTasks();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
