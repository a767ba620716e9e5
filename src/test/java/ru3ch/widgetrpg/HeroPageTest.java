/*
 * Robolectric tests that act as the user on MainActivity: they tap buttons, pick popup menu rows
 * and inventory cells, and check the views and the game state. Each test first builds a save
 * through prepare. prepare starts the game, resets state that earlier tests may have left, runs
 * the test's setup, saves every part and stops the game, so the activity launched afterwards loads
 * exactly that save. tearDown clears the merchant and sign-in flags before stopping the game.
 */
package ru3ch.widgetrpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru3ch.common.PopupMenuItem;
import ru3ch.widgetrpg.controls.InventoryItem;
import ru3ch.widgetrpg.entities.Helper;
import ru3ch.widgetrpg.entities.Hero;
import ru3ch.widgetrpg.entities.Inventory;
import ru3ch.widgetrpg.entities.InventoryType;
import ru3ch.widgetrpg.entities.ItemDefinitionList;
import ru3ch.widgetrpg.entities.PlayStreak;
import ru3ch.widgetrpg.entities.QuestEventList;

/** The hero page's points and XP bonus, the tutorial, the merchant, renaming, Back and the help texts. */
@RunWith(RobolectricTestRunner.class)
public class HeroPageTest {

    /**
     * These flags are static, and left set they would carry into the next test's launch.
     */
    @After
    public void tearDown() {
        Hero.setCanSell(false);
        Hero.setSignedIn(false);
        TestDevice.stopGame();
    }

    // ---- the user's moves, shared by the issue 8 test classes ----

    static ActivityController<MainActivity> launch(Runnable setup) {
        // The save is written before the launch, so the activity reads it at start; the returned
        // controller lets a test pause and resume the activity.
        prepare(setup);
        return TestDevice.launch();
    }

    /** Saves the game setup fills, one tap into the journey and the tutorial closed. */
    static void prepare(Runnable setup) {
        TestDevice.startGame();
        try {
            // The tap counter in memory carries over from earlier tests: set it through a save
            JSONObject save = new JSONObject(new String(SaveGame.toBytes()));
            // Rewrites one field of the current save and loads it back, which sets the tap counter
            // in memory without running a journey.
            SaveGame.loadSavedGame(save.put("CLC", "1/0").toString().getBytes());
        } catch (JSONException e) {
            // Save bytes that are not valid JSON fail the test at once.
            throw new IllegalStateException(e);
        }
        SaveGame.setDisplayTutorial(false);
        // No merchant met (a journey of another test may have left one)
        Hero.setCanSell(false);
        setup.run();
        // Every part is saved before the stop, so the launch reads back what setup changed.
        SaveGame.saveHero();
        SaveGame.saveInventory();
        SaveGame.saveEvents();
        SaveGame.saveCollections();
        SaveGame.savePlayStreak();
        TestDevice.stopGame();
    }

    /** Picks the drawer's row at the position, as a tap on it does. */
    static void clickDrawer(Activity activity, int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // A freshly bound row is passed as the clicked view, and the id argument repeats the
        // position.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // Idling lets the main-thread work queued by the click run before the test checks
        // anything.
        TestDevice.idle();
    }

    static void click(MainActivity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        // Fails with a clear assertion when the id is absent under root, instead of a
        // NullPointerException at the click.
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
        TestDevice.idle();
    }

    /** The positions the open popup menu shows on its page ("..." is -333). */
    static List<Integer> menu(MainActivity activity) {
        // Reads each row's item id in display order; with no menu open the list is null and the
        // result is empty.
        List<Integer> ids = new ArrayList<>();
        LinearLayout list = activity.findViewById(R.id.popupMenu_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ids.add(((PopupMenuItem) list.getChildAt(i)).getItemId());
        }
        return ids;
    }

    /** Clicks the popup menu's row for position, paging on with "..." when needed. */
    static void choose(MainActivity activity, int position) {
        List<Integer> rows = menu(activity);
        // Picks the requested row if it is on this page, otherwise the "..." row, and then
        // recurses on the next page. A position on the third page therefore takes two "..."
        // clicks.
        int index = rows.contains(position) ? rows.indexOf(position) : rows.indexOf(-333);
        assertTrue("no menu row " + position, index >= 0);
        click(((LinearLayout) activity.findViewById(R.id.popupMenu_list)).getChildAt(index), R.id.popupMenu_itemName);
        if (!rows.contains(position)) {
            choose(activity, position);
        }
    }

    static InventoryItem cell(MainActivity activity, InventoryType type, int position) {
        LinearLayout grid = activity.findViewById(type == InventoryType.REGULAR ? R.id.l_inventoryContainer : R.id.l_kloudInventoryContainer);
        // Grids are four cells wide with 1-based positions: position 6 is row (6 - 1) / 4 = 1 and
        // column (6 - 1) % 4 = 1, the second cell of the second row.
        return (InventoryItem) ((LinearLayout) grid.getChildAt((position - 1) / 4)).getChildAt((position - 1) % 4);
    }

    static String popupText(MainActivity activity) {
        TextView text = activity.findViewById(R.id.popupHelp_text);
        // Null once the help popup is closed and its text view is gone.
        return text == null ? null : text.getText().toString();
    }

    // ---- jobs ----

    @Test
    public void pointsAreDistributedConfirmedAndUndone() {
        // Experience for five levels, each bringing a point, so there are points to spend.
        MainActivity activity = launch(() -> Hero.increaseExperience(5 * 2500)).get();
        long points = Hero.getPoints();
        long health = Hero.getHealth();
        long attack = Hero.getAttack();
        long luck = Hero.getLuck();
        TextView pointsText = activity.findViewById(R.id.txt_heroParams_points);

        click(activity, R.id.btn_heroParams_menu);
        // Rows 0 to 2 show before a distribution starts. Once it runs, row 2 gives way to row 3,
        // which confirms, and row 4, which undoes.
        assertEquals(List.of(0, 1, 2), menu(activity));
        choose(activity, 2);
        click(activity, R.id.pb_heroParams_attack);
        click(activity, R.id.pb_heroParams_attack);
        // The points label counts down as bars are tapped, before anything is confirmed.
        assertEquals(Helper.numberToFormattedString(points - 2), pointsText.getText().toString());
        click(activity, R.id.btn_heroParams_menu);
        assertEquals(List.of(0, 1, 3, 4), menu(activity));
        choose(activity, 4);
        assertEquals(attack, Hero.getAttack());

        click(activity, R.id.btn_heroParams_menu);
        choose(activity, 2);
        click(activity, R.id.pb_heroParams_health);
        // Holding a bar adds a point at once and one every 150 ms until let go
        View luckBar = activity.findViewById(R.id.pb_heroParams_luck);
        luckBar.setPressed(true);
        luckBar.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        luckBar.setPressed(false);
        // This click follows the release and ends the first hold.
        click(activity, R.id.pb_heroParams_luck);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Or until the finger slides off it, which brings no click
        luckBar.setPressed(true);
        luckBar.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        luckBar.setPressed(false);
        // The idle after the release checks that no repeat fires once the bar is no longer
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(activity, R.id.btn_heroParams_menu);
        choose(activity, 3);
        assertEquals(health + 1, Hero.getHealth());
        // Each hold lasts 400 ms: one point at once and one each at 150 and 300 ms, three in all.
        // The click ending the first hold adds none, so two holds give luck +6, and with the
        // health point 7 points are spent.
        assertEquals(luck + 6, Hero.getLuck());
        assertEquals(points - 7, Hero.getPoints());
    }

    @Test
    public void xpBonusLabelShowsThePlayStreakBonus() {
        MainActivity activity = launch(() -> {
            // Played three days in a row, the last one today
            PlayStreak.createFromString("0/" + Helper.getCurrentDateString());
            for (int i = 0; i < 3; i++) {
                PlayStreak.increasePlayStreakDays();
            }
        }).get();
        TextView label = activity.findViewById(R.id.txt_heroParams_xpBonus);
        // +10%, and +20% more online
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("+30%", label.getText().toString());

        // No streak and offline: no label, once the hero page is shown again
        PlayStreak.reset();
        // Goes offline by setting a null active network, which ConnectivityHelper reads as not
        // connected.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Paging away and back shows the hero page again, which refreshes the label.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void tutorialPagesWatchInviteAndCloseForGood() {
        ActivityController<MainActivity> controller = launch(() -> {
            SaveGame.setDisplayTutorial(true);
            // A new player, whom the tutorial offers to invite
            Hero.setInviteRewardSent(false);
            QuestEventList.setWidgetTappedCloudValue(0);
        });
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_tut_page1).getVisibility());
        // Three taps on Next go from page 1 to page 4, the last page, where Next is hidden.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.btn_tut_next);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_tut_page4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_tut_next).getVisibility());
        click(activity, R.id.btn_tut_prev);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_tut_page3).getVisibility());

        click(activity, R.id.btn_tut_watch);
        Intent video = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(activity.getString(R.string.video_tutorial), video.getDataString());

        // Invite: signed out, it signs in; signed in with no invite pending, it says so
        click(activity, R.id.btn_tut_invite);
        assertTrue(Hero.isSignedIn());
        click(activity, R.id.btn_heroParams_menu);
        choose(activity, 0);
        click(activity, R.id.btn_tut_invite);
        assertEquals(activity.getString(R.string.popupInvite_noInviteFound), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.popupWindow_close);
        assertFalse(SaveGame.getDisplayTutorial());
        // Pausing, resuming and running background work rebuilds the page; the tutorial views no
        // longer exist, so closing the tutorial holds across a resume.
        controller.pause().resume();
        TestDevice.runBackgroundTasks();
        assertNull(activity.findViewById(R.id.txt_tut_page1));
    }

    @Test
    public void merchantGivesTheRegularRateOrOneAskedForWhichSellingThenUses() {
        // An array, so the setup lambda can hand the sword's cell position back to the test.
        int[] sword = new int[1];
        ActivityController<MainActivity> controller = launch(() -> {
            Hero.setCanSell(true);
            // Item 6 goes into the regular grid; its position is used later to find its cell.
            sword[0] = Game.acquireItem(ItemDefinitionList.getItem(6), null, false).getPositionId();
        });
        MainActivity activity = controller.get();
        int regular = Hero.getRegularSellRate();
        // Closing the merchant popup without asking keeps the regular rate.
        click(activity, R.id.popupWindow_close);
        assertEquals(regular, Hero.getSellRate());

        // Met again after coming back to the game
        Hero.setCanSell(true);
        controller.pause().resume();
        TestDevice.runBackgroundTasks();
        click(activity, R.id.btn_merchant_ask);
        int rate = Hero.getSellRate();
        // Asking sets a rate within 10 of the regular one. It is shown in percent, colored
        // positive only when above the regular rate; an equal rate shows as negative.
        assertTrue(rate >= regular - 10 && rate <= regular + 10);
        TextView rateText = activity.findViewById(R.id.txt_merchant_rate);
        assertEquals(rate + "%", rateText.getText().toString());
        assertEquals(activity.getColor(rate > regular ? R.color.positive : R.color.negative), rateText.getCurrentTextColor());
        click(activity, R.id.btn_merchant_sell);
        // Choosing to sell closes the merchant popup, so its ask button is gone.
        assertNull(activity.findViewById(R.id.btn_merchant_ask));

        // Sale price worked example: an index of 37 at a rate of 95% gives ceil(35.15) = 36 coins.
        int price = (int) Math.ceil(Inventory.getItemBasedOnPosition(sword[0], InventoryType.REGULAR).getIndex(true) * (rate / 100f));
        int coins = Inventory.getCoinsBalance();
        click(cell(activity, InventoryType.REGULAR, sword[0]), R.id.btn_invItem_menu);
        // Row 8 of the cell's menu sells the item at the accepted rate and empties the cell.
        choose(activity, 8);
        assertEquals(coins + price, Inventory.getCoinsBalance());
        assertNull(Inventory.getItemBasedOnPosition(sword[0], InventoryType.REGULAR));
    }

    @Test
    public void heroIsRenamedInTheDrawersHeader() {
        MainActivity activity = launch(() -> Hero.setName("Aria")).get();
        EditText name = ((ListView) activity.findViewById(R.id.left_drawer)).getChildAt(0).findViewById(R.id.drawerItem_editText);
        assertEquals("Aria", name.getText().toString());
        name.setText("Sir/Aria");
        // Done reaches DrawerAdapter's editor listener, which passes the name on; the name the
        // hero keeps has lost its slash.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("SirAria", Hero.getName());
    }

    @Test
    public void helpTextsOfEveryOverflowMenuAndBack() {
        prepare(() -> { });
        // Built with setup instead of launch, so Back can be tried before the background start-up
        // runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back is ignored while the game initializes
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TestDevice.runBackgroundTasks();

        ViewPager pager = activity.findViewById(R.id.pager);
        // Each overflow button is paired with its page and help text. On the hero page the help is
        // row 1; the other buttons use row 0.
        View[] buttons = {activity.findViewById(R.id.btn_map_menu), activity.findViewById(R.id.btn_heroParams_menu),
                cell(activity, InventoryType.REGULAR, 1).findViewById(R.id.btn_invItem_menu),
                activity.findViewById(R.id.btn_log_menu), activity.findViewById(R.id.btn_showcase_menu)};
        int[] pages = {0, 1, 1, 2, 3};
        int[] helps = {R.string.help_map, R.string.help_points, R.string.help_item, R.string.help_log, R.string.help_showcase};
        for (int i = 0; i < buttons.length; i++) {
            pager.setCurrentItem(pages[i]);
            buttons[i].performClick();
            choose(activity, helps[i] == R.string.help_points ? 1 : 0);
            assertEquals(activity.getString(helps[i]), popupText(activity));
            click(activity, R.id.popupWindow_close);
            // Closing removes the popup's text view, so the next round of the loop starts with no
            // popup open.
            assertNull(popupText(activity));
        }

        // Back closes a popup page, then the game
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 11, 11);
        TestDevice.idle();
        // Drawer row 11 opened a page in the popup fragment container. The first Back hides that
        // page and leaves the activity running; the second finishes the activity.
        View popupPage = activity.findViewById(R.id.popup_fragment_container);
        assertEquals(View.VISIBLE, popupPage.getVisibility());
        activity.onBackPressed();
        TestDevice.idle();
        assertEquals(View.GONE, popupPage.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
